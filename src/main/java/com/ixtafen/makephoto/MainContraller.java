/*
 * Builds the home screen in the scene and switches between home, settings, the work list and the
 * editor by sliding, scaling or fading layers with TweenLite. The background is a direct child,
 * while the photo scroll, category bar and the two corner buttons live in home_mc so they can move
 * together. The flags isShowWorking and isEditing record which layer is open, and they decide
 * where an editor opens and what showHomeByEdit restores. A tween with no target properties acts
 * as a 2.75 s timer for a tip shown only on first launch. close() makes the user press a second
 * time within 2000 ms before it sends CLOSEAPP to Main's handler.
 */
package com.ixtafen.makephoto;

import android.widget.Toast;

import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.setting.SettingView;
import com.ixtafen.makephoto.work.WorkListView;
import com.k3d.engine.Config;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Color4;

import java.util.ArrayList;

import org.renroro.Component.ClickEffect;

public class MainContraller extends MovieClip {

	/**
	 * Set by the constructor, so it always refers to the most recently built instance.
	 */
	public static MainContraller _this;

	PhotoScroll mpPhotoScroll_mc;
	MovieClip work_btn;


	WorkListView mWListView;
	public WorkListView workView;

	boolean isShowWorking = false;
	boolean isEditing = false;
	private long exitTime = -1;

