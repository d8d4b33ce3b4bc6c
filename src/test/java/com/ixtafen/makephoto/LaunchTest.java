/*
 * Robolectric tests that start the whole app on a phone-sized screen and drive it through
 * AppDriver. One test follows the splash to the home screen, then switches the carousel with the
 * category bar. The other puts a plain file where the share cache folder goes and checks that home
 * still appears.
 */
package com.ixtafen.makephoto;

import android.os.Environment;

import com.k3d.engine.Shared;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchTest {

	/** J1: the splash shows, goes, and leaves the home screen, whose category bar switches the carousel. */
	@Test
	public void launchShowsSplashThenHome() {
		AppDriver app = AppDriver.start();
		assertTrue(app.top() instanceof StrartInterFaceView);
		// 360 dp at xxhdpi's three pixels per dp gives the 1080 px scene width.
		assertEquals(1080f, Scene.width, 0);

		app.untilSplashGone();
		MainContraller home = MainContraller._this;
		assertSame(home, app.gl(() -> Shared.scene().root().getChildAt(0)));
		MovieClip homeMc = app.gl(() -> (MovieClip) home.getChildAt(1));
		PhotoScroll recommend = home.mpPhotoScroll_mc;
		assertSame(homeMc, recommend.parent());
		CategoryView categories = app.gl(() -> (CategoryView) homeMc.getChildAt(1));
		assertEquals(5, (int) app.gl(categories::numChildren));
		// Home's clip holds the category bar at index 1, a touch-enabled child at index 2 and the
		// work button at index 3.
		assertTrue(app.gl(() -> homeMc.getChildAt(2).touchEnble && homeMc.getChildAt(3) == home.work_btn));

		Object3d category1 = app.gl(() -> categories.getChildAt(1));
		app.tap(category1);
		app.frames(80);
		// After a category tap, a new PhotoScroll sits in the old one's parent at y 0, and the old
		// one is detached.
		assertNotSame(recommend, home.mpPhotoScroll_mc);
		assertSame(homeMc, home.mpPhotoScroll_mc.parent());
		assertEquals(null, recommend.parent());
		assertEquals(0f, home.mpPhotoScroll_mc.getY(), 0);
	}

	/** J1 with a file where the share cache folder should be: it cannot be listed, and the app still starts. */
	@Test
	public void launchWithTheCachePathAFileStillShowsHome() throws Exception {
		// createNewFile returning true proves nothing was at that path, so the app meets a file
		// rather than a folder.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "eyewindcache").createNewFile());
		AppDriver app = AppDriver.home();
		assertSame(MainContraller._this, app.gl(() -> Shared.scene().root().getChildAt(0)));
	}
}
