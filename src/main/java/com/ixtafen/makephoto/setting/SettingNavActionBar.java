/*
 * Builds the settings screen's top bar: a background stretched to scene width, a back button on
 * the left that pops the focus manager, and a centred white title from the setting string.
 * upataTitle swaps the title with the same slide and fade as the editor bar. addNavListener keeps
 * one callback object, and each call replaces the last.
 */
package com.ixtafen.makephoto.setting;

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

public class SettingNavActionBar extends MovieClip {
	MovieClip back_btn, save_btn;
	TextFile title_txt;
	private boolean isDown;

	public SettingNavActionBar() {

		MovieClip bg = new MovieClip(R.drawable.nav_share_bg);
		// Stretches only horizontally so the bar keeps the image's height, which setFrame turns
		// into the bar's frameH; SettingView reads that value for its layout.
		bg.setScaleX(Scene.width / bg.frameW);
		addChild(bg);
		setFrame(Scene.width, bg.frameH);

		back_btn = new MovieClip(R.drawable.nav_icon_back);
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

		title_txt = new TextFile(FontUtils.configTextBitmap(Utils.getFontSize(60), 
				MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, 
				Shared.context().getResources().getString(R.string.setting), Color.argb(255, 255, 255, 255)));
		addChild(title_txt);
	}

	public void upataTitle(String text) {
		hideBar(title_txt, true);
		title_txt = new TextFile(FontUtils.configTextBitmap(Utils.getFontSize(60), MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, text, 
				Color.argb(155, 155, 155, 155)));
		addChild(title_txt);
		title_txt.alpha = 0;
		// The new title starts transparent one text-width right of centre and slides to centre as
		// the old one fades out leftward, both over 0.75 s.
		title_txt.setX(title_txt.frameW);
		TweenLite
				.to(title_txt, 0.75f, new TLObj("alpha", 1.0f), new TLObj("x", 0.0f));

		back_btn.setRotationX(0);
		TweenLite.to(back_btn, 0.75f, new TLObj("rotationX", 180.0f));
	}

	/**
	 * Fades the target and moves it left by half its width over 0.75 s, then removes it when
	 * isDelete is set or just hides it otherwise; null is ignored.
	 */
	private void hideBar(final MovieClip target, final boolean isDelete) {
		if (target != null) {
			final TweenLite tw = TweenLite.to(target, 0.75f, new TLObj("alpha",
					0.0f), new TLObj("x", -target.frameW / 2));
			tw.onCallBack(new CallBack.OnCompleteInterface() {
				@Override
				public void onComplete() {
					if (isDelete) {
						tw.target.removeFromParent();
					} else {
						tw.target.isVisible(false);
					}
				}
			});
		}
	}

	onNavInterface CBobj;
	
	public void addNavListener(onNavInterface cb){
		CBobj = cb;
	}

	public interface onNavInterface {
		void onBack();

		void onBackHome();
	};

}
