/*
 * Activity with one button that sets the device wallpaper to the drawable named startinterface_bg
 * from this app's package, then closes itself.
 */
package com.ixtafen.makephoto;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class WallpaperSelector extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_selector);
		
		Button setWallpaper_btn = (Button)findViewById(R.id.button1);
		setWallpaper_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperSelector.this);
				Resources res = WallpaperSelector.this.getResources();
				// The drawable is found by name at run time; getIdentifier returns 0 if no
				// drawable by that name exists in the package.
				Bitmap bitmap = BitmapFactory.decodeResource(res, WallpaperSelector.this.getResources().getIdentifier("startinterface_bg", "drawable","com.ixtafen.makephoto"));
				
				try {
					// setBitmap can throw IOException; it is printed, and the activity finishes
					// either way.
					wallpaperManager.setBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				WallpaperSelector.this.finish();
			}
		});
	}

	

}
