package com.k3d.engine.tween;

/**
 * a is the amplitude and p the period; 0 picks the defaults (amplitude c, period 0.3 d, or 0.45 d
 * for easeInOut).
 */
public class Elastic {
	private static final double TWO_PI = Math.PI * 2;

	private static boolean defaultAmplitude(float c, float a) {
		return a == 0 || a < Math.abs(c);
	}

	/** Where the sine starts, so the curve meets its ends. */
	private static double shift(float c, float a, float p) {
		return defaultAmplitude(c, a) ? p / 4 : p / TWO_PI * Math.asin(c / a);
	}

	/** The decaying sine at normalized time t, shifted by one period start. */
	private static double wave(float t, float c, float d, float a, float p) {
		return (defaultAmplitude(c, a) ? c : a) * Math.pow(2, -10 * Math.abs(t))
				* Math.sin((t * d - shift(c, a, p)) * TWO_PI / p);
	}

	public static float easeIn(float t, float b, float c, float d, float a, float p) {
		if (t == 0) {
			return b;
		}
		t /= d;
		if (t == 1) {
			return b + c;
		}
		return (float) (-wave(t - 1, c, d, a, p == 0 ? d * .3f : p) + b);
	}

	public static float easeOut(float t, float b, float c, float d, float a, float p) {
		if (t == 0) {
			return b;
		}
		t /= d;
		if (t == 1) {
			return b + c;
		}
		return (float) (wave(t, c, d, a, p == 0 ? d * .3f : p) + c + b);
	}

	public static float easeInOut(float t, float b, float c, float d, float a, float p) {
		if (t == 0) {
			return b;
		}
		t /= d / 2;
		if (t == 2) {
			return b + c;
		}
		p = p == 0 ? d * .45f : p;
		t -= 1;
		if (t < 0) {
			return (float) (-.5f * wave(t, c, d, a, p) + b);
		}
		return (float) (wave(t, c, d, a, p) * .5f + c + b);
	}
}
