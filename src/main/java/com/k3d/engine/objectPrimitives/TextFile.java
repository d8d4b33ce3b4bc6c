package com.k3d.engine.objectPrimitives;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.ixtafen.makephoto.font.FontUtils;
import com.k3d.engine.Shared;
import com.k3d.engine.api.objectPrimitives.MovieClip;

/**
 * A textured quad showing a text bitmap.
 */
public class TextFile extends MovieClip {

	/**
	 * The bitmap is recycled once it is uploaded.
	 */
	public TextFile(Bitmap bitmap) {
		super(bitmap);
	}

	public TextFile(int w, int h, int segsW, int segsH) {
		super((float) w, (float) h, segsW, segsH);
	}

	public static Bitmap configTextBitmap(int size, String fontName, String text) {
		return configTextBitmap(size, fontName, text, Color.WHITE);
	}

	/**
	 * One line of text in the given font family, in a bitmap that just fits it.
	 */
	public static Bitmap configTextBitmap(int size, String fontName, String text, int color) {
		return FontUtils.configTextBitmap(size, Typeface.create(fontName, Typeface.NORMAL), text, color);
	}

	/**
	 * Shows a new text bitmap under this object's texture, on a quad of its pixel size. The touch
	 * frame is left to the caller (FontContent pads it).
	 */
	public void upataBmp(Bitmap bitmap, boolean recycle) {
		Shared.textureManager().replaceTextureId(bitmap, textureId, false);
		upataWH(bitmap.getWidth(), bitmap.getHeight(), 1, 1);
		if (recycle) {
			bitmap.recycle();
		}
	}
}
