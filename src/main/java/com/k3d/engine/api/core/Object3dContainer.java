package com.k3d.engine.api.core;

import com.k3d.engine.api.interfaces.IObject3dContainer;

import java.util.ArrayList;

/**
 * An Object3d with ordered children, drawn after it in list order, so later children lie on top.
 */
public class Object3dContainer extends Object3d implements IObject3dContainer {

	protected ArrayList<Object3d> _children = new ArrayList<Object3d>();

	public Object3dContainer(int maxVertices, int maxFaces) {
		super(maxVertices, maxFaces);
	}

	public void addChild(Object3d obj) {
		addChildAt(obj, _children.size());
	}

	/**
	 * An object that already has a parent is taken out of it first, without being disposed.
	 */
	public void addChildAt(Object3d obj, int index) {
		if (obj._parent != null) {
			obj._parent.getChildList().remove(obj);
		}
		_children.add(index, obj);
		obj._parent = this;
	}

	public boolean removeChild(Object3d obj) {
		if (!_children.remove(obj)) {
			return false;
		}
		obj._parent = null;
		destroy(obj);
		return true;
	}

	public Object3d removeChildAt(int index) {
		Object3d obj = _children.get(index);
		removeChild(obj);
		return obj;
	}

	/**
	 * Moves the child to another container; it stays alive, so nothing is disposed.
	 */
	public boolean moveChild(Object3d obj, IObject3dContainer newParent) {
		if (!_children.contains(obj)) {
			return false;
		}
		newParent.addChild(obj);
		return true;
	}

	public Object3d getChildAt(int index) {
		return _children.get(index);
	}

	public Object3d getChildByName(String name) {
		for (Object3d o : _children) {
			if (name.equals(o.name())) {
				return o;
			}
		}
		return null;
	}

	public int getChildIndexOf(Object3d obj) {
		return _children.indexOf(obj);
	}

	public int numChildren() {
		return _children.size();
	}

	public ArrayList<Object3d> getChildList() {
		return _children;
	}

	/**
	 * An object leaving the tree: its dispose() hook runs, then its children leave with it, then
	 * its GL resources are freed. The children lose their parent, so a later removeFromParent
	 * does not destroy them again.
	 */
	public static void destroy(Object3d obj) {
		obj.dispose();
		if (obj instanceof Object3dContainer) {
			for (Object3d child : new ArrayList<Object3d>(((Object3dContainer) obj)._children)) {
				child._parent = null;
				destroy(child);
			}
		}
		obj.clear();
	}
}
