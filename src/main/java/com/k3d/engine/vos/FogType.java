/*
 * Maps each fog mode to its OpenGL ES 1.0 constant, which glValue returns for GL calls.
 */
package com.k3d.engine.vos;

import android.opengl.GLES10;

public enum FogType {

    LINEAR(GLES10.GL_LINEAR),
    EXP(GLES10.GL_EXP),
    EXP2(GLES10.GL_EXP2);

    private final int _glValue;

    FogType(int _glValue) {
        this._glValue = _glValue;
    }

    public int glValue() {
        return _glValue;
    }

}
