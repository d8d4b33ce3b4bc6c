/*
 * Holds the log tag that engine classes such as FPS pass to Android Log calls.
 */
package com.k3d.engine;

public class K3d{
 
	public static final String TAG="K3dEngine";
	
}
