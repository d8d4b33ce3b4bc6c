/*
 * Robolectric tests for three entry points outside the editor: the home-screen widget with its
 * UpdateService, the WallpaperSelector activity and the ShareActivity. Each test builds its
 * component, drives it by creating a widget or clicking a view, then checks what the shadows
 * recorded: started services and activities, the wallpaper bitmap and the drawables in image
 * views. The widget test needs the HomeScreenWidgets shadow so that an update sent for the whole
 * provider lands on the created widget.
 */
package com.ixtafen.makephoto;

import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.v.android_sharedemo.Constants;
import com.v.android_sharedemo.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CallerJobsTest {

	/**
	 * Gives the resource id the ImageView's drawable was built from; the assertions read a digit
	 * as that id minus R.drawable.n0, so digit 7 is n0 + 7.
	 */
	private static int digitShown(View widget, int id) {
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The home screen's part: an update for a provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class HomeScreenWidgets extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards to the per-id update for each id bound to the provider, so getViewFor on a
			// created widget sees views sent by ComponentName.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** J20: a widget update starts UpdateService, which shows the time as six digit images. */
	@Test
	@Config(shadows = HomeScreenWidgets.class)
	public void widgetUpdateShowsTheTime() {
		Application context = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Creating the widget runs the provider, and the next assertion expects that to have
		// queued a start of UpdateService.
		int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());

		// Runs the queued start intent through onCreate and onStartCommand with flags 0 and start
		// id 1.
		Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
		// Read after the service ran; hours and minute tens are checked exactly, seconds only for
		// range, since the clock may have ticked in between.
		Calendar now = Calendar.getInstance();
		View widget = shadowOf(manager).getViewFor(id);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// At 14:xx this expects n0 + 1 here and n0 + 4 on the low hour image.
		assertEquals(R.drawable.n0 + hour / 10, digitShown(widget, R.id.iHourHigh));
		assertEquals(R.drawable.n0 + hour % 10, digitShown(widget, R.id.iHourLow));
		assertEquals(R.drawable.n0 + now.get(Calendar.MINUTE) / 10, digitShown(widget, R.id.iMinuteHigh));
		int second = digitShown(widget, R.id.iSecondLow) - R.drawable.n0;
		assertTrue(second >= 0 && second <= 9);
	}

	/** J21: the selector's button sets the splash image as the wallpaper and closes. */
	@Test
	public void wallpaperSelectorSetsTheSplashImage() {
		WallpaperSelector selector = Robolectric.buildActivity(WallpaperSelector.class).setup().get();
		selector.findViewById(R.id.button1).performClick();
		// 1080 px is 360dp at xxhdpi's three pixels per dp, the screen set by this class's
		// qualifiers.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(selector)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(1080, wallpaper.getWidth());
		assertTrue(selector.isFinishing());
	}

	/** J22: the share activity shows the file it is given, sends it to an app, and goes home. */
	@Test
	public void shareActivitySendsTheFileAndGoesHome() throws Exception {
		// Mounts storage first so the PNG can be written into its directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "work.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("filepath", file.getPath())).setup().get();
		// Width 60 matches the bitmap written above, so the view shows the file named by the
		// "filepath" extra.
		assertEquals(60, ((ImageView) share.findViewById(R.id.iv_share_work)).getDrawable().getIntrinsicWidth());

		PackageInfo instagram = new PackageInfo();
		instagram.packageName = Constants.PKGNAME_INSTAGRAM;
		// Registers the package as installed before the Instagram icon is clicked.
		shadowOf(share.getPackageManager()).installPackage(instagram);
		share.findViewById(R.id.iv_share_instagram).performClick();
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Constants.PKGNAME_INSTAGRAM, sent.getPackage());
		assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// The home icon must start Main and also finish the share activity.
		share.findViewById(R.id.iv_share_home).performClick();
		assertEquals(Main.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());
	}
}
