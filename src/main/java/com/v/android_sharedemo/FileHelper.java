/*
 * Saves bitmaps as PNG files in a folder on external storage and reads them back by path. The
 * constructor checks once whether storage is mounted and keeps the answer. Both methods act only
 * if storage was mounted when the helper was built. Otherwise they show a toast and return null.
 */
package com.v.android_sharedemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class FileHelper {
    /** 缓存地址 **/
	public static final String CACHE_DIR = "eyewindcache";
	private Context mContext = null;

	private boolean flag_envirnmt = false;

	public FileHelper(Context context) {
		mContext = context;
		flag_envirnmt = isExists();
	}
	/**
	 * Returns the file's absolute path, or null if storage is missing or the write fails. If a
	 * file with this name already exists, the method returns its path without rewriting it. A new
	 * bitmap saved under an old name therefore keeps the old image.
	 */
	public String saveImgToCache(Bitmap bitmap2Save,String file_name){
		String path = null;
		if(flag_envirnmt){
			File f_dir_img = new File(Environment.getExternalStorageDirectory(),CACHE_DIR);
			if(!f_dir_img.exists()){
				f_dir_img.mkdirs();
				}
			File f_img = new File(f_dir_img,file_name);
			if(!f_img.exists()){
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(f_img);
					// The quality argument of 100 has no effect for PNG, which is lossless.
					bitmap2Save.compress(Bitmap.CompressFormat.PNG , 100 , outputStream);
					outputStream.close();
					path = f_img.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
					try {
						if(outputStream != null) outputStream.close();
					} catch (Exception e2) {
					}
				}
			}else{
				path = f_img.getAbsolutePath();
			}
		}else {
			// Called off the UI thread, so the toast is made on the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "get external storage state wrong\uff01", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return path;
	}

	public Bitmap getBitmapFromCache(String path){
		Bitmap bitmap2Read = null;
		if(flag_envirnmt){
			bitmap2Read = BitmapFactory.decodeFile(path);
		}else {
			Toast.makeText(mContext, "get external storage state wrong\uff01", Toast.LENGTH_SHORT).show();
		}
		return bitmap2Read;
	}
	public boolean isExists(){
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}
}
