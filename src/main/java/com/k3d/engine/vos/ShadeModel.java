/*
 * Pairs smooth and flat shading with their OpenGL ES 1.0 constants, which glConstant returns.
 */
package com.k3d.engine.vos;

import android.opengl.GLES10;

public enum ShadeModel {

    SMOOTH(GLES10.GL_SMOOTH),
    FLAT(GLES10.GL_FLAT);

    private final int _glConstant;

    ShadeModel(int _glConstant) {
        this._glConstant = _glConstant;
    }

    public int glConstant() {
        return _glConstant;
    }

}
