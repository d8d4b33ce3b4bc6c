/*
 * Base for objects that keep a dirty flag and report each marking to an optional parent; only the
 * owner clears the flag.
 */
package com.k3d.engine.vos;

import com.k3d.engine.interfaces.IDirtyManaged;
import com.k3d.engine.interfaces.IDirtyParent;

public abstract class AbstractDirtyManaged implements IDirtyManaged {

    protected IDirtyParent _parent;
    protected boolean _dirty;

    public AbstractDirtyManaged(IDirtyParent dirtyParent) {
        super();
        _parent = dirtyParent;
    }

    public boolean isDirty() {
        return _dirty;
    }

    /**
     * The parent is told on every call, even when the flag was already set.
     */
    public void setDirtyFlag() {
        _dirty = true;
        if(_parent != null)_parent.onDirty();
    }

    public void clearDirtyFlag() {
        _dirty = false;
    }

}
