package com.ixtafen.makephoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.ixtafen.makephoto.work.WorkDataManger;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.device.GLDevice;
import com.k3d.engine.tween.TweenLite;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person uses it: Main started on the GL device stand-in, frames drawn,
 * touches given at the places objects have on screen, and the main looper idled between steps.
 */
public class AppDriver {

	public final ActivityController<Main> controller;
	public final Main main;
	public final GLDevice device;

	private AppDriver(ActivityController<Main> controller) {
		this.controller = controller;
		main = controller.get();
		device = new GLDevice(Shared.surfaceView(), Shared.renderer());
	}

	/** Main created, resumed and given its surface, with the first frame drawn. */
	public static AppDriver start() {
		TweenLite.reset();
		AppDriver d = new AppDriver(Robolectric.buildActivity(Main.class).setup());
		d.device.createSurface();
		d.frame();
		return d;
	}

	/** Started, and drawn until the splash has gone. */
	public static AppDriver home() {
		AppDriver d = start();
		d.untilSplashGone();
		return d;
	}

	public void untilSplashGone() {
		until(() -> {
			for (Object3d o : Shared.scene().root().getChildList()) {
				if (o instanceof StrartInterFaceView) {
					return false;
				}
			}
			return true;
		});
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frame() {
		device.drawFrame();
		idle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/**
	 * Draws frames until the condition, checked on the GL thread, holds; after 600 frames it also
	 * gives background work (AsyncTasks) time, up to 20 s.
	 */
	public void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		for (int i = 0; System.currentTimeMillis() < end; i++) {
			if (gl(condition)) {
				return;
			}
			frame();
			if (i > 600) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		fail("the app never reached the expected state");
	}

	/** Runs on the GL thread, where the engine's objects live. */
	public <T> T gl(Callable<T> c) {
		Object[] result = new Object[1];
		device.runOnGlThread(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
	}

	/** The object drawn last, on top of the scene. */
	public Object3d top() {
		return gl(() -> Shared.scene().root().getChildAt(Shared.scene().root().numChildren() - 1));
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/**
	 * Taps the object as it is on screen, a little off its centre: Utils.checkHit misses points
	 * that lie exactly on the diagonal between its two triangles.
	 */
	public void tap(Object3d obj) {
		float[] p = at(obj);
		tap(p[0] + 2, p[1] - 2);
	}

	/** The object's centre on screen, in pixels. */
	public float[] at(Object3d obj) {
		return gl(() -> new float[] { Utils.getLocalX(obj), Utils.getLocalY(obj) });
	}

	public void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		frame();
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		frame();
	}

	public void back() {
		main.onBackPressed();
		frame();
	}

	/** Taps the cover in the middle of the home carousel and waits for the editor to settle. */
	public void openTemplate() {
		tap(gl(() -> MainContraller._this.mpPhotoScroll_mc.pageScrollPanel.view.getChildAt(0)));
		frames(60);
	}

	/** Home, then the first Recommend template opened in the editor by a tap on its cover. */
	public static AppDriver editor() {
		AppDriver d = home();
		d.openTemplate();
		return d;
	}

	/**
	 * Home on a first run: the saved works an earlier test left in WorkDataManger dropped,
	 * AsyncTasks run where they are started, and the first-run tip tapped away.
	 */
	public static AppDriver ready() {
		ReflectionHelpers.setStaticField(WorkDataManger.class, "INSTANCE", null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppDriver d = home();
		d.until(() -> d.top() instanceof TipManager);
		d.tap(540, 1500);
		return d;
	}

	/** Holds a finger on the object for ms milliseconds of the clock, then lifts it. */
	public void longPress(Object3d obj, long ms) {
		float[] p = at(obj);
		touch(MotionEvent.ACTION_DOWN, p[0] + 2, p[1] - 2);
		frame();
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		frame();
		touch(MotionEvent.ACTION_UP, p[0] + 2, p[1] - 2);
		frame();
	}

	/**
	 * Puts a w x h photo into the editor's slot as the picker returns it: a PNG under the external
	 * storage, its path in SELECTED_PHOTOS; drawn until the photo is in.
	 */
	public String pickPhoto(int w, int h) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Object old = field(MakeShared.getInstance().nowFrameView, "image_mc");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main.onActivityResult(Main.PICKPHOTO_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(f.getPath()))));
		until(() -> field(MakeShared.getInstance().nowFrameView, "image_mc") != old);
		frames(30);
		return f.getPath();
	}

	/** A field the app keeps to itself, read by name. */
	public static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	/** The editor's current toolbar. */
	@SuppressWarnings("unchecked")
	public <T extends MovieClip> T toolbar() {
		return (T) gl(() -> EditToolBarController._this.getNowToolbar());
	}

	/** An item of the editor's current toolbar (an icon or a tab), by its name. */
	public Object3d tool(String name) {
		return gl(() -> toolbar().getChildByName(name));
	}

	/** The dialog shown last, once the main looper has run what was posted to it. */
	public AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses OK on the dialog shown last. */
	public void ok() {
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Presses a button of the dialog shown last. Its click runs on the main looper and hands its
	 * work to the engine's queue, which runs after a frame; a third frame draws the result.
	 */
	public void answer(int button) {
		dialog().getButton(button).performClick();
		frames(3);
	}

	/** The text field of the dialog shown last. */
	public EditText dialogField() {
		return textField(dialog().getWindow().getDecorView());
	}

	private static EditText textField(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = textField(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}
}
