/*
 * Switches the editing screen between four toolbars (main, picture edit, background texture, font
 * colour), sliding the old bar out and the new one in. Each bar's change strings are routed to the
 * FrameView given to the constructor, or to the picture or font currently held by MakeShared.
 * changeBar is the entry point for every switch, and it ignores a request for the type already
 * shown. The constructor stores itself in the static _this, so that field holds the most recently
 * built controller.
 */
package com.ixtafen.makephoto.toolbar;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.Main;
import com.ixtafen.makephoto.MakeConfig;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.color.ColorData;
import com.ixtafen.makephoto.font.AddFontDialog;
import com.ixtafen.makephoto.font.FontContent;
import com.ixtafen.makephoto.frame.FrameView;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.k3d.engine.Shared;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Color4;
import com.v.library_photopicker.utils.PhotoPickerIntent;

import org.renroro.Component.BaseDialog;
import org.renroro.Component.ClickEffect;

public class EditToolBarController extends MovieClip {
	
	public static String TYPE_BAR_MAIN = "TYPE_BAR_MAIN";
	public static String TYPE_BAR_EDITPIC = "TYPE_BAR_EDITPIC";
	public static String TYPE_BAR_TEXTURE = "TYPE_BAR_TEXTURE";
	public static String TYPE_BAR_TEXTFONT = "TYPE_BAR_TEXT";

	/**
	 * Type last requested through changeBar; null until initUI makes the first call.
	 */
	private String nowType;
	
	private BaseToolBar nowToolbar,mainToolbar;
	private int barH;

	public static EditToolBarController _this;
	FrameView frame_mc;
	public EditToolBarController(FrameView frame_mc) {
		_this = this;
		this.frame_mc = frame_mc;
		
		initUI();
		showBar(nowToolbar);
	}
	

	private void initUI() {
		// Bar height in pixels; showBar and hideBar place bars with offsets measured in it.
		barH = (int) Shared.context().getResources().getDimension(R.dimen.toolbar_h);
		changeBar(TYPE_BAR_MAIN);
	}

	public MovieClip getNowToolbar(){
		return nowToolbar;
	}

