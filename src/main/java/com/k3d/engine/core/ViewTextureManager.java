/*
 * Keeps GL textures that back SurfaceTextures, keyed by name. createFramebufferID has the renderer
 * make a texture of the given size, wraps it in a SurfaceTexture with a matching default buffer
 * size, and registers it through Shared.viewTextureManager(). removeByID deletes the texture,
 * releases the SurfaceTexture and drops the entry. Both methods that touch GL need a current GL
 * context on the calling thread.
 */
package com.k3d.engine.core;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;

import com.k3d.engine.Shared;

import java.util.HashMap;

public class ViewTextureManager {
	private HashMap<String, Object> VTOList;
	
	public class ViewTextureObj{
		public String mViewTextureName;
		public SurfaceTexture mSurfaceTexture;
		public int mViewTexture;
		public int mViewTextureWidth;
		public int mViewTextureHeight;
		
		public ViewTextureObj(int framebufferWidth,int framebufferHeight,int fbTexture,SurfaceTexture surfaceTexture,String frameName){
			mViewTextureWidth = framebufferWidth;
			mViewTextureHeight = framebufferHeight;
			mViewTexture = fbTexture;
			mSurfaceTexture = surfaceTexture;
			mViewTextureName = frameName;
		}
	}
	
	public ViewTextureManager(){
		VTOList = new HashMap<>();
	}
	
	@SuppressLint("NewApi")
	public void createFramebufferID(String name,int framebufferWidth,int framebufferHeight){
		// The first registration of a name wins: a later call with the same name but another size
		// keeps the old texture and size.
		if(VTOList.containsKey(name)){
			return;
		}
		int mFramebufferWidth = framebufferWidth;
		int mFramebufferHeight = framebufferHeight;
		int mFBTexture = Shared.renderer().createViewTexture(mFramebufferWidth, mFramebufferHeight);
		SurfaceTexture mSurfaceTexture = new SurfaceTexture(mFBTexture);
		mSurfaceTexture.setDefaultBufferSize(mFramebufferWidth, mFramebufferHeight);
		Shared.viewTextureManager().addFramebufferID(name,mFramebufferWidth, mFramebufferHeight, mFBTexture, mSurfaceTexture);
	}
	
	public ViewTextureObj getSufaceTextureByID(String name){
		return (ViewTextureObj) VTOList.get(name);
	}
	
	public void addFramebufferID(String name,int mFramebufferWidth,int mFramebufferHeight,int mFBTexture,SurfaceTexture mSurfaceTexture) {
		if(!VTOList.containsKey(name)){
			VTOList.put(name,  new ViewTextureObj(mFramebufferWidth, mFramebufferHeight, mFBTexture, mSurfaceTexture,name));
		}
	}
	
	public void removeByID(String name){
		ViewTextureObj vtObj = (ViewTextureObj) VTOList.get(name);
		// An unknown name leaves vtObj null; the resulting exception is caught and logged, and the
		// remove below does nothing.
		try{
			int[] textures = new int[]{vtObj.mViewTexture};
			GLES20.glDeleteTextures(1, textures, 0);
			vtObj.mSurfaceTexture.release();
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteTextures:"+e.getMessage());
		}
		VTOList.remove(name);
	}
}
