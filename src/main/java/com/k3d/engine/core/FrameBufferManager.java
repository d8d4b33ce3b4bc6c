/*
 * Keeps named offscreen framebuffers and a queue of objects to draw into them. createFramebufferID
 * asks the shared renderer for a target texture and a framebuffer of the given size and registers
 * them by name. Draws go either straight to the renderer through upataFrameBfufferByID, or are
 * queued with addQueue and flushed in order by renderFrameQueue. removeByID and reset delete the
 * GL objects behind entries and drop them from the map.
 */
package com.k3d.engine.core;

import android.opengl.GLES20;
import android.util.Log;

import com.k3d.engine.Shared;
import com.k3d.engine.api.core.Object3d;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameBufferManager {
	/**
	 * Name to FrameBufferObj; values are cast back on every read, and addFramebufferID is the only
	 * place that puts entries.
	 */
	private HashMap<String, Object> fBOList = new HashMap<String, Object>(); 
	/**
	 * Pending draw requests, each a FrameBufferQueue, emptied by renderFrameQueue.
	 */
	private ArrayList<Object> QueueList=new ArrayList<Object>();
	
	/**
	 * One deferred draw: the object, the target framebuffer name and the scale passed to the
	 * renderer.
	 */
	public class FrameBufferQueue{
		public Object3d obj;
		public String name;
		public float fbscale;
		public FrameBufferQueue( Object3d obj,String name,float fbscale){
			this.obj=obj;
			this.name=name;
			this.fbscale=fbscale;
		}
	}

	public void addQueue(Object3d obj,String name,float _fbscale){
		QueueList.add(new FrameBufferQueue(obj,name,_fbscale));
	}

	public void renderFrameQueue(){
		if(QueueList.size()>0){
			// The size is read once and the list is cleared after the loop, so each queued request
			// is drawn once per call.
			int max=QueueList.size();
			for(int i=0;i<max;i++){
				FrameBufferQueue q=(FrameBufferQueue) QueueList.get(i);
				Shared.renderer().drawFrameObjectByScale(q.obj, q.name, q.fbscale);	
			}
		}
 		QueueList.clear();
	}

	public void add(int id){

	}

	
	public void createFramebufferID(String _frameBufferID,int _framebufferWidth,int _framebufferHeight) {

		final int mFramebufferWidth = _framebufferWidth;
		final int mFramebufferHeight = _framebufferHeight;
		// The texture is created first because the framebuffer is built around it and receives its
		// id.
		final int mFBTexture = Shared.renderer().createTargetTexture(mFramebufferWidth,mFramebufferHeight);
		final int[] mFramebuffer = Shared.renderer().createFrameBuffer(mFramebufferWidth,mFramebufferHeight, mFBTexture);

		// Registers through the shared manager rather than directly on this instance.
		Shared.fbufferManager().addFramebufferID(_frameBufferID, mFramebufferWidth, mFramebufferHeight, mFBTexture, mFramebuffer);
	}

	public void upataFrameBfufferByID(Object3d object3d,String _frameBufferID) {
		Shared.renderer().drawFrameObject(object3d, _frameBufferID);
	}

	public void addFramebufferID(String _frameBufferID,int _framebufferWidth,int _framebufferHeight,int _BFTexture,int[] _framebuffer){

	// A duplicate name does not replace the entry, so the first size and ids stay and only an
	// error is logged.
	if (fBOList.containsKey(_frameBufferID)) {
		Log.e("K3dEngine", "addFramebufferID error: " + _frameBufferID);
	}else {
		fBOList.put(_frameBufferID, new FrameBufferObj(_framebufferWidth, _framebufferHeight, _BFTexture, _framebuffer,_frameBufferID));
	}
	}

	public FrameBufferObj getFBObyID(String _frameBufferID){
		return (FrameBufferObj) fBOList.get(_frameBufferID);
	}


	public void removeByID(String id){
		FrameBufferObj fBufferObj=(FrameBufferObj) fBOList.get(id);
		// Each delete sits in its own try, so an array shorter than three only logs and the
		// remaining deletes still run; each of the first three ids is passed to both
		// glDeleteFramebuffers and glDeleteRenderbuffers.
		try {
		int[] ff={fBufferObj.mFBTexture};
		GLES20.glDeleteTextures(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteTextures:" +e.getMessage());
		}

		try {
		int[] ff={fBufferObj.mFramebuffer[0]};
		GLES20.glDeleteFramebuffers(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteFramebuffers:" +e.getMessage());
		}

		try {
			int[] ff={fBufferObj.mFramebuffer[0]};
			GLES20.glDeleteRenderbuffers(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteFramebuffers:" +e.getMessage());
		}
		try {
			int[] ff={fBufferObj.mFramebuffer[1]};
			GLES20.glDeleteFramebuffers(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteFramebuffers:" +e.getMessage());
		}
		try {
			int[] ff={fBufferObj.mFramebuffer[1]};
			GLES20.glDeleteRenderbuffers(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteFramebuffers:" +e.getMessage());
		}

		try {
			int[] ff={fBufferObj.mFramebuffer[2]};
			GLES20.glDeleteFramebuffers(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteFramebuffers:" +e.getMessage());
		}

		try {
			int[] ff={fBufferObj.mFramebuffer[2]};
			GLES20.glDeleteRenderbuffers(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteFramebuffers:" +e.getMessage());
		}
		// The entry leaves the map after the deletes, whichever of them failed.
		fBOList.remove(id);
	}


	public void reset() {
		Object[] ids=fBOList.keySet().toArray();
		for(int i=0;i<ids.length;i++){
		FrameBufferObj fBufferObj = (FrameBufferObj) fBOList.get(ids[i]);
		int[] ff={fBufferObj.mFramebuffer[0]};
		int[] tt={fBufferObj.mFBTexture};
		GLES20.glDeleteTextures(1,tt,0);
		
		// The default framebuffer is bound before deleting, so none of the deleted ids stays
		// bound.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glDeleteFramebuffers(1,ff,0);
		
		try {
		GLES20.glDeleteRenderbuffers(1,ff,0);
		}catch(Exception e){
			Log.e("K3dEngine", "glDeleteRenderbuffers:" +e.getMessage());
		}
		
		 Log.e("K3dEngine", "FrameBufferManager reset");
		}
		// A new empty map replaces the old one once each entry's texture and first framebuffer id
		// are deleted.
		fBOList= new HashMap<String, Object>();;
	}
	
	/**
	 * Number of registered framebuffers.
	 */
	public int getMax(){
		return fBOList.size();
	}
}
