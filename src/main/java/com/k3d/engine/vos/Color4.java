package com.k3d.engine.vos;

import android.graphics.Color;

/**
 * RGBA colour, each channel 0 to 255.
 */
public class Color4 {

	public int r;
	public int g;
	public int b;
	public int a;

	public Color4(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Reads a template colour string such as "#343434" (or "#aarrggbb").
	 */
	public Color4(String hex) {
		int c = Color.parseColor(hex);
		r = Color.red(c);
		g = Color.green(c);
		b = Color.blue(c);
		a = Color.alpha(c);
	}

	/**
	 * Writes the colour back as "#RRGGBB", the form Color4(String) reads; the alpha is not kept.
	 */
	public String to16() {
		return String.format("#%02X%02X%02X", r, g, b);
	}
}
