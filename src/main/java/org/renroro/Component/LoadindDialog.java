/*
 * Shows a shared modal loading overlay over the scene. The first show builds the overlay: a
 * dimming layer, a nine-slice background, a spinning icon and a caption. A later show while the
 * overlay is up only redraws the caption. show sets MakeShared's isLocked flag and hide clears it,
 * so the two calls should be paired. reset drops the singleton and frees the background texture,
 * so the next getInstance reloads that texture.
 */
package org.renroro.Component;

import android.graphics.Color;

import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.font.FontUtils;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class LoadindDialog
{
	private static LoadindDialog INSTANCE=null;
	public static LoadindDialog getInstance()
	{
		if(INSTANCE==null)
			INSTANCE=new LoadindDialog();
		return INSTANCE;
	}
	
	private TextureElement bgTex_mc;
	private MovieClip nowDig_mc;
	public LoadindDialog()
	{
		// The background texture is loaded once here and reused by every show until reset clears
		// it.
		bgTex_mc=new TextureElement(R.drawable.loading_bg,true);
	}
	
	public void show(String str)
	{
		if(nowDig_mc!=null)
		{
			TextFile title_txt=(TextFile) nowDig_mc.getChildAt(2);
			title_txt.upataBmp(FontUtils.configTextBitmap(Utils.getFontSize(40),MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, str, Color.argb(255, 0, 0, 0)),true);
			// The caption's left edge sits one background-width inside the stretched box. For a
			// scene width of 720 and a background width of 120, x is −180 plus half the caption's
			// width.
			title_txt.setX(-(Scene.width-bgTex_mc.getWidth())/2+bgTex_mc.getWidth()+title_txt.frameW/2);
		}
		else
		{
			nowDig_mc=new MovieClip();
			nowDig_mc.touchBroke=true;
			nowDig_mc.touchEnble=true;
			// A full-scene black layer at 0.3 alpha dims everything behind the dialog.
			final MovieClip bg_mc = new MovieClip(Scene.width,Scene.height,1,1);
			bg_mc.alpha=0.3f;
			bg_mc.defaultColor(0f,0f,0f);
			nowDig_mc.addChild(bg_mc);
			// The 3×3 segments allow a nine-slice stretch to the scene width minus one background
			// width, at the texture's own height. Auto-release is off because bgTex_mc outlives
			// each dialog and is freed only in reset.
			final MovieClip dig_bg=new MovieClip(bgTex_mc.getWidth(),bgTex_mc.getHeight(),3,3);
			dig_bg.addTexID(bgTex_mc.getID());
			dig_bg.autoReleaseTexture=false;
			Scale9Grid.ScaleTo(dig_bg, (int)(Scene.width-bgTex_mc.getWidth()), bgTex_mc.getHeight(), 1f);
			nowDig_mc.addChild(dig_bg);
			
			final MovieClip laadingIcon=new MovieClip(R.drawable.loading);
			TweenLite.to(laadingIcon, 1.35f,new TLObj("Ease",TweenLite.LINEAeaseIn),new TLObj("loop",1.4f),new TLObj("rotationZ",360f));
			// The icon is centred in the first background-width of the box, so it sits to the left
			// of the caption.
			laadingIcon.setX(-(Scene.width-bgTex_mc.getWidth())/2+bgTex_mc.getWidth()/2);
			nowDig_mc.addChild(laadingIcon);
			
			//初始化描述文字
	   		final TextFile title_txt=new TextFile(FontUtils.configTextBitmap(Utils.getFontSize(40),MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, str, Color.argb(255, 0, 0, 0)));
	   		title_txt.setX(-(Scene.width-bgTex_mc.getWidth())/2+bgTex_mc.getWidth()+title_txt.frameW/2);
	   		nowDig_mc.addChild(title_txt);
	   		
			Shared.scene().addChild(nowDig_mc);
		}
		// The lock is set on every show, including caption-only updates.
		MakeShared.getInstance().isLocked=true;
	}
	
	public void hide()
	{
		if (nowDig_mc != null)
		{
			nowDig_mc.removeFromParent();
			nowDig_mc = null;
		}
		MakeShared.getInstance().isLocked=false;
	}
	
	public void reset()
	{
		INSTANCE=null;
		if(bgTex_mc!=null)
		{
			bgTex_mc.clear();
			bgTex_mc=null;
		}
	}
}
