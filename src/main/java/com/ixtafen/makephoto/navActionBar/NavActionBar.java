/*
 * Builds the editor's top bar as one shared MovieClip with back and save buttons and a centred
 * title. Back pops the focus manager. Save shows a loading dialog and renders the current
 * FrameView through SavePng. When the bitmap arrives, it writes a downscaled PNG to app storage as
 * the template's cover, persists the work list as JSON and opens sharing. reSet drops the shared
 * bar so getInstance builds a new one.
 */
package com.ixtafen.makephoto.navActionBar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.font.FontUtils;
import com.ixtafen.makephoto.frame.FrameView;
import com.ixtafen.makephoto.work.WorkConfig;
import com.ixtafen.makephoto.work.WorkDataManger;
import com.k3d.engine.Config;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.utils.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.renroro.Component.ClickEffect;
import org.renroro.Component.LoadindDialog;
import org.renroro.Component.SavePng;

public class NavActionBar extends MovieClip {
	MovieClip back_btn, save_btn;
	TextFile title_txt;
	private boolean isDown;

	private static NavActionBar INSTANCE;

	/**
	 * Creates the bar with the nav background texture on first call, and every later call returns
	 * that same bar until reSet clears it.
	 */
	public static NavActionBar getInstance() {
		if (INSTANCE == null) {
			TextureElement navbgTex = new TextureElement(R.drawable.nav_bg, true);
			INSTANCE = new NavActionBar(navbgTex);
		}
		return INSTANCE;
	}
	
	public NavActionBar(TextureElement navbgTex) {
		super(Scene.width, navbgTex.getHeight(), 1, 1);
		addTexID(navbgTex.getID());

		back_btn = new MovieClip(R.drawable.nav_icon_back);
		// Child x is measured from the bar's centre, so this puts the button's left edge on the
		// screen's left edge; with width 1080 and a 120-wide icon, x = -480.
		back_btn.setX(-Scene.width / 2 + back_btn.frameW / 2);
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

		save_btn = new MovieClip(R.drawable.nav_icon_save);
		save_btn.setX(Scene.width / 2 - save_btn.frameW / 2);
		save_btn.doubleSidedEnabled(true);
		addChild(save_btn);

		save_btn.touchEnble = true;
		save_btn.addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public void onRelease() {
				LoadindDialog.getInstance().show(
						Shared.context().getResources()
								.getString(R.string.save_image));
				// Held as final so the save callback writes the cover onto the same view that was
				// rendered, even if nowFrameView is replaced meanwhile.
				final FrameView save_mc = MakeShared.getInstance().nowFrameView;
				SavePng msPng = new SavePng(save_mc, save_mc.frameViewW, save_mc.frameViewH);

				msPng.addSaveListener(new SavePng.onSavePngInterface() {
					@Override
					public void onCompelete(android.graphics.Bitmap bmp) {
						TemplateInfoParser.TemplateObj mtObj = save_mc.getTemplateObj();
						// Only the file name is kept as the cover, not a full path; saveToPath
						// writes the file under the app's files directory and is also where the
						// loading dialog gets hidden.
						mtObj.cover = saveToPath(bmp);;

						WorkDataManger.getInstance().addTemplateObj(mtObj);
						Log.i("K3dEngine", WorkDataManger.getInstance().getJsonData());
						SharedObject.getInstance().editorString(WorkConfig.SHARE_WORK_KEY, WorkDataManger.getInstance().getJsonData());
						if(MainContraller._this.workView != null){
							MainContraller._this.workView.refreshCover(mtObj.id);
						}
						save_mc.modifiedReSet();
						save_mc.showShare(bmp, mtObj);
					}
					
					@Override
					public void onCompelete(String path) {

					}
				});
			}

			@Override
			public boolean onPress() {
				ClickEffect.alpha(save_btn);
				return false;
			}
		});

		title_txt = new TextFile(FontUtils.configTextBitmap(Utils.getFontSize(60) ,MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, "Title", Color.argb(155, 155,
				155, 155)));
		addChild(title_txt);
	}
	
	/**
	 * Fades the old title out to the left while the new one starts transparent one text-width
	 * right of centre and slides to centre, all over 0.75 s; the back button turns from 0 to 180
	 * degrees on its X axis.
	 */
	public void upataTitle(String text){
		hideBar(title_txt,true);
		title_txt = new TextFile(FontUtils.configTextBitmap(Utils.getFontSize(60),MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, text, Color.argb(
				155, 155, 155, 155)));
		addChild(title_txt);
		title_txt.alpha = 0;
		title_txt.setX(title_txt.frameW);
		TweenLite.to(
				title_txt,
				0.75f,
				new TLObj("alpha", 1.0f),
				new TLObj("x", 0.0f)
				);
		
		back_btn.setRotationX(0);
		TweenLite.to(
				back_btn,
				0.75f,
				new TLObj("rotationX", 180.0f)
				);
	}
	
	/**
	 * Tweens alpha to 0 and x to minus half the target's width over 0.75 s, then removes the
	 * target if isDelete is set or only hides it; a null target does nothing.
	 */
	private void hideBar(final MovieClip target,final boolean isDelete) {
		if(target != null){
		final TweenLite tw = TweenLite.to(
				target,
                0.75f,
                new TLObj("alpha", 0.0f),
                new TLObj("x", -target.frameW/2)
				);
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			@Override
			public void onComplete() {
				if(isDelete){
					tw.target.removeFromParent();
				}else{
					tw.target.isVisible(false);
				}
			}
		});
		}
	}

	public void reSet(){
		INSTANCE = null;
	}
	
	public String saveToPath(Bitmap bitmap){
		// A random UUID name gives each save its own file, so the exists check below only matters
		// on a name clash.
		String imageName = UUID.randomUUID().toString()+".png";
		File f=new File(Shared.context().getFilesDir(), imageName);
		Log.e("K3dEngine", f.getPath());
        if (f.exists()) {  
            f.delete();  
        }  
        try {  
            FileOutputStream out = new FileOutputStream(f);
            // The longer side sets the factor: a wide or square image targets 600*scale across, a
            // tall one 800*scale down, with scale capped at 1; a 1200x900 bitmap at scale 1 gets
            // factor 0.5.
            float scale = Config.scale <= 1.0f ? Config.scale : 1.0f;
            bitmap = bitmap.getWidth()>=bitmap.getHeight()? 
            		Utilities.mipmap(bitmap, 600f*scale/bitmap.getWidth(), false) : Utilities.mipmap(bitmap, 800f*scale/bitmap.getHeight(), false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);   
            out.flush();  
            out.close();  
            Log.i("K3dEngine", "已经保存");  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    	LoadindDialog.getInstance().hide();
    	return imageName;
	}
}