	public MainContraller() {
		_this = this;
		Shared.focusManager().add(this);
		MovieClip bg_mc = new MovieClip(R.drawable.bg);
		// Stretches the background to the scene. For example, a 720-wide frame in a 1080-wide
		// scene gets scaleX 1.5.
		bg_mc.setScale(Scene.width / bg_mc.frameW, Scene.height / bg_mc.frameH);
		this.addChild(bg_mc);
		
		home_mc = new MovieClip();
		this.addChild(home_mc);
		
		mpPhotoScroll_mc = new PhotoScroll(this, 0);
		home_mc.addChild(mpPhotoScroll_mc);

		
		CategoryView category_mc = new CategoryView();
		// Offset from the scene's vertical midpoint by 192 units scaled by Config.scale, minus the
		// navigation bar height.
		category_mc.setY(Scene.height / 2 - 192 * Config.scale - Scene.navigationBarH);
		category_mc.addChangeListener(new CategoryView.onCategoryViewInterface() {

			@Override
			public void onChange(int type) {
				switchCategory(type);
			}
		});
		home_mc.addChild(category_mc);

		final MovieClip setting_btn = new MovieClip(R.drawable.home_icon_setting);
		home_mc.addChild(setting_btn);
		// The setting and work buttons sit at opposite horizontal edges, both inset by half a
		// frame from the -Scene.height/2 edge.
		setting_btn.setPostion(-Scene.width / 2 + (setting_btn.frameW / 2f), -Scene.height / 2 + setting_btn.frameH / 2f);
		setting_btn.touchEnble = true;
		setting_btn.addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public boolean onPress() {
				ClickEffect.alpha(setting_btn);
				return false;
			}

			@Override
			public void onRelease() {
				showSetting();
			}
		});

		work_btn = new MovieClip(R.drawable.home_icon_work);
		home_mc.addChild(work_btn);
		work_btn.touchEnble = true;
		work_btn.setPostion(Scene.width / 2 - (setting_btn.frameW / 2f), -Scene.height / 2 + work_btn.frameH / 2f);
		work_btn.addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public boolean onPress() {
				ClickEffect.alpha(work_btn);
				return false;
			}

			@Override
			public void onRelease() {
				showWork();
			}
		});

		// The tween changes no properties and only delays the callback. The "isFristOpenApp" flag
		// is written false after the first run, so the tip appears once.
		TweenLite tw = TweenLite.to(this, 2.75f, new TLObj("Ease", TweenLite.ExpoeaseIn));
		tw.onCallBack(new CallBack.OnCompleteInterface() {

			@Override
			public void onComplete() {
				boolean isFrist = SharedObject.getInstance().getBoolean("isFristOpenApp", true);
				if (isFrist) {
					ArrayList<TipManager.TipObj> tLis = new ArrayList<TipManager.TipObj>();
					tLis.add(new TipManager.TipObj(K3dResources.getString(R.string.edit_the_template_you_like), 0, 0, new Color4(0, 0, 0, 255)));
					TipManager tipManager = new TipManager(tLis);
					Shared.scene().addChild(tipManager);
					SharedObject.getInstance().editorBoolean("isFristOpenApp", false);
				}
			}
		});
	}

	/**
	 * The old scroll is moved out of home_mc with touch disabled, slides to y=Scene.height in 0.5
	 * s and is removed when done. The new one starts at -Scene.height behind the other home
	 * children and reaches 0 after a 0.3 s delay. With a height of 1920, both scrolls are moving
	 * between 0.3 s and 0.5 s.
	 */
	public void switchCategory(int type) {
		home_mc.moveChild(mpPhotoScroll_mc, this);
		mpPhotoScroll_mc.setTouchDisable();
		TweenLite tw = TweenLite.to(mpPhotoScroll_mc, 0.5f, new TLObj("y", Scene.height), new TLObj("Ease", TweenLite.ExpoeaseIn));
		tw.onCallBack(new CallBack.OnCompleteInterface() {

			@Override
			public void onComplete() {
				tw.target.removeFromParent();
			}
		});
		mpPhotoScroll_mc = new PhotoScroll(this, type);

		home_mc.addChildAt(mpPhotoScroll_mc, 0);
		mpPhotoScroll_mc.setY(-Scene.height);
		
		TweenLite.to(mpPhotoScroll_mc, 0.75f, new TLObj("y", 0f), new TLObj("delay", 0.3f));
	}

	private MovieClip home_mc;

	/**
	 * Settings slide in from -Scene.width while home slides out to +Scene.width over the same 0.55
	 * s. Home is hidden only when the settings tween completes.
	 */
	private void showSetting() {

		SettingView mSettingView = new SettingView();
		this.addChild(mSettingView);
		mSettingView.setX(-Scene.width);
		TweenLite tw = TweenLite.to(mSettingView, 0.55f, new TLObj("x", 0f), new TLObj("Ease", TweenLite.QuintOut));
		tw.onCallBack(new CallBack.OnCompleteInterface() {

			@Override
			public void onComplete() {
				home_mc.isVisible(false);
			}
		});
		
		
		TweenLite.to(home_mc, 0.55f, new TLObj("x", Scene.width), new TLObj("Ease", TweenLite.QuintOut));
		
		
	}

	public void showHomeBySetting() {
		// Makes home visible and opaque again before sliding it back to x=0, undoing what
		// showSetting did.
		isShowWorking = false;
		home_mc.isVisible(true);
		home_mc.alpha = 1;
		TweenLite tw = TweenLite.to(home_mc, 0.55f, new TLObj("x", 0), new TLObj("Ease", TweenLite.QuintOut));
		tw.onCallBack(new CallBack.OnCompleteInterface() {

			@Override
			public void onComplete() {
			}
		});
	}

	public void showWork() {
		// The isShowWorking guard stops repeated taps from stacking work lists. The list enters
		// from +Scene.width while home leaves to -Scene.width, and the work button stays hidden
		// until showHomeByWork.
		if (!isShowWorking) {
			mWListView = new WorkListView(this);
			this.addChild(mWListView);
			mWListView.setX(Scene.width);

			TweenLite tw = TweenLite.to(mWListView, 0.55f, new TLObj("x", 0f), new TLObj("Ease", TweenLite.QuintOut));

			tw.onCallBack(new CallBack.OnCompleteInterface() {

				@Override
				public void onComplete() {
					home_mc.isVisible(false);
				}
			});

			
			TweenLite.to(home_mc, 0.55f, new TLObj("x", -Scene.width), new TLObj("Ease", TweenLite.QuintOut));
			
			work_btn.isVisible(false);
			
			isShowWorking = true;
		}
	}

	public void showHomeByWork() {
		MakeShared.getInstance().clearCacheDir();
		if (MakeShared.getInstance().nowCover != null) {
			MakeShared.getInstance().nowCover.alpha = 1;
		}

		isShowWorking = false;
		home_mc.isVisible(true);
		home_mc.alpha = 1;
		TweenLite tw = TweenLite.to(home_mc, 0.55f, new TLObj("x", 0f), new TLObj("Ease", TweenLite.QuintOut));
		tw.onCallBack(new CallBack.OnCompleteInterface() {

			@Override
			public void onComplete() {
				// The work button reappears only after home has finished sliding back.
				work_btn.isVisible(true);
			}
		});
	}

	public void showHomeByEdit(boolean isSaveed) {
		MakeShared.getInstance().clearCacheDir();
		if (MakeShared.getInstance().nowCover != null) {
			MakeShared.getInstance().nowCover.alpha = 1;
		}

		// Returning from the editor restores whichever layer showEdit faded out, growing it from
		// scale 1.5 to 1 in 0.5 s. When isSaveed is true and the work list was closed, home is set
		// straight to scale 1 and the work list is opened so the saved work shows.
		if (isShowWorking) {
			isEditing = false;
			mWListView.setScale(1.5f, 1.5f);
			mWListView.isVisible(true);
			mWListView.alpha = 1;
			TweenLite.to(mWListView, 0.5f, new TLObj("scaleX", 1f), new TLObj("scaleY", 1f));
		} else {
			isEditing = false;
			home_mc.isVisible(true);
			home_mc.setScale(1.5f, 1.5f);
			home_mc.alpha = 1;
			if (isSaveed) {
				home_mc.setScale(1, 1);
				showWork();
			} else {
				TweenLite.to(home_mc, 0.5f, new TLObj("scaleX", 1f), new TLObj("scaleY", 1f));
			}
		}
	}

	public EditView eidtView;

	public void showEdit(TemplateInfoParser.TemplateObj templateObj) {
		if (isShowWorking) {
			// isEditing prevents a second editor while one is open. The work list or home fades to
			// alpha 0 and is hidden on completion, and showHomeByEdit restores its alpha and
			// visibility.
			if (!isEditing) {
				home_mc.isVisible(false);

				mWListView.setX(0);
				this.addChild(new EditView(this, templateObj));
				TweenLite tw = TweenLite.to(mWListView, 0.5f, new TLObj("scaleX", 1f), new TLObj("scaleY", 1f), new TLObj("alpha", 0f));
				tw.onCallBack(new CallBack.OnCompleteInterface() {

					@Override
					public void onComplete() {
						tw.target.isVisible(false);
					}
				});
				isEditing = true;
			}
		} else {
			if (!isEditing) {
				// Index 2 places the editor right after the background and home_mc, the first two
				// children added in the constructor.
				this.addChildAt(new EditView(this, templateObj), 2);

				TweenLite tw = TweenLite.to(home_mc, 0.5f, new TLObj("scaleX", 1f), new TLObj("scaleY", 1f), new TLObj("alpha", 0f));
				tw.onCallBack(new CallBack.OnCompleteInterface() {

					@Override
					public void onComplete() {
						tw.target.isVisible(false);
					}
				});
				isEditing = true;
			}
		}
	}

	@Override
	public void close() {
		// The first press, or any press more than 2000 ms after the last one, shows the exit toast
		// and re-registers with the focus manager, since onBackPressed pops it. For example,
		// presses at 10000 and 11500 ms close the app, while a second press at 12500 ms only shows
		// the toast again.
		if (Utils.nowTime - exitTime > 2000 || exitTime == -1) {
			Runnable TOAST_THREAD = new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Shared.context(), K3dResources.getString(R.string.exitapp), Toast.LENGTH_SHORT).show();
				}
			};
			Shared.handler().post(TOAST_THREAD);
			exitTime = Utils.nowTime;
			Shared.focusManager().add(this);
		} else {
			Shared.handler().sendEmptyMessage(Main.CLOSEAPP);
		}
	}
}
