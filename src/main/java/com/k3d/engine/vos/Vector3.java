package com.k3d.engine.vos;

public class Vector3 {

	public static final Vector3 ZERO = new Vector3(0, 0, 0);

	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Returns a new vector, this point (w taken as 1) transformed by the column-major 4x4 matrix m.
	 * The result is not divided by w.
	 */
	public Vector3 multiply(float[] m) {
		return new Vector3(x * m[0] + y * m[4] + z * m[8] + m[12],
				x * m[1] + y * m[5] + z * m[9] + m[13],
				x * m[2] + y * m[6] + z * m[10] + m[14]);
	}

	/**
	 * Scales this vector to length 1; a zero vector stays as it is.
	 */
	public void as3normalize() {
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		if (len != 0) {
			x /= len;
			y /= len;
			z /= len;
		}
	}

	public static float dot(Vector3 a, Vector3 b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}
}
