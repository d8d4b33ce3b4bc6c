/*
 * Steps through a list of tips, one per tap. Each tip shows an arrow at the tip's point and a
 * tinted nine-slice panel with its text above it, then the whole view fades and scales in. The
 * view covers the screen, is registered with the focus manager and answers true on press; after
 * the last tip it removes itself. The list must hold at least one tip, as the constructor shows
 * the first at once.
 */
package com.ixtafen.makephoto;

import android.graphics.Color;

import com.ixtafen.makephoto.font.FontUtils;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Color4;

import java.util.ArrayList;

import org.renroro.Component.Scale9Grid;

/**
 * 提示管理器
 */
public class TipManager extends MovieClip{
	
	/**
	 * 当前指到
	 */
	private int count=0;
	/**
	 * 指示列表
	 */
	private ArrayList<TipObj> tipList;
	/**
	 * 指示的箭头
	 */
	MovieClip arrow=null;
	/**
	 * 背景tex
	 */
	private TextureElement bgTex_mc;
	
	public TipManager(ArrayList<TipObj> tipObjs) {
		tipList =  tipObjs;
		bgTex_mc = new TextureElement(R.drawable.tip_bg, true);
		touchEnble = true;
		this.setFrame(Scene.width, Scene.height);
		Shared.focusManager().add(this);
		this.addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public boolean onPress() {
				return true;
			}
			@Override
			public void onMouseUp(float stageX, float stageY) {
				// count passes the last index only on the tap after the final tip, which then
				// closes the view.
				count++;
				if(count>tipList.size()-1){
					removeFromParent();
				}else{
					showTip(tipList.get(count));
				}
			}
		});
		showTip(tipList.get(0));
	}
	
	public void showTip(TipObj obj){
		// After the first tip the arrow is child 0 and the previous panel child 1, so that panel
		// is dropped and the arrow reused.
		if(this.numChildren()>1){
			removeChildAt(1);
			arrow.setX(obj.x);
			arrow.setY(obj.y-arrow.frameH/2-1);
		}else{
			arrow = new MovieClip(R.drawable.tip_arrow);
			this.addChild(arrow);
			arrow.setX(obj.x);
			arrow.setY(obj.y-arrow.frameH/2-1);
		}
		// With a 720-wide scene and a 100-wide background the bound is 570/2 = 285, so the arrow
		// shows only for x from -285 to 285.
		if(obj.x<-(int)(Scene.width-bgTex_mc.getWidth()*1.5f)/2||
				obj.x>(int)(Scene.width-bgTex_mc.getWidth()*1.5f)/2){
			arrow.isVisible(false);
		}else{
			arrow.isVisible(true);
		}
		MovieClip dig_bg = new MovieClip(bgTex_mc.getWidth(),bgTex_mc.getHeight(), 3, 3);
		dig_bg.alpha = 0.8f;
		dig_bg.addTexID(bgTex_mc.getID());
		// The panel does not release the shared background texture, which later tips reuse until
		// dispose clears it.
		dig_bg.autoReleaseTexture = false;
		dig_bg.defaultColor(obj.color);
		Scale9Grid.ScaleTo(dig_bg,(int)(Scene.width-bgTex_mc.getWidth()),bgTex_mc.getHeight(), 1);
		this.addChild(dig_bg);
		
		TextFile title_txt = new TextFile(FontUtils.configTextBitmap(Utils.getFontSize(40), MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, obj.name, Color.argb(255, 255, 255, 255)));
		dig_bg.addChild(title_txt);
		dig_bg.setY(obj.y- arrow.frameH - dig_bg.frameH/2);
		
		
		this.alpha=0;
		this.setScale(0.9f, 0.9f);
		
		TweenLite.to(this, 0.5f, new TLObj[]{new TLObj("scaleY",1.0f),new TLObj("delay",0.3f),
											new TLObj("scaleX",1.0f),new TLObj("alpha",1.0f),new TLObj("Ease",TweenLite.ExpoeaseOut)});
	}
	
	public static class TipObj{
		float x,y;
		String name;
		Color4 color;
		public TipObj(String name,float x,float y,Color4 color){
			this.name=name;
			this.x=x;
			this.y=y;
			this.color=color;
		}
	}
	

	@Override
	public void dispose() {
		bgTex_mc.clear();
		Shared.focusManager().remove(this);
	}
	
	@Override
	public void close() {
		removeFromParent();
	}
	
}
