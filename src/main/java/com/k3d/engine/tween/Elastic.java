package com.k3d.engine.tween;

/**
 * a is the amplitude and p the period; 0 picks the defaults (amplitude c, period 0.3 d, or 0.45 d
 * for easeInOut).
 */
public class Elastic {
	private static final double TWO_PI = Math.PI * 2;

	public static float easeIn(float t, float b, float c, float d, float a, float p) {
		if (t == 0) {
			return b;
		}
		t /= d;
		if (t == 1) {
			return b + c;
		}
		if (p == 0) {
			p = d * .3f;
		}
		double s;
		if (a == 0 || a < Math.abs(c)) {
			a = c;
			s = p / 4;
		} else {
			s = p / TWO_PI * Math.asin(c / a);
		}
		t -= 1;
		return (float) (-(a * Math.pow(2, 10 * t) * Math.sin((t * d - s) * TWO_PI / p)) + b);
	}

	public static float easeOut(float t, float b, float c, float d, float a, float p) {
		if (t == 0) {
			return b;
		}
		t /= d;
		if (t == 1) {
			return b + c;
		}
		if (p == 0) {
			p = d * .3f;
		}
		double s;
		if (a == 0 || a < Math.abs(c)) {
			a = c;
			s = p / 4;
		} else {
			s = p / TWO_PI * Math.asin(c / a);
		}
		return (float) (a * Math.pow(2, -10 * t) * Math.sin((t * d - s) * TWO_PI / p) + c + b);
	}

	public static float easeInOut(float t, float b, float c, float d, float a, float p) {
		if (t == 0) {
			return b;
		}
		t /= d / 2;
		if (t == 2) {
			return b + c;
		}
		if (p == 0) {
			p = d * (.3f * 1.5f);
		}
		double s;
		if (a == 0 || a < Math.abs(c)) {
			a = c;
			s = p / 4;
		} else {
			s = p / TWO_PI * Math.asin(c / a);
		}
		t -= 1;
		if (t < 0) {
			return (float) (-.5f * (a * Math.pow(2, 10 * t) * Math.sin((t * d - s) * TWO_PI / p)) + b);
		}
		return (float) (a * Math.pow(2, -10 * t) * Math.sin((t * d - s) * TWO_PI / p) * .5f + c + b);
	}
}
