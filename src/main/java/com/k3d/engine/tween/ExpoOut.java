/*
 * The end values are returned exactly, because the power-of-two formulas only come near them; at t
 * = 0, easeIn would give about c/1024.
 */
package com.k3d.engine.tween;

/**
 * Exponential curves; despite the name it holds all three.
 */
public class ExpoOut {
	public static float easeIn(float t, float b, float c, float d) {
		return t == 0 ? b : (float) (c * Math.pow(2, 10 * (t / d - 1)) + b);
	}

	public static float easeOut(float t, float b, float c, float d) {
		return t == d ? b + c : (float) (c * (-Math.pow(2, -10 * t / d) + 1) + b);
	}

	public static float easeInOut(float t, float b, float c, float d) {
		if (t == 0) {
			return b;
		}
		if (t == d) {
			return b + c;
		}
		t /= d / 2;
		if (t < 1) {
			return (float) (c / 2 * Math.pow(2, 10 * (t - 1)) + b);
		}
		// --t moves the second half back to 0..1, so the midpoint t = 1 gives c/2 × (-1 + 2) + b.
		return (float) (c / 2 * (-Math.pow(2, -10 * --t) + 2) + b);
	}
}
