/*
 * Loads the toolbar typeface from the app's assets once for each instance and keeps it in a public
 * field.
 */
package com.ixtafen.makephoto.font;

import android.graphics.Typeface;

import com.k3d.engine.Shared;

public class FontCacheManager {
	
	/** EditToolBarController 工具条字体 */
	public Typeface toolbar_typeFace;
	
	public FontCacheManager(){
		toolbar_typeFace = Typeface.createFromAsset(Shared.context().getAssets(), "fonts/AvenirLTStd-Light.otf");
	}

}
