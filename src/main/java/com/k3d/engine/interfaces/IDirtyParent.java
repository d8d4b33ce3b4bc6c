/*
 * Callback an owned value makes when it changes; Scene answers by requesting a render.
 */
package com.k3d.engine.interfaces;

public interface IDirtyParent {
	void onDirty();
}
