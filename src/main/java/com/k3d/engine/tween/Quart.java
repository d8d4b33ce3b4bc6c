/*
 * Quartic ease-out only; at t = d, t becomes 0 and the result is b + c.
 */
package com.k3d.engine.tween;

public class Quart {
	public static float easeOut(float t, float b, float c, float d) {
		t = t / d - 1;
		return -c * (t * t * t * t - 1) + b;
	}
}
