package com.k3d.engine.core;

import com.k3d.engine.vos.Number3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * x, y, z triples in a direct float buffer, ready for GL. Space for maxElements is reserved up
 * front; size() counts the triples added so far.
 */
public class Number3dBufferList {

	public static final int PROPERTIES_PER_ELEMENT = 3;

	private FloatBuffer _b;
	private int _numElements;
	/** Index last given to getAsNumber3dtoX, read again by getAsNumber3dtoY. */
	private int _cursor;

	public Number3dBufferList(int maxElements) {
		ByteBuffer bb = ByteBuffer.allocateDirect(maxElements * PROPERTIES_PER_ELEMENT * 4);
		bb.order(ByteOrder.nativeOrder());
		_b = bb.asFloatBuffer();
	}

	public int size() {
		return _numElements;
	}

	public int capacity() {
		return _b.capacity() / PROPERTIES_PER_ELEMENT;
	}

	public void add(float x, float y, float z) {
		int i = _numElements * PROPERTIES_PER_ELEMENT;
		_b.put(i, x);
		_b.put(i + 1, y);
		_b.put(i + 2, z);
		_numElements++;
	}

	public Number3d getAsNumber3d(int i) {
		int p = i * PROPERTIES_PER_ELEMENT;
		return new Number3d(_b.get(p), _b.get(p + 1), _b.get(p + 2));
	}

	/**
	 * Returns x of element i and remembers i for the next getAsNumber3dtoY().
	 */
	public float getAsNumber3dtoX(int i) {
		_cursor = i;
		return _b.get(i * PROPERTIES_PER_ELEMENT);
	}

	public float getAsNumber3dtoY() {
		return _b.get(_cursor * PROPERTIES_PER_ELEMENT + 1);
	}

	public void setPropertyX(int i, float v) {
		_b.put(i * PROPERTIES_PER_ELEMENT, v);
	}

	public void setPropertyY(int i, float v) {
		_b.put(i * PROPERTIES_PER_ELEMENT + 1, v);
	}

	public FloatBuffer buffer() {
		return _b;
	}

	public Number3dBufferList clone() {
		Number3dBufferList c = new Number3dBufferList(capacity());
		for (int i = 0; i < _numElements * PROPERTIES_PER_ELEMENT; i++) {
			c._b.put(i, _b.get(i));
		}
		c._numElements = _numElements;
		return c;
	}
}
