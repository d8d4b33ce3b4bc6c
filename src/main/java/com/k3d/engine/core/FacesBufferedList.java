/*
 * Holds triangles as three 16-bit vertex indices each, in native byte order for GL.
 */
package com.k3d.engine.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Triangles as vertex index triples, in a direct short buffer for glDrawElements.
 */
public class FacesBufferedList {

	private ShortBuffer _b;
	private int _numElements;

	public FacesBufferedList(int maxElements) {
		// Each face takes 3 shorts of 2 bytes. add() writes by absolute index, so the buffer's
		// position stays put, and a face past maxElements makes the buffer throw.
		ByteBuffer bb = ByteBuffer.allocateDirect(maxElements * 3 * 2);
		bb.order(ByteOrder.nativeOrder());
		_b = bb.asShortBuffer();
	}

	public void add(short a, short b, short c) {
		int i = _numElements * 3;
		_b.put(i, a);
		_b.put(i + 1, b);
		_b.put(i + 2, c);
		_numElements++;
	}

	public int size() {
		return _numElements;
	}

	public ShortBuffer buffer() {
		return _b;
	}
}
