/*
 * Record of one named framebuffer: its size, target texture id and framebuffer id array, stored as
 * the same array reference passed in.
 */
package com.k3d.engine.core;

public class FrameBufferObj {

	public int mFramebufferWidth;
	public int mFramebufferHeight;
	public int mFBTexture;
	public String mFrameName;
	public int[] mFramebuffer;

	public FrameBufferObj(int _framebufferWidth,int _framebufferHeight, int BFTexture, int[] frame, String frameBufferID) {
		mFramebufferWidth = _framebufferWidth;
		mFramebufferHeight = _framebufferHeight;
		mFBTexture = BFTexture;
		mFramebuffer=frame;
		mFrameName=frameBufferID;
	}
}
