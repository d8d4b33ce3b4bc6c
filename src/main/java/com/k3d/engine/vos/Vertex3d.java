/*
 * Groups a vertex's position, normal, UV and color; only position is created by default.
 */
package com.k3d.engine.vos;

public class Vertex3d {

    public Number3d position;
    public Number3d normal;
    public Uv uv;
    public Color4 color;

    public Vertex3d() {
        position = new Number3d();
    }

}
