/*
 * Shows a full-screen start image with two icons and takes touches while visible. After a
 * two-second delay it grows to 1.2 scale while fading out over 0.75 seconds, then removes itself
 * when the tween completes.
 */
package com.ixtafen.makephoto;

import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class StrartInterFaceView extends MovieClip {

	
	public StrartInterFaceView() {
		
		  this.touchBroke=true;
		  this.touchEnble = true;
		  
		  MovieClip bg_mc = new MovieClip(R.drawable.startinterface_bg);
		  this.addChild(bg_mc);
		  fit(bg_mc,Scene.width,Scene.height);
		  
		  MovieClip icon_mc = new MovieClip(R.drawable.startinterface_1);
		   icon_mc.setY(-icon_mc.frameH/3);
		  this.addChild(icon_mc);
		  
		  MovieClip icon2_mc = new MovieClip(R.drawable.startinterface_2);
		   icon2_mc.setY(Scene.height/2-icon2_mc.frameH-Scene.navigationBarH);
		  this.addChild(icon2_mc);
		  
		  TweenLite tw = TweenLite.to(this,0.75f,new TLObj[]{new TLObj("delay",2.0f),new TLObj("scaleX",1.2f),new TLObj("scaleY",1.2f),
																			new TLObj("alpha",0.0f),new TLObj("alpha",0.0f)});
		  tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() {
				StrartInterFaceView.this.removeFromParent();
			}
		});
		
	}

	
	/**
	 * Scales uniformly so the target covers the whole mask, switching to the other axis's ratio
	 * when the first leaves a gap. A 1000x1000 frame in a 720x1280 mask first gets 0.72, but 720
	 * is under 1280, so it becomes 1.28.
	 */
	public void fit(MovieClip target_mc,float maskW,float maskH){
		float oldW = target_mc.frameW ;
		float oldH = target_mc.frameH ;
		float ratio;
		if (oldW >= oldH) {
			ratio = maskW / oldW;
			if((ratio*oldH<maskH)) ratio = maskH / oldH;
			target_mc.setScale(ratio,ratio);
		} else {
			ratio = maskH / oldH;
			if((ratio*oldW<maskW))  ratio = maskW / oldW;
			target_mc.setScale(ratio,ratio);
		}
	}
}
