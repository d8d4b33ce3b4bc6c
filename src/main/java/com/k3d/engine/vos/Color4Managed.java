package com.k3d.engine.vos;

import com.k3d.engine.interfaces.IDirtyParent;

/**
 * A colour (0 to 255 a channel) that tells its parent when it changes.
 */
public class Color4Managed extends AbstractDirtyManaged {

	public int r, g, b, a;

	public Color4Managed(int r, int g, int b, int a, IDirtyParent parent) {
		super(parent);
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Sets all four channels from 0xAARRGGBB.
	 */
	public void setAll(int argb) {
		a = argb >>> 24;
		r = (argb >> 16) & 0xFF;
		g = (argb >> 8) & 0xFF;
		b = argb & 0xFF;
		setDirtyFlag();
	}
}
