/*
 * Pinches an Object3d's vertices in X and Y, reading positions from a copy taken at construction
 * and writing into the object's live vertex list. analyzeGeometry finds the bounding box of that
 * copy. apply moves each vertex for every direction flag that is set, then rewinds the live buffer
 * and re-uploads it to the object's VBO so GL draws the new positions.
 */
package com.k3d.engine.effect;

import android.opengl.GLES20;

import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.core.Number3dBufferList;
import com.k3d.engine.core.Renderer;
import com.k3d.engine.vos.Vector3;

public class Deform {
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
	private float _angle;
	private Vector3 _vector = new Vector3(0, 1, 0);
	public Vector3 center = Vector3.ZERO; 
	public boolean UP = false;
	public boolean DOWN = false;
	public boolean LEFT = false;
	public boolean RIGHT = false;
	
	Number3dBufferList points;
	protected int max;
	
	public Deform(Object3d obj){
		this.obj = obj; 
		this.points = this.obj.vertices().points().clone();
		analyzeGeometry();
	}
	
	public void analyzeGeometry() {
		max = points.size();
		for (int i = 0; i < max; i++) {
			vx = points.getAsNumber3dtoX(i);
			vy = points.getAsNumber3dtoY();
			vz = points.getAsNumber3d(i).z;
			if (i == 0) {
				_minX = _maxX = vx;
				_minY = _maxY = vy;
				_minZ = _maxZ = vz;
			} else {
				_minX = Math.min(_minX, vx);
				_minY = Math.min(_minY, vy);
				_minZ = Math.min(_minZ, vz);
				_maxX = Math.max(_maxX, vx);
				_maxY = Math.max(_maxY, vy);
				_maxZ = Math.max(_maxZ, vz);
			}
		}
		_width = _maxX - _minX;
		_height = _maxY - _minY;
		_depth = _maxZ - _minZ;

	}
	
	float vx,vy,vz;
	public void apply() {
		
		_vector.as3normalize();
		for (int i = 0; i < max; i++) {
			vx = points.getAsNumber3dtoX(i);
			vy = points.getAsNumber3dtoY();
			if(vx>0&&RIGHT){
				// The shift is zero at y = ±_maxY and grows toward y = 0. For example, _maxY 2, y
				// 1, x 3 and force 0.1 give 3 + 0.1·3·(1−4) = 2.1. LEFT uses the same formula, so
				// x −3 becomes −2.1 and both sides move toward the centre.
				vx = vx + _force * vx * (vy*vy-_maxY*_maxY);
				obj.vertices().points().setPropertyX(i, vx);
			}
			if(vx<0&&LEFT){
				vx = vx + _force * vx * (vy*vy-_maxY*_maxY);
				obj.vertices().points().setPropertyX(i, vx);
			}
			// Uses vx after any horizontal shift above, so enabling RIGHT or LEFT also changes the
			// vertical result.
			if(vy>0&&UP){
				vy = vy + _force * vy * (vx*vx-_maxX*_maxX);
				obj.vertices().points().setPropertyY(i, vy);
			}
			if(vy<0&&DOWN){
				vy = vy + _force * vy * (vx*vx-_maxX*_maxX);
				obj.vertices().points().setPropertyY(i, vy);
			}
		}
		obj.vertices().points().buffer().position(0); 
		Renderer.updataVBO(obj.vertices().points().buffer(), 4, GLES20.GL_ARRAY_BUFFER, obj.mVertexBufferObjectId);
		
	}

	public void setForce(float off) {
		this._force = off;
	}
}
