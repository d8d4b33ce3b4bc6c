/*
 * Screen for the saved works: a full-screen background, a back button that slides in from the
 * left, and a WorkPhotoScroll built with type -1. It registers with the focus manager and sets
 * itself as the controller's workView before building its UI. close reverses the button animation
 * and slides the view off to the right, removing it once that tween completes. close also asks the
 * controller to show home at once, without waiting for the tween. dispose clears the controller's
 * reference.
 */
package com.ixtafen.makephoto.work;

import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.R;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class WorkListView extends MovieClip{
	MovieClip back_btn;
	WorkPhotoScroll mPhotoScroll;
	MainContraller mMainContraller;
	public WorkListView(MainContraller mainContraller){
		
		mMainContraller = mainContraller;
		Shared.focusManager().add(this);
		mMainContraller.workView = this;
		initUI();
	}
	
	private void initUI(){
		
		MovieClip bg_mc = new MovieClip(R.drawable.work_bg);
		// Separate x and y factors stretch the background to exactly fill the scene, so its aspect
		// ratio can change.
		bg_mc.setScale(Scene.width/bg_mc.frameW, Scene.height/bg_mc.frameH);
		addChild(bg_mc);
		
		back_btn = new MovieClip();
		back_btn.setFrame(168 * Config.scale, 168 * Config.scale);
		// With the scene origin at its centre, as these offsets assume, the button starts one
		// half-width past the left edge, fully off screen. The tween then brings its left edge
		// onto the screen edge.
		back_btn.setX(-Scene.width / 2 - back_btn.frameW / 2);
		back_btn.setY(-Scene.height / 2 + back_btn.frameH / 2);
		TweenLite.to(back_btn, 0.55f, new TLObj[] { new TLObj("x", -Scene.width / 2 + back_btn.frameW / 2),
				new TLObj("Ease", TweenLite.QuintOut) });
		addChild(back_btn);

		back_btn.touchEnble = true;
		back_btn.addTouchEventListener(new TouchEvent.EventInterface() {

			@Override
			public void onRelease() {
				WorkListView.this.close();
			}

			@Override
			public boolean onPress() {
				return false;
			}
		});
		MovieClip backIcon = new MovieClip(R.drawable.work_back);
		back_btn.addChild(backIcon);
		// The order of these two children matters: child 0 is the back icon and child 1 is the
		// work icon, and the tweens below and in close reach them by index.
		back_btn.addChild(new MovieClip(R.drawable.home_icon_work));
		
		// Cross-fades from the work icon to the back icon; close runs the same fade the other way.
		back_btn.getChildAt(0).alpha = 0;
		TweenLite.to(back_btn.getChildAt(0), 0.55f, new TLObj[]{new TLObj("alpha", 1.0f)});
		TweenLite.to(back_btn.getChildAt(1), 0.55f, new TLObj[]{new TLObj("alpha", 0.0f)});
		
		// type -1 selects the saved works list
		mPhotoScroll = new WorkPhotoScroll(mMainContraller, -1);
		// Index 1 puts the scroll after the background (child 0) and before the back button in
		// child order.
		this.addChildAt(mPhotoScroll, 1);
	}
	public void refreshCover(String id){
		mPhotoScroll.refreshCover(id);
	}
	
	@Override
	public void close() {
		TweenLite.to(back_btn, 0.55f, new TLObj[] { new TLObj("x", -Scene.width / 2 - back_btn.frameW / 2),
				new TLObj("rotationZ", 0f), new TLObj("Ease", TweenLite.QuintOut) });
		TweenLite.to(back_btn.getChildAt(0), 0.55f, new TLObj[] { new TLObj("alpha", 0.0f)});
		TweenLite.to(back_btn.getChildAt(1), 0.55f, new TLObj[] { new TLObj("alpha", 1.0f)});
		
		TweenLite tw = TweenLite.to(this, 0.55f, new TLObj[] {
				new TLObj("x", Scene.width),
				new TLObj("Ease", TweenLite.QuintOut) });
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			@Override
			public void onComplete() {
				WorkListView.this.removeFromParent();
			}
		});
		
		// Called right away, while the slide-out tween is still running.
		mMainContraller.showHomeByWork();
	}
	
	@Override
	public void dispose() {
		MainContraller._this.workView = null;
	}

	
}
