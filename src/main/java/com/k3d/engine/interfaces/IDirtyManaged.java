/*
 * A change flag that can be set, read and cleared again.
 */
package com.k3d.engine.interfaces;

public interface IDirtyManaged {
	boolean isDirty();
	void setDirtyFlag();
	void clearDirtyFlag();
}
