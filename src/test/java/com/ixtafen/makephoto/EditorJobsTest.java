package com.ixtafen.makephoto;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.ixtafen.makephoto.color.ColorData;
import com.ixtafen.makephoto.font.FontContent;
import com.ixtafen.makephoto.font.FontTypefaceData;
import com.ixtafen.makephoto.font.ResizeFontBox;
import com.ixtafen.makephoto.font.ResizeFontController;
import com.ixtafen.makephoto.frame.FrameView;
import com.ixtafen.makephoto.frame.ResizableBox;
import com.ixtafen.makephoto.frame.ResizeWidgetController;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.ixtafen.makephoto.share.ShareView;
import com.ixtafen.makephoto.toolbar.EditPicBar;
import com.ixtafen.makephoto.toolbar.FontBar;
import com.ixtafen.makephoto.toolbar.MainBar;
import com.ixtafen.makephoto.toolbar.TextureBar;
import com.ixtafen.makephoto.work.WorkConfig;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.Shared;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.vos.Color4;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renroro.ScrollSmoothPanel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs J5 to J12, on the first Recommend template ("Quote", 1080x1920, a 600x600 slot). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorJobsTest {

	/** J5: the photo pans inside its window; a tap opens the box, whose handle resizes the window and whose drag moves it inside the frame. */
	@Test
	public void photoPansInItsWindowWhichTheBoxResizesAndMoves() throws Exception {
		AppDriver app = AppDriver.editor();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		app.pickPhoto(600, 300);
		MovieClip mask = AppDriver.field(frame, "mask_mc"), image = AppDriver.field(frame, "image_mc");
		app.back(); // closes the box the new photo opened
		float[] m = app.at(mask);
		app.drag(m[0] + 2, m[1] + 3, m[0] - 98, m[1] + 53);
		assertEquals(mask.getX() - 100, image.getX(), 0);
		assertEquals(mask.getY(), image.getY(), 0); // as high as the window: it cannot pan vertically
		app.drag(m[0] + 2, m[1] + 3, m[0] + 900, m[1] + 3);
		assertEquals(mask.getX() + (image.frameW * image.getScaleX() - mask.frameW) / 2, image.getX(), 0); // left edges meet
		assertTrue(frame.getModified());

		app.tap(mask);
		app.frames(30);
		ResizeWidgetController box = MakeShared.getInstance().nowResizePic;
		assertSame(MainContraller._this, box.parent());
		ResizableBox rBox = AppDriver.field(box, "rBox");
		float[] r = app.at(rBox.right_mc);
		app.drag(r[0] - 2, r[1] + 2, r[0] - 102, r[1] + 2);
		assertEquals(mask.frameW - 100, mask.frameW * mask.getScaleX(), 1);
		assertTrue(image.frameW * image.getScaleX() >= mask.frameW * mask.getScaleX());
		float[] b = app.at(rBox.bg_mc);
		app.drag(b[0] + 2, b[1] + 3, b[0] - 398, b[1] + 903);
		assertEquals(-frame.frameViewW / 2f + (mask.frameW - 100) / 2, mask.getX(), 1); // stopped at the frame's edges
		assertEquals(frame.frameViewH / 2f - mask.frameH / 2, mask.getY(), 1);
		assertEquals(mask.getX(), image.getX(), 0);
	}

	/** J6: the photo bar's delete icon trashes the photo; the slot's add button then takes a new one. */
	@Test
	public void deleteIconTrashesThePhotoAndTheSlotTakesANewOne() throws Exception {
		AppDriver app = AppDriver.editor();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		app.pickPhoto(600, 300);
		app.frames(45);
		app.tap(app.tool(EditPicBar.TYPE_EDIT_DELETE));
		assertNull(AppDriver.field(frame, "image_mc"));
		Object3d trash = app.gl(() -> Shared.scene().root().getChildList().stream().filter(o -> o instanceof TrashMC).findFirst().get());
		app.frames(150);
		assertNull(trash.parent());
		assertNotNull(app.tool(MainBar.TYPE_CHANGEPIC));

		app.tap((Object3d) AppDriver.field(frame, "addBtn_mc"));
		assertEquals(Main.PICKPHOTO_REQUEST_CODE, shadowOf(app.main).getNextStartedActivityForResult().requestCode);
		app.pickPhoto(300, 600);
		assertTrue(frame.isAddImage);
	}

	/** J7: the text icon asks, then adds the placeholder text at the frame's centre and opens its box. */
	@Test
	public void textIconAsksThenAddsATextInTheFrame() {
		AppDriver app = AppDriver.editor();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		app.tap(app.tool(MainBar.TYPE_TEXT));
		assertEquals(app.main.getString(R.string.add_text), ((TextView) app.dialog().findViewById(android.R.id.message)).getText().toString());
		app.answer(BUTTON_POSITIVE);
		app.frames(10);
		FontContent text = app.gl(() -> (FontContent) frame.fontLayer.getChildAt(2));
		assertEquals(app.main.getString(R.string.double_click_edit), text.name());
		assertEquals(0, text.getX(), 0);
		assertEquals(0, text.getY(), 0);
		assertSame(text, MakeShared.getInstance().nowResizeFont.getFontContent());
	}

	/** J8: a drag moves a text; a tap opens its box and FontBar, which restyle it; a double tap edits it; the box's close deletes it. */
	@Test
	public void textMovesIsRestyledEditedAndDeleted() throws Exception {
		AppDriver app = AppDriver.editor();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		FontContent text = app.gl(() -> (FontContent) frame.fontLayer.getChildAt(0));
		float x = text.getX(), y = text.getY();
		float[] p = app.at(text);
		app.drag(p[0] + 2, p[1] - 2, p[0] + 62, p[1] + 78);
		assertEquals(x + 60, text.getX(), 0);
		assertEquals(y + 80, text.getY(), 0);

		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		app.tap(text);
		app.frames(60);
		ResizeFontController box = MakeShared.getInstance().nowResizeFont;
		assertSame(text, box.getFontContent());
		FontBar bar = app.toolbar();
		float size = text.fontSize;
		float[] k = app.at(AppDriver.field(bar.getChildByName("SeekBar"), "bar_mc"));
		app.drag(k[0] + 2, k[1] - 2, k[0] + 102, k[1] - 2);
		assertTrue(text.fontSize > size);
		for (String tab : new String[] { "Color", "Font", "Layout" }) {
			app.tap(app.tool(tab));
			app.frames(50);
			ScrollSmoothPanel plane = AppDriver.field(bar, "nowPlane_mc");
			app.tap(app.gl(() -> plane.view.getChildAt(2)));
		}
		assertEquals(ColorData.getInstance().fontColorList.get(2).color.to16(), text.fontColor.to16());
		assertEquals(FontTypefaceData.getInstance().fontTypeList.get(2).path, text.fontType);
		assertEquals(FontContent.LAYOUT_TYPE_RIGHT, text.layoutType);

		ResizeFontBox rBox = AppDriver.field(box, "rBox");
		app.tap(rBox.bg_mc);
		app.tap(rBox.bg_mc);
		app.dialogField().setText("Hello");
		app.answer(BUTTON_POSITIVE);
		assertEquals("Hello", text.name());
		app.tap(rBox.close_btn);
		assertNull(text.parent());
		assertNull(MakeShared.getInstance().nowResizeFont);
	}

	/** J9: the frame's border opens the texture bar: a texture, its transparency on a second tap, then a colour. */
	@Test
	public void borderOpensTextureBarForTextureTransparencyAndColour() throws Exception {
		AppDriver app = AppDriver.editor();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		float[] c = app.at(AppDriver.field(frame, "bgLayer"));
		app.tap(c[0] - frame.frameViewW / 2f - frame.frameDis / 4f, c[1] + 5);
		app.frames(60);
		TextureBar bar = app.toolbar();
		ScrollSmoothPanel textures = AppDriver.field(bar, "nowPlane_mc");
		Object3d t3 = app.gl(() -> textures.view.getChildAt(2));
		app.tap(t3);
		assertEquals("toolbar_texture_big_t3.png", frame.nowTexture);
		assertTrue(frame.texture_mc.isHaveTexture);
		assertEquals(frame.frameViewW, frame.texture_mc.frameW, 0);
		assertEquals(1, frame.texture_mc.alpha, 0);

		app.frames(30);
		app.tap(t3);
		app.frames(50);
		float[] k = app.at(AppDriver.field(AppDriver.field(bar, "nowPlane_mc"), "bar_mc"));
		app.drag(k[0] + 2, k[1] - 2, k[0] - 298, k[1] - 2);
		assertTrue(frame.nowTextureAplha < 1);
		assertEquals(frame.nowTextureAplha, frame.texture_mc.alpha, 0);

		app.tap(app.tool("Bg Color"));
		app.frames(50);
		ScrollSmoothPanel colours = AppDriver.field(bar, "nowPlane_mc");
		app.tap(app.gl(() -> colours.view.getChildAt(3)));
		app.frames(50);
		Color4 colour = ColorData.getInstance().bgColorList.get(3).color;
		assertNull(frame.nowTexture);
		assertEquals(colour.to16(), frame.nowBgColor.to16());
		assertEquals(colour.to16(), frame.texture_mc.defaultColor().to16());
	}

	/** J10: the save icon writes the cover PNG and the work's JSON as edited, then opens the share screen. */
	@Test
	public void saveIconWritesCoverAndWorkAsEditedThenShares() throws Exception {
		AppDriver app = AppDriver.editor();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		String photo = app.pickPhoto(600, 300);
		app.back();
		float[] m = app.at(AppDriver.field(frame, "mask_mc"));
		app.drag(m[0] + 2, m[1] + 3, m[0] - 98, m[1] + 3);
		FontContent text = app.gl(() -> (FontContent) frame.fontLayer.getChildAt(0));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		app.tap(text);
		app.tap(text);
		app.dialogField().setText("Hello");
		app.answer(BUTTON_POSITIVE);
		float[] c = app.at(AppDriver.field(frame, "bgLayer"));
		app.tap(c[0] - frame.frameViewW / 2f - frame.frameDis / 4f, c[1] + 5);
		app.frames(60);
		app.tap(app.tool("Bg Color"));
		app.frames(50);
		ScrollSmoothPanel colours = AppDriver.field(app.toolbar(), "nowPlane_mc");
		app.tap(app.gl(() -> colours.view.getChildAt(3)));

		MovieClip share = save(app);
		JSONObject work = new JSONArray(SharedObject.getInstance().getString(WorkConfig.SHARE_WORK_KEY, "")).getJSONObject(0);
		Bitmap cover = BitmapFactory.decodeFile(new File(app.main.getFilesDir(), work.getString("cover")).getPath());
		assertEquals(800, cover.getHeight());
		assertEquals(ColorData.getInstance().bgColorList.get(3).color.to16(), work.getString("bgcolor"));
		JSONObject image = work.getJSONArray("itemList").getJSONObject(0), font = work.getJSONArray("itemList").getJSONObject(1);
		assertEquals(photo, image.getString("picPath"));
		assertEquals((int) (-100 / frame.frameScale), image.getInt("offsetX"));
		assertEquals(0, image.getInt("offsetY"));
		assertEquals("Hello", font.getString("text"));
		// the edited text's drawn top-left, in template px
		assertEquals((text.getX() - text.width * 128 + frame.frameViewW / 2f) / frame.frameScale, font.getInt("x"), 1);
		assertEquals((text.getY() - text.height * 128 + frame.frameViewH / 2f) / frame.frameScale, font.getInt("y"), 1);
		assertFalse(frame.getModified());
		assertTrue(share instanceof ShareView);
	}

	/** J10 on a template whose background colour is translucent: the saved work keeps its alpha. */
	@Test
	public void saveKeepsTheTemplatesBackgroundAlpha() throws Exception {
		AppDriver app = AppDriver.home();
		MainContraller._this.mpPhotoScroll_mc.templateList.get(0).alpha = 40;
		app.openTemplate();
		assertEquals(0.4f, MakeShared.getInstance().nowFrameView.texture_mc.alpha, 0.001f);
		save(app);
		assertEquals(40, new JSONArray(SharedObject.getInstance().getString(WorkConfig.SHARE_WORK_KEY, "")).getJSONObject(0).getInt("alpha"));
	}

	/** J11: save to gallery at standard then high quality, each told by a dialog; share to a missing app, then to an installed one. */
	@Test
	public void shareScreenSavesToGalleryAndSharesToApps() throws Exception {
		AppDriver app = AppDriver.editor();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		app.pickPhoto(600, 300);
		app.back();
		File gallery = new File(Environment.getExternalStorageDirectory(), "MakePhoto");
		SharedObject.getInstance().editorBoolean(MakeConfig.PIC_QUALITY, false);
		MovieClip share = save(app);
		saveToGallery(app, share);
		assertEquals(Arrays.asList(frame.frameViewW + "x" + frame.frameViewH), sizes(gallery));

		MovieClip icons = app.gl(() -> (MovieClip) share.getChildAt(5));
		app.tap(app.gl(() -> icons.getChildByName("facebook")));
		app.until(() -> !MakeShared.getInstance().isLocked);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("no facebook app"));
		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		shadowOf(app.main.getPackageManager()).installPackage(instagram);
		app.tap(app.gl(() -> icons.getChildByName("instagram")));
		app.until(() -> shadowOf(app.main).peekNextStartedActivity() != null);
		Intent sent = shadowOf(app.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.instagram.android", sent.getPackage());
		File cached = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "eyewindcache"), cached.getParentFile());
		assertTrue(cached.isFile());
		app.controller.pause().resume();

		app.back();
		app.frames(30);
		SharedObject.getInstance().editorBoolean(MakeConfig.PIC_QUALITY, true);
		saveToGallery(app, save(app));
		assertTrue(sizes(gallery).contains("1080x1920"));
	}

	/** J11 when the gallery's file cannot be written: a dialog tells so, and nothing is scanned. */
	@Test
	public void galleryWriteFailureIsToldAndNothingScanned() throws Exception {
		AppDriver app = AppDriver.editor();
		SharedObject.getInstance().editorBoolean(MakeConfig.PIC_QUALITY, false);
		MovieClip share = save(app);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MakePhoto").createNewFile()); // a file where the folder goes
		app.tap(app.gl(() -> share.getChildAt(4)));
		app.until(() -> !MakeShared.getInstance().isLocked);
		assertEquals(app.main.getString(R.string.failed_to_save_to_gallery), ((TextView) app.dialog().findViewById(android.R.id.message)).getText().toString());
		for (Intent sent : shadowOf(app.main).getBroadcastIntents()) {
			assertFalse(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()));
		}
	}

	/** J11 with the storage unmounted: the cache, written off the UI thread, fails with a toast and the share goes on without the picture. */
	@Test
	public void shareWithStorageUnmountedToastsAndSendsNoPicture() throws Exception {
		AppDriver app = AppDriver.editor();
		SharedObject.getInstance().editorBoolean(MakeConfig.PIC_QUALITY, false);
		MovieClip share = save(app);
		MovieClip icons = app.gl(() -> (MovieClip) share.getChildAt(5));
		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		shadowOf(app.main.getPackageManager()).installPackage(instagram);
		ShadowPausedAsyncTask.reset(); // the cache is written off the UI thread, as on a phone
		app.tap(app.gl(() -> icons.getChildByName("instagram")));
		app.until(() -> shadowOf(app.main).peekNextStartedActivity() != null);
		assertFalse(shadowOf(app.main).getNextStartedActivity().hasExtra(Intent.EXTRA_STREAM));
		assertTrue(ShadowToast.showedToast("get external storage state wrong\uff01"));
	}

	/** J12: Back leaves an unmodified editor at once; a modified one asks, stays on cancel and goes home on confirm. */
	@Test
	public void backLeavesAtOnceOrAsksWhenModified() throws Exception {
		AppDriver app = AppDriver.editor();
		EditView edit = MainContraller._this.eidtView;
		app.back();
		assertNull(edit.parent());
		assertNull(ShadowDialog.getLatestDialog());
		app.frames(40);
		Object3d home = app.gl(() -> MainContraller._this.getChildAt(1)); // home_mc
		assertTrue(home.isVisible());

		app.tap(app.gl(() -> MainContraller._this.mpPhotoScroll_mc.pageScrollPanel.view.getChildAt(0)));
		app.frames(60);
		edit = MainContraller._this.eidtView;
		FontContent text = app.gl(() -> (FontContent) MakeShared.getInstance().nowFrameView.fontLayer.getChildAt(0));
		float[] p = app.at(text);
		app.drag(p[0] + 2, p[1] + 3, p[0] + 2, p[1] + 83);
		app.back();
		assertEquals(app.main.getString(R.string.exit_edit), ((TextView) app.dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		app.answer(BUTTON_NEGATIVE);
		app.frames(40);
		assertSame(MainContraller._this, edit.parent());
		assertFalse(home.isVisible());
		app.back();
		app.answer(BUTTON_POSITIVE);
		app.frames(40);
		assertNull(edit.parent());
		assertTrue(home.isVisible());
	}

	/** J12 confirmed while the FontBar still slides out: the editor closes to home and its bar is not destroyed twice. */
	@Test
	public void leavingWhileTheFontBarSlidesOutClosesToHome() {
		AppDriver app = AppDriver.editor();
		EditView edit = MainContraller._this.eidtView;
		app.tap(app.tool(MainBar.TYPE_TEXT));
		app.answer(BUTTON_POSITIVE);
		app.frames(10);
		assertTrue(app.toolbar() instanceof FontBar);
		app.back();
		app.back();
		app.answer(BUTTON_POSITIVE);
		app.frames(60);
		assertNull(edit.parent());
		assertTrue(app.gl(() -> MainContraller._this.getChildAt(1)).isVisible());
	}

	/** Taps the editor's save icon; returns the share screen it opens. */
	private static MovieClip save(AppDriver app) throws Exception {
		app.tap((Object3d) AppDriver.field(NavActionBar.getInstance(), "save_btn"));
		app.frames(60);
		return app.gl(() -> (MovieClip) MainContraller._this.eidtView.getChildAt(MainContraller._this.eidtView.numChildren() - 1));
	}

	/** Taps the share screen's save button and answers the dialog that tells it is saved. */
	private static void saveToGallery(AppDriver app, MovieClip share) {
		app.tap(app.gl(() -> share.getChildAt(4)));
		app.until(() -> !MakeShared.getInstance().isLocked);
		assertEquals(app.main.getString(R.string.successfully_save_to_gallery), ((TextView) app.dialog().findViewById(android.R.id.message)).getText().toString());
		app.answer(BUTTON_POSITIVE);
	}

	private static List<String> sizes(File dir) {
		List<String> sizes = new ArrayList<>();
		for (File f : dir.listFiles()) {
			Bitmap b = BitmapFactory.decodeFile(f.getPath());
			sizes.add(b.getWidth() + "x" + b.getHeight());
		}
		return sizes;
	}
}
