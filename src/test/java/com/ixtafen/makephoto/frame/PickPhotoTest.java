package com.ixtafen.makephoto.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;

import com.ixtafen.makephoto.AppDriver;
import com.ixtafen.makephoto.MakeShared;
import com.v.library_photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PickPhotoTest {

	/** J4: the slot's add button starts the picker, and the photo picked there shows in the frame. */
	@Test
	public void pickedPhotoShowsInTheSlot() throws Exception {
		// Both the app and the picker list files under external storage, so it is marked mounted
		// before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDriver app = AppDriver.home();
		app.openTemplate();
		FrameView frame = MakeShared.getInstance().nowFrameView;
		app.tap(frame.addBtn_mc);

		ShadowActivity.IntentForResult pick = shadowOf(app.main).getNextStartedActivityForResult();
		assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
		// receiveResult below passes this same intent back, so the result is matched to request
		// code 300.
		assertEquals(300, pick.requestCode);

		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		ListView empty = (ListView) shadowOf(Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent)
				.setup().get()).getContentView();
		// With DCIM empty, the single row can only be the camera entry, which shows that the
		// intent asks for the camera.
		assertEquals(1, empty.getAdapter().getCount());

		File photo = new File(dir, "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A new picker is built because the file list is read only in onCreate, so the first
		// picker never sees photo.png.
		PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
		ListView list = (ListView) shadowOf(picker).getContentView();
		// Row 0 is the camera, so row 1 maps to photos.get(0), the PNG just written.
		shadowOf(list).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		shadowOf(app.main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		app.until(() -> frame.image_mc != null);
		assertSame(frame.imageLayer, frame.image_mc.parent());
		assertEquals(photo.getPath(), frame.getImagePath());
		assertFalse(frame.addBtn_mc.isVisible());
		// Each scaled side must reach the mask's side, less half a pixel for rounding, so the
		// photo covers the slot in both directions.
		assertTrue(frame.image_mc.frameW * frame.image_mc.getScaleX() >= frame.maskW - 0.5f);
		assertTrue(frame.image_mc.frameH * frame.image_mc.getScaleY() >= frame.maskH - 0.5f);
	}
}
