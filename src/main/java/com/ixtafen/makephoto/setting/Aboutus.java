/*
 * Shows a full-screen about page with the app icon, the installed version name and a contact
 * image, registered with the focus manager. It scales from 1.2 to 1 while fading in over 0.55 s,
 * and a tap anywhere removes it.
 */
package com.ixtafen.makephoto.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.font.FontUtils;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class Aboutus extends MovieClip {
	public Aboutus() {
		Shared.focusManager().add(this);
		touchEnble = touchBroke = true;
		MovieClip bg_mc = new MovieClip(Scene.width, Scene.height,1,1);
		bg_mc.defaultColor(44.0f, 48.0f, 50.0f);
		addChild(bg_mc);
		
		MovieClip icon_mc = new MovieClip(R.drawable.about_icon);
		icon_mc.setY(-icon_mc.frameH / 2);
		addChild(icon_mc);

		// Stays empty if the package lookup fails, so the label then reads just "V ".
		String versionName = "";
		try {
			PackageInfo pi = Shared.context().getPackageManager()
					.getPackageInfo(Shared.context().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextFile title_txt = new TextFile(FontUtils.configTextBitmap(Utils.getFontSize(44),MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, "V "
				+ versionName, Color.argb(255, 222, 222, 222)));

		// The icon's edge sits at the centre, so the version label lands two text heights from it.
		title_txt.setY(icon_mc.getY() + icon_mc.frameH / 2 + title_txt.frameH * 2);
		addChild(title_txt);
		
		MovieClip icon2_mc = new MovieClip(R.drawable.about_contact);
		// Keeps the contact image one full height plus the navigation bar height inside the screen
		// edge.
		icon2_mc.setY(Scene.height / 2 - icon2_mc.frameH - Scene.navigationBarH);
		addChild(icon2_mc);
		
		setFrame(Scene.width, Scene.height);
		addTouchEventListener(new TouchEvent.EventInterface(){
			@Override
			public void onRelease() {
				Aboutus.this.close();
			}
			
		});
		
		alpha = 0;
		setScale(1.2f, 1.2f);
		TweenLite.to(this,
				0.55f,
				new TLObj("scaleX", 1.0f),
				new TLObj("scaleY", 1.0f),
				new TLObj("alpha", 1.0f)
				);
		
	}
	
	@Override
	public void close(){
		removeFromParent();
	}
}
