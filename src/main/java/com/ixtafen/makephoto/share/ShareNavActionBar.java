/*
 * Builds the full-width top bar of the share screen: a background stretched to the scene width, a
 * back icon pinned to the left edge, a home icon pinned to the right edge, and a centred title.
 * Releasing back pops the top entry of the focus manager. Releasing home calls the listener set
 * through addNavListener, so that listener needs to be set before home can be tapped. upataTitle
 * swaps the title with a slide-and-fade and flips the back icon.
 */
package com.ixtafen.makephoto.share;

import android.graphics.Color;

import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.font.FontUtils;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

import org.renroro.Component.ClickEffect;

public class ShareNavActionBar extends MovieClip {
	
	MovieClip back_btn,home_btn;
	TextFile title_txt;
	onNavInterface navListener;
	
	public ShareNavActionBar() {
		
		MovieClip bg = new MovieClip(R.drawable.nav_share_bg);
		// Stretches the background horizontally to fill the scene, e.g. a 540-wide image on a
		// 1080-wide scene gets scaleX 2.
		bg.setScaleX(Scene.width/bg.frameW);
		addChild(bg);
		// The frame takes the scene width but the unscaled background height, which ShareView uses
		// to place the bar.
		setFrame(Scene.width, bg.frameH);
		
		back_btn = new MovieClip(R.drawable.nav_icon_back);
		// Children are positioned around a centre of zero, so -width/2 plus half the icon width
		// puts the icon's left edge on the bar's left edge.
		back_btn.setX(-Scene.width/2.0f+back_btn.frameW/2.0f);
		back_btn.doubleSidedEnabled(true);
		addChild(back_btn);
		back_btn.touchEnble = true;
		back_btn.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public void onRelease() {
				Shared.focusManager().pop();
				
			}
			
			@Override
			public boolean onPress() {
				ClickEffect.alpha(back_btn);
				return false;
			}
		});
		
		
		
		home_btn = new MovieClip(R.drawable.nav_icon_home);
		home_btn.setX(Scene.width/2.0f-home_btn.frameW/2.0f);
		home_btn.doubleSidedEnabled(true);
		addChild(home_btn);
		home_btn.touchEnble = true;
		home_btn.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public void onRelease() {
				navListener.onBackHome();
				
			}
			
			@Override
			public boolean onPress() {
				ClickEffect.alpha(home_btn);
				return false;
			}
		});
		
		
		title_txt = new TextFile(
				FontUtils.configTextBitmap(
						Utils.getFontSize(60),
						MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, 
						Shared.context().getResources().getString(R.string.share),
						Color.argb(255, 255, 255, 255)));
		addChild(title_txt);
		
		
	}
	
	
	public void upataTitle(String title){
		
		// The old title fades and slides left, then is removed from its parent when its tween
		// completes.
		hideBar(title_txt, true);
		
		
		title_txt = new TextFile(
				FontUtils.configTextBitmap(
						Utils.getFontSize(60),
						MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, 
						title,
						Color.argb(155, 155, 155, 155)));
		addChild(title_txt);
		// Starts transparent and one title-width to the right, then tweens to alpha 1 at x 0 over
		// 0.75 s.
		title_txt.alpha = 0;
		title_txt.setX(title_txt.frameW);
		
		TweenLite.to(title_txt, 0.75f, new TLObj("alpha", 1.0f),new TLObj("x", 0.0f));
		
		
		// Resetting to 0 first makes every call run a full 0-to-180 flip, not a no-op once it is
		// already at 180.
		back_btn.setRotationX(0);
		TweenLite.to(back_btn, 0.75f, new TLObj("rotationX", 180.0f));
	}
	
	private void hideBar(final MovieClip target,final boolean isDelete){
		if(target!=null){
			// Fades the target to 0 while moving it left by half its own width, over 0.75 s.
			final TweenLite tw = TweenLite.to(target, 0.75f, new TLObj("alpha", 0.0f),new TLObj("x", -target.frameW/2.0f));
			tw.onCallBack(new CallBack.OnCompleteInterface() {
				
				@Override
				public void onComplete() {
					// isDelete chooses between detaching the clip and only hiding it for later
					// reuse.
					if(isDelete){
						tw.target.removeFromParent();
					}else{
						tw.target.isVisible(false);				
					}
				}
			});
			
		}
	}
	
	
	
	
	public void addNavListener(onNavInterface cb){
		this.navListener = cb;
	}
	public static interface onNavInterface{
		void onBackHome();
		void onBack();
	}
	
	

}
