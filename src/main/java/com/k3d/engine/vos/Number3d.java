/*
 * Mutable x, y, z triple; the no-argument constructor leaves all three 0.
 */
package com.k3d.engine.vos;

public class Number3d {

	public float x;
	public float y;
	public float z;

	public Number3d() {
	}

	public Number3d(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
