package com.k3d.engine;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root layout of a RendererActivity; the GL surface is its first child.
 */
public class MainFrameLayout extends FrameLayout {
	public MainFrameLayout(Context context) {
		super(context);
	}
}
