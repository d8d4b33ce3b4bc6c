/*
 * Uploads a bitmap to the shared texture manager under a per-instance random key and remembers its
 * pixel size. The key returned by getID is what updataTex replaces and clear deletes.
 */
package com.k3d.engine.core;

import android.graphics.Bitmap;

import com.k3d.engine.Shared;
import com.k3d.engine.Utils;

import java.util.UUID;

public class TextureElement {
	public boolean isIcon;
	public String keyname="TextureElement"+UUID.randomUUID();
	public int width,height;
	
	public TextureElement(int resId,boolean isRecycle){
		this(Utils.makeBitmapFromResourceId(Shared.context(), resId),isRecycle);
	}
	public TextureElement(Bitmap bitmap,boolean isRecycle){
		this(bitmap, isRecycle, false);
	}
	
	public TextureElement(Bitmap bitmap,boolean isRecycle,boolean isIcon){
		Shared.textureManager().addTextureId(bitmap,keyname,false);
		this.isIcon = isIcon;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// The bitmap is recycled only after it has been uploaded and measured; callers passing
		// true must not use it afterwards.
		if(isRecycle){
			bitmap.recycle();
		}
	}
	
	public void updataTex(Bitmap bitmap,boolean isRecycle) {
		Shared.textureManager().replaceTextureId(bitmap,keyname,false);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		if(isRecycle){
			bitmap.recycle();
		}
	}
	
	public String getID() {
		return keyname;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	
	
	public void clear() {
		Shared.textureManager().deleteTexture(keyname);
	}
}
