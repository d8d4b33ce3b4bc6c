/*
 * Bends an Object3d starting from a copy of its vertex positions taken at construction, using that
 * copy's bounding box from analyzeGeometry. For each direction flag that is set, apply shifts X by
 * _hforce scaled with the distance from the top edge and lifts Y by an elliptical term. It then
 * rewinds the live vertex buffer and re-uploads it to the object's VBO. radius is fixed when the
 * object is built, from Config.scale and Utils.RELATIVESIZE.
 */
package com.k3d.engine.effect;

import android.opengl.GLES20;

import com.k3d.engine.Config;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.core.Number3dBufferList;
import com.k3d.engine.core.Renderer;
import com.k3d.engine.vos.Number3d;
import com.k3d.engine.vos.Vector3;

public class DeformCirlce {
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
	
	private float radius = 1500.0f*Config.scale/Utils.RELATIVESIZE;
	Number3dBufferList points;
	protected int max;
	
	public DeformCirlce(Object3d obj){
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
		for (int i = 0; i < max; i++) {
			Number3d v = points.getAsNumber3d(i);
			if(v.x>0&&RIGHT){
				v.x =  v.x + _hforce* v.x * (v.y*v.y-_maxY*_maxY);
				obj.vertices().points().setPropertyX(i, v.x);
			}
			if(v.x<0&&LEFT){
				// LEFT subtracts where RIGHT adds. With _maxY 2, y 1 and _hforce 0.1, x 3 becomes
				// 2.1 and x −3 becomes −3.9, so both sides move the same way.
				v.x = v.x - _hforce * v.x * (v.y*v.y-_maxY*_maxY);
				obj.vertices().points().setPropertyX(i, v.x);
			}
			if(v.y>0&&UP){
				
				// The lift is (_width/2·_hforce)·sqrt(1 − x²/a²), with a = radius/2 here and a =
				// radius/2 − _height/2 below. For example, width 4 and _hforce 0.5 give a lift of
				// 1 at x 0. Both branches add, so top and bottom rise together, and y = 0 falls in
				// the DOWN branch.
				v.y = v.y + (float) Math.sqrt((1-Math.pow(v.x,2)/Math.pow(radius/2,2))*Math.pow(_width/2*_hforce,2));
				obj.vertices().points().setPropertyY(i, v.y);
			}
			if(v.y<=0&&DOWN){
				v.y = v.y + (float) Math.sqrt((1-Math.pow(v.x,2)/Math.pow(radius/2-_height/2,2))*Math.pow(_width/2*_hforce,2));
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
