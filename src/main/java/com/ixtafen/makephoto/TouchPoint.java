/*
 * A touch marker that moves toward a target point on each upata call, and fades out and removes
 * itself when hidden.
 */
package com.ixtafen.makephoto;

import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

/**
 * 触摸跟踪点
 */
public class TouchPoint extends MovieClip{

	public TouchPoint(int defaultTex) {
		super(defaultTex);
	}
	float targetX;
	float targetY;
	
	@Override
	public void setPostion(float _x, float _y) {
		// Setting the target here too makes a direct move stick instead of easing back.
		super.setPostion(_x, _y);
		targetX=_x;
		targetY=_y;
	}
	
	public void hide(){
		final TweenLite tw = TweenLite.to(this, 0.3f, new TLObj[]{new TLObj("delay",0.15f),new TLObj("alpha",0.0f)});
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() {
				tw.target.removeFromParent();
			}
		});
	}
	
	public void setTargetPotion(float _x, float _y) {
		targetX=_x;
		targetY=_y;
	}
	
	@Override
	public void upata() {
		//缓动
		this.setX(getX()-(getX()-targetX)*0.8f);
		// Each call closes 80% of the remaining gap, so moving from 0 toward 100 gives x values
		// 80, 96, then 99.2.
		this.setY(getY()-(getY()-targetY)*0.8f);
	}
}
