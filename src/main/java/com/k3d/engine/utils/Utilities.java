package com.k3d.engine.utils;

import android.graphics.Bitmap;

import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;

public class Utilities {

	/** Screen width the layout's pixel numbers are written for. */
	private static final float DESIGN_WIDTH = 1080f;
	private static final int DESIGN_ICON = 168;

	/**
	 * Sets Config.scale from the display width, and the icon size from it.
	 */
	public static void setIconSize() {
		Config.scale = Shared.context().getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
		Config.iconWidth = Config.iconHeight = Math.round(DESIGN_ICON * Config.scale);
	}

	/**
	 * A scaled copy; the source is recycled.
	 */
	public static Bitmap mipmap(Bitmap source, float scale) {
		return mipmap(source, scale, true);
	}

	public static Bitmap mipmap(Bitmap source, float scale, boolean recycle) {
		return Utils.scaleBitmap(source, scale, recycle);
	}
}
