/*
 * The editing screen: it registers itself with the main controller and the focus manager, then
 * adds a full-screen background, the navigation bar and a frame view built from a template, and
 * wires a toolbar to the frame. The frame opens from the current cover's screen position and size
 * and tweens to the centre. Opening also counts launches in shared storage for a rating prompt.
 * Closing hands control back to the controller along with the frame's saved state, asking first if
 * the frame was modified.
 */
package com.ixtafen.makephoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.frame.FrameView;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class EditView extends MovieClip{
	
	MainContraller mMainContraller;

	FrameView frame_mc ;
	EditToolBarController toolbar_mc;
	public EditView(MainContraller $mainContraller,TemplateInfoParser.TemplateObj $templateObj) {
		
		touchBroke = true;
		touchEnble=true;
		mMainContraller=$mainContraller;
		mMainContraller.eidtView = this;
		Shared.focusManager().add(this);
		
		MovieClip bg_mc = new MovieClip();
		bg_mc.setFrame(Scene.width, Scene.height);
		bg_mc.touchEnble=true;
		// Touches that land on the background, outside the frame and toolbar, return the toolbar
		// to its main bar.
		bg_mc.addTouchEventListener(new TouchEvent.EventInterface(){
			@Override
			public boolean onPress() {
				return false;
			}

			@Override
			public void onRelease() {
				EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_MAIN);
			}
		});
		addChild(bg_mc);
		
		
		NavActionBar.getInstance().reSet();
		NavActionBar nav_mc = NavActionBar.getInstance();
		// The bar starts just above the top edge and slides down to sit flush with it.
		nav_mc.setY(-Scene.height/2-nav_mc.frameH/2);
		addChild(nav_mc);
		TweenLite.to(nav_mc, 0.75f, new TLObj("y",-Scene.height/2+nav_mc.frameH/2));
		
		
		frame_mc = new FrameView($templateObj);
		addChild(frame_mc);
		
		// Starting at the cover's position, with a scale equal to its size ratio to the frame,
		// makes the frame appear to grow out of the cover; the cover's alpha is restored to 1 when
		// the tween ends.
		frame_mc.setX(Utils.getScreenLocalX(MakeShared.getInstance().nowCover));
		frame_mc.setY(Utils.getScreenLocalY(MakeShared.getInstance().nowCover));
		frame_mc.setScale(MakeShared.getInstance().nowCover.frameW/frame_mc.frameViewW, MakeShared.getInstance().nowCover.frameH/frame_mc.frameViewH);
		
		TweenLite tw = TweenLite.to(frame_mc, 0.75f, new TLObj("scaleX",1),new TLObj("scaleY",1),new TLObj("x",0),new TLObj("y",-frame_mc.getDisY() ));
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			@Override
			public void onComplete() {
				MakeShared.getInstance().nowCover.alpha=1;
			}
		});
		
		//toolBar
		
		toolbar_mc = new EditToolBarController(frame_mc);
		frame_mc.setToolbar(toolbar_mc);
		addChild(toolbar_mc);
		

		frame_mc.touchEnble=true;
		frame_mc.addTouchEventListener(new TouchEvent.EventInterface(){

			@Override
			public void onRelease() {
			}});
		
		
		
		// The stored count defaults to 1 and is incremented on each open, so the prompt appears on
		// the third open only: the reads go 1, 2, then 3.
		int opencount = SharedObject.getInstance().getInt("opencount", 1);
		if(opencount==3){
			RateDialog dialog = new RateDialog("");
			dialog.setTouchCompleteListener(new RateDialog.onRateInterface() {
				
				@Override
				public void onConfirm() {
					final String apppackageName = Shared.context().getPackageName(); // 要评价应用的包名
					try {
						// Opens the store app's page, and falls back to the web page when no
						// activity handles the market scheme.
						Shared.context().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppackageName)));
					} catch (ActivityNotFoundException anfe) {
						Shared.context().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.Google.com/store/apps/details?id=" + apppackageName)));
					}
				}
				
				@Override
				public void onCancle() {
				}
			});
		}
		
		SharedObject.getInstance().editorInt("opencount", opencount+1);
	}
	
	public void addPic(String $path,boolean isInit,boolean isNewPic){
		frame_mc.addPic($path,isInit,isNewPic);
	}
	
	@Override
	public void close() {
		if(frame_mc.getModified()){
			
			ExitEditDialog dialog = new ExitEditDialog("");
			dialog.setTouchCompleteListener(new ExitEditDialog.onExitEditInterface() {
				
				@Override
				public void onConfirm() {
					removeFromParent();
					mMainContraller.showHomeByEdit(frame_mc.isSaveed);
					
				}
				
				@Override
				public void onCancle() {
					// Cancelling keeps the editor open and registers it with the focus manager
					// again.
					Shared.focusManager().add(EditView.this);						
				}
			});
			
			

		}else{
			removeFromParent();
			mMainContraller.showHomeByEdit(frame_mc.isSaveed);
		}
	}
	
}
