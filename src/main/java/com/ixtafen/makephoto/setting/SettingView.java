/*
 * Builds the full-screen settings page below its own nav bar: a Common section with a high-quality
 * switch and an Information section with rate, about and feedback rows. Rows and headings are
 * stacked downward through lastY, each placed relative to the one before. All rows share one
 * background texture, which dispose clears. close slides the page off to the left and returns to
 * the home screen.
 */
package com.ixtafen.makephoto.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeConfig;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.font.FontUtils;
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

import org.renroro.Component.ClickEffect;
import org.renroro.Component.Scale9Grid;
import org.renroro.Component.SwitchButton;

public class SettingView extends MovieClip {
	private float lastY, navBarH;
	private TextureElement itemBgTex;

	public SettingView() {
		Shared.focusManager().add(this);
		touchEnble = touchBroke = true;
		MovieClip bg_mc = new MovieClip(Scene.width, Scene.height, 1, 1);
		bg_mc.defaultColor(44.0f, 48.0f, 50.0f);
		addChild(bg_mc);

		SettingNavActionBar navBar = new SettingNavActionBar();
		// Saved before layout because initUI places the first heading just below the bar.
		navBarH = navBar.frameH;
		navBar.addNavListener(new SettingNavActionBar.onNavInterface() {
			@Override
			public void onBackHome() {

			}

			@Override
			public void onBack() {
				close();
			}
		});
		navBar.setY(-Scene.height / 2 + navBar.frameH / 2);
		addChild(navBar);

		initUI();
	}

	private void initUI() {
		itemBgTex = new TextureElement(R.drawable.setting_item_bg, true);

		TextFile titleCommon_txt = new TextFile(FontUtils.configTextBitmap(
				Utils.getFontSize(54),
				MakeShared.getInstance().mFontCacheManager.toolbar_typeFace,
				K3dResources.getString(R.string.common), Color.argb(255, 147,
						147, 147))

		);

		addChild(titleCommon_txt);
		titleCommon_txt.setX(-Scene.width / 2 + titleCommon_txt.frameW / 2
				+ 50 * Config.scale);
		// (183 - 1) * scale / 2 puts the heading 91 * scale below the nav bar, so 91 pixels at
		// scale 1.
		titleCommon_txt.setY(-Scene.height / 2 + navBarH + (183 - 1f)
				* Config.scale / 2);

		lastY = titleCommon_txt.getY();

		addItem(K3dResources.getString(R.string.high_quality), "quality");

		TextFile title_txt = new TextFile(FontUtils.configTextBitmap(
				Utils.getFontSize(54),
				MakeShared.getInstance().mFontCacheManager.toolbar_typeFace,
				K3dResources.getString(R.string.information), Color.argb(255,
						147, 147, 147)

		));
		addChild(title_txt);
		title_txt.setX(-Scene.width / 2 + title_txt.frameW / 2 + 50
				* Config.scale);
		// A section heading sits one row height past the last row, the same step rows use between
		// each other.
		title_txt.setY(lastY + itemBgTex.getHeight());

		lastY = title_txt.getY();

		addItem(K3dResources.getString(R.string.star5), "star");
		addItem(K3dResources.getString(R.string.aboutas), "about");
		addItem(K3dResources.getString(R.string.feedback), "feedback");

	}

