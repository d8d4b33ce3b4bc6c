/*
 * Contract for a node that keeps Object3d children in an ordered list, reached by index, name or
 * the object itself. It also exposes the node's own matrices, position, alpha and depth-test flag.
 */
package com.k3d.engine.api.interfaces;

import com.k3d.engine.api.core.Object3d;

import java.util.ArrayList;

public interface IObject3dContainer{
	Object parent();
	int numChildren();
	ArrayList<Object3d> getChildList();
	void addChild(Object3d pObject3d);
	boolean removeChild(Object3d pObject3d);
	boolean moveChild(Object3d pObject3d, IObject3dContainer obj3dc);
	void addChildAt(Object3d pObject3d, int index);
	Object3d removeChildAt(int index);
	Object3d getChildAt(int index);
	Object3d getChildByName(String name);
	int getChildIndexOf(Object3d pObject3d);

	/********************************************************自身变换信息*****************************************************/
	public float[] getMVP();
	public float[] getFBMM();
	public float[] getMM();
	public boolean getDEPTH_TEST();
	public float getY();
	public float getX();
	public float getAlpha();
}
