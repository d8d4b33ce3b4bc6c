package com.k3d.engine.tween;

/**
 * Ease curves take time t, start b, change c and duration d, and give the value at t.
 */
public class Back {
	private static final float S = 1.70158f;

	public static float easeIn(float t, float b, float c, float d) {
		t /= d;
		return c * t * t * ((S + 1) * t - S) + b;
	}

	public static float easeOut(float t, float b, float c, float d) {
		t = t / d - 1;
		return c * (t * t * ((S + 1) * t + S) + 1) + b;
	}

	public static float easeInOut(float t, float b, float c, float d) {
		float s = S * 1.525f;
		t /= d / 2;
		if (t < 1) {
			return c / 2 * (t * t * ((s + 1) * t - s)) + b;
		}
		t -= 2;
		return c / 2 * (t * t * ((s + 1) * t + s) + 2) + b;
	}
}
