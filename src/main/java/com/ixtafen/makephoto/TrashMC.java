/*
 * Trash-can sprite built from a background image and a separate lid clip. The lid tweens open on
 * construction. When closeCover is called it swings shut, then this clip and a companion clip
 * shrink to nothing and are removed from their parents. setTop has to supply that companion before
 * closeCover runs, since delete animates and removes it.
 */
package com.ixtafen.makephoto;

import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class TrashMC extends MovieClip {
	MovieClip top_mc, bgtop_mc;
	
	public TrashMC() {
		MovieClip bg_mc=new MovieClip(
				R.drawable.icon_trash_bg);
		addChild(bg_mc);
		top_mc = new  MovieClip(R.drawable.icon_trash_top);
		
		// The frame is sized from the background image only; the lid is added after it.
		setFrame(bg_mc.frameW, bg_mc.frameH);
		addChild(top_mc);
	
		openCover();
		
	}
	public void openCover(){
		// Moves the lid up and left by half its frame height and turns it 120 degrees over 0.35 s.
		TweenLite.to(top_mc, 0.35f, new TLObj[]{
				new TLObj("y", -top_mc.frameH/2f),
				new TLObj("x", -top_mc.frameH/2f),
				new TLObj("rotationZ", 120f)
		});
	}
	/**
	 * Returns the lid to its origin over 0.55 s, and only once that finishes does delete start
	 * shrinking.
	 */
	public void closeCover(){
		TweenLite tw=TweenLite.to(top_mc, 0.55f, new TLObj[]{
				new TLObj("y", 0),
				new TLObj("x", 0),
				new TLObj("rotationZ", 0)
		});
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() {
				delete();
			}
		});
		
	}
	
	/**
	 * Both clips scale to 0 over the same 0.45 s; both are removed in this clip's completion
	 * callback.
	 */
	private void delete() {
		TweenLite tw = TweenLite.to(
				this,
				0.45f,
				new TLObj[] {
						
						new TLObj("scaleX", 0),
						new TLObj("scaleY", 0) });
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() {
				removeFromParent();
				bgtop_mc.removeFromParent();
			}
		});
		
		TweenLite.to(bgtop_mc, 0.45f, new TLObj[]{
				new TLObj("scaleX",0),
				new TLObj("scaleY",0),
		});
	
		
	}

	/**
	 * Stores the clip that delete shrinks and removes together with this one.
	 */
	public void setTop(MovieClip bgtop_mc) {
		this.bgtop_mc=bgtop_mc;
	}

}