	public void changeBar(String type){
		Log.e("K3dEngine", "nowType:" + nowType);
		// A repeat request for the current type returns early, so the bar is not rebuilt or
		// animated again.
		if(nowType != null && nowType.equals(type)){
			return;
		}else{
			nowType = type;
		}

		if(type.equals(TYPE_BAR_MAIN)){
			NavActionBar.getInstance().upataTitle(K3dResources.getString(R.string.make));
			// The old bar slides out and removes itself when its tween ends; on the first call
			// nowToolbar is null and hideBar does nothing.
			hideBar(nowToolbar);
			nowToolbar = new MainBar();
			addChild(nowToolbar);
			nowToolbar.addChangeListener(new BaseToolBar.onToolBarInterface() {
				
				@Override
				public void onChange(String nowType) {
					if(nowType.equals(MainBar.TYPE_FRAME)){
						Shared.focusManager().pop();
					}
					if(nowType.equals(MainBar.TYPE_CHANGEPIC)){
						photoPicker();
					}
					if(nowType.equals(MainBar.TYPE_TEXT)){
						addNewText();
					}
					if(nowType.equals(MainBar.TYPE_EFF)){
						changeBar(TYPE_BAR_TEXTURE);
					}
				}
			});
			showBar(nowToolbar);
		}
		

		if(type.equals(TYPE_BAR_EDITPIC)){
			hideBar(nowToolbar);
			nowToolbar = new EditPicBar();
			addChild(nowToolbar);
			nowToolbar.addChangeListener(new BaseToolBar.onToolBarInterface() {
				
				@Override
				public void onChange(String nowType) {
					if(nowType.equals(EditPicBar.TYPE_EDIT_CHANGE)){
						photoPicker();
					}
					if(nowType.equals(EditPicBar.TYPE_EDIT_DELETE)){
						// With SHOWTIP_IMAGE set, deletion waits for the confirm dialog's
						// completion callback; otherwise it runs at once. Either way the frame
						// shows its trash and nowResizePic is closed.
						if(MakeConfig.SHOWTIP_IMAGE){
							BaseDialog baseDialog = new BaseDialog(Shared.context().getResources().getString(R.string.delete_pic), true);
							baseDialog.setTouchCompleteListener(new BaseDialog.onBaseDialogInterface() {
								
								@Override
								public void onCompelete() {
									frame_mc.showTrash();
									MakeShared.getInstance().nowResizePic.close();
								}
							});
						}else{
							frame_mc.showTrash();
							MakeShared.getInstance().nowResizePic.close();
						}

					}
					if(nowType.equals(EditPicBar.TYPE_EDIT_BEAUT)){
						Runnable TOAST_THREAD = new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Shared.context(), "滤镜+拼了老命开发中...", Toast.LENGTH_SHORT).show();
							}
						};
						Shared.handler().post(TOAST_THREAD);
					}
				}
			});
			showBar(nowToolbar);
		}
		
		if(type.equals(TYPE_BAR_TEXTURE)){
			NavActionBar.getInstance().upataTitle(K3dResources.getString(R.string.edit_bg));
			hideBar(nowToolbar);
			nowToolbar = new TextureBar();
			addChild(nowToolbar);
			nowToolbar.addChangeListener(new BaseToolBar.onToolBarInterface() {
				@Override
				public void onChange(String nowType) {
					// The tapped texture name is passed to the frame together with a fixed second
					// argument of 100.
					frame_mc.addTexture(nowType, 100);
				}
			});
			showBar(nowToolbar);
		}
		
		if(type.equals(TYPE_BAR_TEXTFONT)){
			hideBar(nowToolbar);
			nowToolbar = new FontBar();
			addChild(nowToolbar);
			nowToolbar.addChangeListener(new BaseToolBar.onToolBarInterface() {
				@Override
				public void onChange(String nowType) {
					// The colour name is looked up in ColorData and applied to the font in
					// nowResizeFont, which is then redrawn and given a click effect.
					Color4 mColor4 = ColorData.getInstance().findFontByName(nowType);
					Log.e("K3dEngine", "nowToolbarnowToolbarnowToolbar:");
					FontContent mFontContent = MakeShared.getInstance().nowResizeFont.getFontContent();
					mFontContent.SetColor(mColor4);
					mFontContent.upataFont();
					ClickEffect.run(mFontContent);
				}
			});
			showBar(nowToolbar);
		}
	}
	
	private void addNewText() {
		// SHOWTIP_ADD_FONT decides whether an AddFontDialog has to confirm before the frame adds a
		// text.
		if(MakeConfig.SHOWTIP_ADD_FONT){
			AddFontDialog dialog = new AddFontDialog("");
			dialog.setTouchCompleteListener(new AddFontDialog.onAddFontInterface() {
				@Override
				public void onAdd() {
					frame_mc.addNewText();
				}
			});
		}else{
			frame_mc.addNewText();
		}
	}

	@Override
	public void dispose() {
		
	}
	
	private void photoPicker() {
		PhotoPickerIntent intent = new PhotoPickerIntent(Shared.context());
		// Asks for a single photo with the camera offered; the result returns to the Activity
		// under PICKPHOTO_REQUEST_CODE, so Shared.context() must be an Activity.
		intent.setPhotoCount(1);
		intent.setShowCamera(true);
		((Activity) Shared.context()).startActivityForResult(intent, Main.PICKPHOTO_REQUEST_CODE);
    }
	
	private void showBar(MovieClip target){
		// Starts the bar at Scene.height/2 + navigationBarH + 2*barH and tweens it over 0.75 s to
		// Scene.height/2 - navigationBarH - barH; with height 1000, nav 50 and barH 100 that is
		// 750 to 350.
		target.setY(Scene.height / 2 + Scene.navigationBarH + barH * 2);
		TweenLite.to(target, 0.75f, 
				new TLObj[]{new TLObj("y", Scene.height / 2 - Scene.navigationBarH - barH)});
	}
	
	private void hideBar(MovieClip target){
		if(target != null){
			// Tweens to the same y that showBar starts from, and the completion callback removes
			// the clip from its parent.
			final TweenLite tw = TweenLite.to(target, 0.75f, 
					new TLObj[]{new TLObj("y", Scene.height / 2 + Scene.navigationBarH + barH * 2)});
			tw.onCallBack(new CallBack.OnCompleteInterface() {
				
				@Override
				public void onComplete() {
					tw.target.removeFromParent();
				}
			});
		}
	}
}
