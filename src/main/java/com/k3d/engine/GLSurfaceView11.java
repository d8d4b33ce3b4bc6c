/*
 * Subclasses GLSurfaceView without adding behaviour; the constructor only passes the context on.
 */
package com.k3d.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The engine's GL surface.
 */
public class GLSurfaceView11 extends GLSurfaceView {
	public GLSurfaceView11(Context context) {
		super(context);
	}
}
