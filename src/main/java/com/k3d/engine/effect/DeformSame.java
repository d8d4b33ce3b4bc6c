/*
 * Bends an Object3d starting from a copy of its vertex positions taken at construction, using that
 * copy's bounding box. For every direction flag that is set, apply shifts X with _hforce exactly
 * as DeformCirlce does, and shifts Y with _force by a term that vanishes at x = ±_maxX. It then
 * rewinds the live vertex buffer and re-uploads it to the object's VBO.
 */
package com.k3d.engine.effect;

import android.opengl.GLES20;

import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.core.Number3dBufferList;
import com.k3d.engine.core.Renderer;
import com.k3d.engine.vos.Number3d;
import com.k3d.engine.vos.Vector3;

public class DeformSame {
	protected Object3d obj;
	protected float _maxX;
	protected float _minX;
	protected float _maxY;
	protected float _minY;
	protected float _maxZ;
	protected float _minZ;
	protected float _width;
	protected float _height;
	protected float _depth;
	protected int _maxAxis;
	protected int _minAxis;
	protected int _midAxis;
	private float _force;
	private float _hforce;
	private float _angle;
	private Vector3 _vector = new Vector3(0, 1, 0);
	public Vector3 center = Vector3.ZERO; 
	public boolean UP = false;
	public boolean DOWN = false;
	public boolean LEFT = false;
	public boolean RIGHT = false;
	
	Number3dBufferList points;
	protected int max;
	
	public DeformSame(Object3d obj){
		this.obj = obj; 
		this.points = this.obj.vertices().points().clone();
		analyzeGeometry();
	}
	
	public void analyzeGeometry() {
		max = points.size();
		Number3d v = new Number3d();
		for (int i = 0; i < max; i++) {
			v = points.getAsNumber3d(i);
			if (i == 0) {
				_minX = _maxX = v.x;
				_minY = _maxY = v.y;
				_minZ = _maxZ = v.z;
			} else {
				_minX = Math.min(_minX, v.x);
				_minY = Math.min(_minY, v.y);
				_minZ = Math.min(_minZ, v.z);
				_maxX = Math.max(_maxX, v.x);
				_maxY = Math.max(_maxY, v.y);
				_maxZ = Math.max(_maxZ, v.z);
			}
		}
		_width = _maxX - _minX;
		_height = _maxY - _minY;
		_depth = _maxZ - _minZ;

	}
	
	public void apply() {
		_vector.as3normalize();
		Vector3 vtmp = new Vector3(_maxX/2, _maxY/2, _maxZ/2);
		float ftmp = -Vector3.dot(_vector, center);
		for (int i = 0; i < max; i++) {
			Number3d v = points.getAsNumber3d(i);
			if(v.x>0&&RIGHT){
				v.x = v.x + _hforce * v.x * (v.y*v.y-_maxY*_maxY);
				obj.vertices().points().setPropertyX(i, v.x);
			}
			if(v.x<0&&LEFT){
				v.x = v.x - _hforce * v.x * (v.y*v.y-_maxY*_maxY);
				obj.vertices().points().setPropertyX(i, v.x);
			}
			if(v.y>0&&UP){
				// UP subtracts and DOWN adds, so both edges move the same way. With _maxX 3, x 1
				// and _force 0.1, y 2 becomes 2 + 1.6 = 3.6 and y −2 becomes −0.4. The x used here
				// already includes any horizontal shift above.
				v.y = v.y - _force * v.y * (v.x*v.x-_maxX*_maxX);
				obj.vertices().points().setPropertyY(i, v.y);
			}
			if(v.y<0&&DOWN){
				v.y = v.y + _force * v.y * (v.x*v.x-_maxX*_maxX);
				obj.vertices().points().setPropertyY(i, v.y);
			}
		}
		obj.vertices().points().buffer().position(0);
		
		Renderer.updataVBO(obj.vertices().points().buffer(), 4, GLES20.GL_ARRAY_BUFFER, obj.mVertexBufferObjectId);
		
	}

	public void setForce(float voff, float doff) {
		this._force = voff;
		this._hforce = doff;
	}
}
