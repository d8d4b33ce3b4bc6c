/*
 * All four methods compute c × t / d + b. For example, t = 1, d = 4, b = 10 and c = 8 give 12.
 */
package com.k3d.engine.tween;

public class Linear {
	public static float easeNone(float t, float b, float c, float d) {
		return c * t / d + b;
	}

	public static float easeIn(float t, float b, float c, float d) {
		return c * t / d + b;
	}

	public static float easeOut(float t, float b, float c, float d) {
		return c * t / d + b;
	}

	public static float easeInOut(float t, float b, float c, float d) {
		return c * t / d + b;
	}
}
