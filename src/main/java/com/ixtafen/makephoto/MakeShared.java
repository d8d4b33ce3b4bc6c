package com.ixtafen.makephoto;

import android.os.Environment;

import com.ixtafen.makephoto.Template.TemplateManager;
import com.ixtafen.makephoto.font.FontCacheManager;
import com.ixtafen.makephoto.font.ResizeFontController;
import com.ixtafen.makephoto.frame.FrameView;
import com.ixtafen.makephoto.frame.ResizeWidgetController;

import java.io.File;

public class MakeShared {
	private static MakeShared INSTANCE;

	public TemplateManager mTemplateManager;
	public static boolean isDebug = false;
	public String nowPageName;
	public ResizeFontController nowResizeFont = null;
	public ResizeWidgetController nowResizePic = null;
	public FrameView nowFrameView = null;
	public Cover nowCover = null;
	public boolean isLocked = false;
	public FontCacheManager mFontCacheManager;

	public MakeShared() {
		this.nowResizeFont = null;
		mFontCacheManager = new FontCacheManager();
	}

	/**
	 * Created lazily. After reset() the next call builds a new instance, with a new
	 * FontCacheManager.
	 */
	public static MakeShared getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MakeShared();
		}
		return INSTANCE;
	}

	public void reset() {
		// Old references held elsewhere still point to the discarded instance.
		INSTANCE = null;
	}
	
	public void clearCacheDir(){
		// Deletes only the files directly inside eyewindcache; subfolders are not walked. A path
		// that cannot be listed (a file, or no read access) gives no files and is left as it is.
		File file_cache = new File(Environment.getExternalStorageDirectory(), "eyewindcache");
			if (file_cache.exists()) {
				File[] files = file_cache.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					files[i].delete();
				}
		    }
	}

}