	/**
	 * Each row is a 3x3 MovieClip stretched by Scale9Grid to the full scene width at the texture
	 * height and placed one row height past lastY. lastY then moves to this row so the next
	 * element follows it.
	 */
	private void addItem(String text, final String key) {
		final MovieClip item_mc = new MovieClip(itemBgTex.getWidth(),
				itemBgTex.getHeight(), 3, 3);
		item_mc.addTexID(itemBgTex.getID());
		Scale9Grid.ScaleTo(item_mc, (int) Scene.width, itemBgTex.getHeight(),
				1.0f);
		item_mc.setFrame((int) Scene.width, itemBgTex.getHeight());
		addChild(item_mc);
		item_mc.setY(lastY + item_mc.frameH);

		TextFile title_txt = new TextFile(FontUtils.configTextBitmap(
				Utils.getFontSize(46),
				MakeShared.getInstance().mFontCacheManager.toolbar_typeFace,
				text, Color.argb(255, 222, 222, 222)

		));
		item_mc.addChild(title_txt);
		// x is measured from the row's centre, giving a 50 * scale left margin.
		title_txt.setX(-Scene.width / 2 + title_txt.frameW / 2 + 50
				* Config.scale);

		if (key.equals("quality")) {
			SwitchButton msButton = new SwitchButton();
			msButton.addChangeListener(new SwitchButton.onSwitchBtnInterface() {
				@Override
				public void onChange(Boolean isEnable) {
					SharedObject.getInstance().editorBoolean(
							MakeConfig.PIC_QUALITY, isEnable);
				}
			});
			// Shows the stored quality flag, falling back to MakeConfig.IS_HIGH when none is
			// saved; each toggle writes the new value back under PIC_QUALITY.
			msButton.setEnable(SharedObject.getInstance().getBoolean(
					MakeConfig.PIC_QUALITY, MakeConfig.IS_HIGH));
			msButton.setX(Scene.width / 2 - msButton.frameW / 2
					- Config.gridEdgeMargin);
			item_mc.addChild(msButton);
		} else {
			MovieClip arrow_mc = new MovieClip(R.drawable.setting_icon_arrow);
			arrow_mc.setX(Scene.width / 2 - arrow_mc.frameW / 2 - 50
					* Config.scale);
			item_mc.addChild(arrow_mc);

			item_mc.touchEnble = true;
			item_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				@Override
				public void onRelease() {
					if (key.equals("star")) {
						String apppackageName = Shared.context()
								.getPackageName();
						// Tries the store app's market URI first and, if no activity handles it,
						// opens the web store page instead.
						try {
							Shared.context().startActivity(
									new Intent(Intent.ACTION_VIEW, Uri
											.parse("market://details?id="
													+ apppackageName)));
						} catch (ActivityNotFoundException anfe) {
							Shared.context().startActivity(
									new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://play.Google.com/store/apps/details?id="
													+ apppackageName)));
						}
					}

					if (key.equals("about")) {
						// Aboutus registers itself with the focus manager and animates in when
						// constructed.
						Shared.scene().addChild(new Aboutus());
					}

					if (key.equals("feedback")) {
						sendMailByIntent();
					}
				}

				@Override
				public boolean onPress() {
					ClickEffect.alpha(item_mc);
					return false;
				}
			});
		}

		lastY = item_mc.getY();
	}

	/**
	 * Opens a chooser for a plain-text email with a fixed recipient, subject and blank body; it
	 * returns 1 in every case.
	 */
	public int sendMailByIntent() {
		String[] reciver = new String[] { "feedback@support.example" };
		String myCc = "cc";
		String mybody = " ";
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
		myIntent.setType("text/plain");
		myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
		myIntent.putExtra(android.content.Intent.EXTRA_CC, myCc);
		myIntent.putExtra(Intent.EXTRA_SUBJECT, "MakePhoto Feedback");
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, mybody);
		Shared.context().startActivity(
				Intent.createChooser(myIntent, "Send Email"));
		return 1;

	}

	@Override
	public void close() {
		// Slides the page a full scene width left over 0.55 s with a quint ease-out and removes it
		// only when the tween ends, while the home view is requested straight away.
		final TweenLite tw = TweenLite.to(this,
				0.55f, new TLObj("x", -Scene.width), new TLObj("Ease",
						TweenLite.QuintOut));
		tw.onCallBack(new CallBack.OnCompleteInterface() {

			@Override
			public void onComplete() {
				removeFromParent();
			}
		});
		MainContraller._this.showHomeBySetting();
	}

	@Override
	public void dispose() {
		// Frees the one texture all rows were built from.
		itemBgTex.clear();
	}
}
