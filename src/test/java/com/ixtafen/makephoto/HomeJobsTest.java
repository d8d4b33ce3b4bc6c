package com.ixtafen.makephoto;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.font.FontContent;
import com.ixtafen.makephoto.frame.FrameView;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.ixtafen.makephoto.setting.Aboutus;
import com.ixtafen.makephoto.setting.SettingView;
import com.ixtafen.makephoto.work.WorkConfig;
import com.ixtafen.makephoto.work.WorkDataManger;
import com.ixtafen.makephoto.work.WorkListView;
import com.ixtafen.makephoto.work.WorkPhotoScroll;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.Shared;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.objectPrimitives.MovieClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeJobsTest {

	/** The i-th cover of a PhotoScroll or WorkPhotoScroll: scroll > CoverScroll > view > covers. */
	private static Cover cover(AppDriver app, MovieClip scroll, int i) {
		return app.gl(() -> (Cover) ((MovieClip) ((MovieClip) scroll.getChildAt(1)).getChildAt(1)).getChildAt(i));
	}

	/** Opens the cover in the editor and waits for the editor to settle. */
	private static FrameView open(AppDriver app, Cover cover) {
		app.tap(cover);
		app.frames(50);
		return MakeShared.getInstance().nowFrameView;
	}

	/** Opens Settings with the home setting icon and gives its child at row (3 quality, 5 star, 6 about, 7 feedback). */
	private static Object3d settingsRow(AppDriver app, int row) {
		app.tap(app.gl(() -> ((MovieClip) MainContraller._this.getChildAt(1)).getChildAt(2)));
		app.frames(40);
		return app.gl(() -> ((SettingView) MainContraller._this.getChildAt(2)).getChildAt(row));
	}

	/** J2: a drag scrolls the covers, loading those that come into view; a category button brings that category's templates under its name. */
	@Test
	public void dragAndCategoriesBrowseTheCovers() {
		AppDriver app = AppDriver.ready();
		MainContraller home = MainContraller._this;
		Cover first = cover(app, home.mpPhotoScroll_mc, 0), last = cover(app, home.mpPhotoScroll_mc, 4);
		assertEquals(3, (int) app.gl(first::numChildren));
		assertEquals(2, (int) app.gl(last::numChildren));

		app.drag(900, 960, 100, 960);
		app.frames(45);
		assertEquals(3, (int) app.gl(last::numChildren));
		assertFalse(app.gl(first::isVisible));
		assertEquals(2, (int) app.gl(first::numChildren));

		// home_mc > CategoryView > the second category's button
		app.tap(app.gl(() -> ((MovieClip) ((MovieClip) home.getChildAt(1)).getChildAt(1)).getChildAt(2)));
		app.frames(80);
		PhotoScroll instagram = home.mpPhotoScroll_mc;
		assertSame(MakeShared.getInstance().mTemplateManager.categoryData.get(1).templateList, instagram.templateList);
		assertEquals(2, (int) app.gl(() -> instagram.pageScrollPanel.view.numChildren()));
		assertEquals(K3dResources.getString(R.string.instagram).length(), app.gl(() -> instagram.getChildAt(0).frameW), 0);
	}

	/** J2: a cover that leaves the view before its load has begun loads nothing; one reloaded and left at once shows its image once. */
	@Test
	public void coverLeftBeforeItsLoadRunsAddsNoImage() {
		AppDriver app = AppDriver.ready();
		Cover first = cover(app, MainContraller._this.mpPhotoScroll_mc, 0), last = cover(app, MainContraller._this.mpPhotoScroll_mc, 4);
		// as CoverScroll.upata does when a cover comes in and goes out before the main looper turns
		app.gl(() -> {
			last.showImage();
			last.removeImage();
			first.refreshCover(first.imagePath);
			first.removeImage();
			return null;
		});
		app.frames(45);
		assertEquals(2, (int) app.gl(last::numChildren));
		assertTrue(app.gl(() -> last.getChildAt(0).isVisible()));
		// the placeholder, the frame and one image, loaded again because the cover is in view
		assertEquals(3, (int) app.gl(first::numChildren));
	}

	/** J3: a cover opens its template in the editor: frame in proportion, texts and the photo slot. */
	@Test
	public void coverOpensItsTemplateInTheEditor() {
		AppDriver app = AppDriver.ready();
		FrameView frame = open(app, cover(app, MainContraller._this.mpPhotoScroll_mc, 0));
		assertSame(MainContraller._this.eidtView, frame.parent());
		assertEquals(1, app.gl(frame::getScaleX), 0);
		assertEquals(1080 / 1920f, frame.frameViewW / (float) frame.frameViewH, 0.005f);
		List<String> fonts = new ArrayList<String>();
		app.gl(() -> {
			for (Object3d o : frame.fontLayer.getChildList()) {
				fonts.add(((FontContent) o).fontType);
			}
			return null;
		});
		assertEquals("[font_1_2_romanserif_regular.ttf, font_2_3_dancing_in_the_minefields.ttf]", fonts.toString());
		// imageLayer (above the edge and the colour layer) > the photo slot
		MovieClip slot = app.gl(() -> (MovieClip) ((MovieClip) frame.getChildAt(2)).getChildAt(0));
		assertEquals(600 * frame.frameScale, slot.frameW, 1);
		assertTrue(frame.isAddImage && app.gl(slot::isVisible));
	}

	/** J13: a work saved in the app is in My works; a tap re-opens it, a long press deletes it from the saved list. */
	@Test
	public void myWorksReopensAndDeletesASavedWork() {
		AppDriver app = AppDriver.ready();
		MainContraller home = MainContraller._this;
		open(app, cover(app, home.mpPhotoScroll_mc, 0));
		app.tap(app.gl(() -> NavActionBar.getInstance().getChildAt(1)));
		app.frames(10);
		String id = WorkDataManger.getInstance().getData().get(0).id;
		// Back closes the share screen, then the saved editor, which opens My works; Back again
		app.back();
		app.back();
		app.frames(40);
		app.back();
		app.frames(40);
		assertNull(home.workView);

		app.tap(home.work_btn);
		app.frames(40);
		WorkListView works = home.workView;
		Cover work = cover(app, app.gl(() -> (MovieClip) works.getChildAt(1)), 0);
		assertEquals(3, (int) app.gl(work::numChildren));
		assertEquals(id, open(app, work).getTemplateObj().id);
		app.back();
		app.frames(40);

		app.longPress(work, 400);
		assertNull(home.eidtView.parent());
		assertEquals(K3dResources.getString(R.string.delete_work), ((TextView) app.dialog().findViewById(android.R.id.message)).getText().toString());
		app.ok();
		assertEquals("[]", SharedObject.getInstance().getString(WorkConfig.SHARE_WORK_KEY, null));
		assertEquals(0, (int) app.gl(() -> ((MovieClip) ((MovieClip) ((MovieClip) works.getChildAt(1)).getChildAt(1)).getChildAt(1)).numChildren()));

		// the list scrolled itself after the delete; a later drag past its start springs back
		CoverScroll panel = (CoverScroll) app.gl(() -> AppDriver.field(works.getChildAt(1), "pageScrollPanel"));
		app.frames(50);
		app.drag(300, 960, 700, 960);
		app.frames(50);
		assertEquals(-540f, app.gl(panel.view::getX), 0);
	}

	/** J13's long press deletes saved works only: on a list of templates it asks nothing and keeps the list. */
	@Test
	public void longPressOnATemplateListDeletesNothing() {
		AppDriver app = AppDriver.ready();
		List<TemplateInfoParser.TemplateObj> recommend = new ArrayList<TemplateInfoParser.TemplateObj>(MakeShared.getInstance().mTemplateManager.recommendList);
		WorkPhotoScroll templates = app.gl(() -> {
			WorkPhotoScroll s = new WorkPhotoScroll(MainContraller._this, 0);
			Shared.scene().addChild(s);
			return s;
		});
		app.frames(45);
		app.longPress(cover(app, templates, 0), 400);
		app.idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(recommend, MakeShared.getInstance().mTemplateManager.recommendList);
	}

	/** J14: Settings shows the high-quality switch and writes PIC_QUALITY when it is tapped. */
	@Test
	public void settingsSwitchWritesPictureQuality() {
		AppDriver app = AppDriver.ready();
		MovieClip quality = (MovieClip) settingsRow(app, 3);
		MovieClip toggle = app.gl(() -> (MovieClip) quality.getChildAt(1));
		assertTrue(app.gl(() -> toggle.getChildAt(1).getX() > 0));
		app.tap(toggle);
		app.frames(30);
		assertFalse(SharedObject.getInstance().getBoolean(MakeConfig.PIC_QUALITY, true));
		assertTrue(app.gl(() -> toggle.getChildAt(1).getX() < 0));
	}

	/** J15: the About row shows the version name; a tap or Back closes the page. */
	@Test
	public void aboutShowsTheVersionAndCloses() throws Exception {
		AppDriver app = AppDriver.ready();
		Object3d row = settingsRow(app, 6);
		for (int close = 0; close < 2; close++) {
			app.tap(row);
			app.frames(40);
			Aboutus about = (Aboutus) app.top();
			String version = app.main.getPackageManager().getPackageInfo(app.main.getPackageName(), 0).versionName;
			assertEquals(("V " + version).length(), app.gl(() -> about.getChildAt(2).frameW), 0);
			if (close == 0) {
				app.tap(300, 300);
			} else {
				app.back();
			}
			assertNull(about.parent());
		}
	}

	/** J16: the third opening of the editor asks for a rating that opens the store; the settings row falls back to the web page. */
	@Test
	public void rateOpensTheStore() throws Exception {
		AppDriver app = AppDriver.ready();
		Cover cover = cover(app, MainContraller._this.mpPhotoScroll_mc, 0);
		for (int i = 0; i < 2; i++) {
			open(app, cover);
			app.back();
			app.frames(40);
		}
		open(app, cover);
		app.ok();
		assertEquals("market://details?id=com.ixtafen.makephoto", shadowOf(app.main).getNextStartedActivity().getDataString());

		app.back();
		app.frames(40);
		Object3d row = settingsRow(app, 5);
		shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(app.main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.main.getPackageManager()).addIntentFilterForActivity(browser, web);
		app.tap(row);
		assertEquals("https://play.Google.com/store/apps/details?id=com.ixtafen.makephoto", shadowOf(app.main).getNextStartedActivity().getDataString());
	}

	/** J17: the feedback row sends the e-mail through the chooser. */
	@Test
	public void feedbackSendsTheMailChooser() {
		AppDriver app = AppDriver.ready();
		app.tap(settingsRow(app, 7));
		Intent chooser = shadowOf(app.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("MakePhoto Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** J18: Back on home shows the exit hint; a second Back within two seconds finishes Main. */
	@Test
	public void backTwiceExits() {
		AppDriver app = AppDriver.ready();
		app.back();
		app.idle();
		assertEquals(K3dResources.getString(R.string.exitapp), ShadowToast.getTextOfLatestToast());
		assertFalse(app.main.isFinishing());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		app.frame();
		app.back();
		assertTrue(app.main.isFinishing());
	}

	/** J19: the template pack gives the categories, and Recommend ordered by sort, as home shows them. */
	@Test
	public void templatePackGivesCategoriesAndRecommend() {
		AppDriver app = AppDriver.home();
		List<String> names = new ArrayList<String>();
		for (TemplateInfoParser.CategoryObj c : MakeShared.getInstance().mTemplateManager.categoryData) {
			names.add(c.name);
		}
		for (TemplateInfoParser.TemplateObj t : MainContraller._this.mpPhotoScroll_mc.templateList) {
			names.add(t.name + t.sort);
		}
		assertEquals("[Routine, instagram+, Full screen 9:16, Film feeling, Quote50, Story40, Morning30, Square Note20, Film Strip10]", names.toString());
		assertEquals("images/cover_quote.png", cover(app, MainContraller._this.mpPhotoScroll_mc, 0).imagePath);
	}
}
