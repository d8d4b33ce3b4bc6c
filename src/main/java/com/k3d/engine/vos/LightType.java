/*
 * Gives directional and positional lights the float codes 0 and 1, returned by glValue.
 */
package com.k3d.engine.vos;

public enum LightType {

    DIRECTIONAL(0),
    POSITIONAL(1);

    private final float _glValue;

    LightType(float _glValue) {
        this._glValue = _glValue;
    }

    public float glValue() {
        return _glValue;
    }

}
