package com.k3d.engine.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * An object's vertices: positions (world units), texture coordinates and colours (0 to 1), all in
 * direct buffers the renderer hands to GL.
 */
public class Vertices {

	private Number3dBufferList _points;
	private FloatBuffer _uvs;
	private FloatBuffer _colors;

	public Vertices(int maxElements) {
		_points = new Number3dBufferList(maxElements);
		_uvs = makeFloatBuffer(maxElements * 2);
		_colors = makeFloatBuffer(maxElements * 4);
	}

	private static FloatBuffer makeFloatBuffer(int floats) {
		ByteBuffer bb = ByteBuffer.allocateDirect(floats * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}

	/**
	 * The normal is accepted for the callers' vertex layout; nothing is lit, so it is not kept.
	 * Colour channels are 0 to 255.
	 */
	public int addVertex(float x, float y, float z, float u, float v, float nx, float ny, float nz,
			float r, float g, float b, float a) {
		int i = _points.size();
		_points.add(x, y, z);
		_uvs.put(i * 2, u);
		_uvs.put(i * 2 + 1, v);
		setColor(i, r, g, b, a);
		return i;
	}

	public void setColor(int i, float r, float g, float b, float a) {
		_colors.put(i * 4, r / 255f);
		_colors.put(i * 4 + 1, g / 255f);
		_colors.put(i * 4 + 2, b / 255f);
		_colors.put(i * 4 + 3, a / 255f);
	}

	public int size() {
		return _points.size();
	}

	public Number3dBufferList points() {
		return _points;
	}

	public FloatBuffer uvs() {
		return _uvs;
	}

	public FloatBuffer colors() {
		return _colors;
	}
}
