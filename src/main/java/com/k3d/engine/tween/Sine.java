/*
 * In and out use a quarter wave, and easeInOut uses a half cosine, so t = d/2 gives b + c/2.
 */
package com.k3d.engine.tween;

public class Sine {
	private static final double HALF_PI = Math.PI / 2;

	public static float easeIn(float t, float b, float c, float d) {
		return (float) (-c * Math.cos(t / d * HALF_PI) + c + b);
	}

	public static float easeOut(float t, float b, float c, float d) {
		return (float) (c * Math.sin(t / d * HALF_PI) + b);
	}

	public static float easeInOut(float t, float b, float c, float d) {
		return (float) (-c / 2 * (Math.cos(Math.PI * t / d) - 1) + b);
	}
}
