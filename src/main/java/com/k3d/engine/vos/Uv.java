/*
 * A mutable U/V texture coordinate pair; clone returns a separate Uv with the same values.
 */
package com.k3d.engine.vos;

public class Uv {

    public float u;
    public float v;

    public Uv() {
        u = 0;
        v = 0;
    }

    public Uv(float u, float v) {
        this.u = u;
        this.v = v;
    }

    public Uv clone() {
        return new Uv(u, v);
    }

}
