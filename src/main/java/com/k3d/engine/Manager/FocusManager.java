package com.k3d.engine.Manager;

import com.k3d.engine.api.core.Object3d;

import java.util.ArrayList;

/**
 * The stack of views that Back closes, newest last.
 */
public class FocusManager {

	private ArrayList<Object3d> _stack = new ArrayList<Object3d>();

	/** A view already on the stack moves to the top. */
	public void add(Object3d obj) {
		_stack.remove(obj);
		_stack.add(obj);
	}

	public void remove(Object3d obj) {
		_stack.remove(obj);
	}

	/**
	 * Takes the newest view off and calls its close(). Views that have already left the tree are
	 * dropped on the way.
	 */
	public void pop() {
		while (!_stack.isEmpty()) {
			Object3d obj = _stack.remove(_stack.size() - 1);
			if (obj.parent() != null) {
				obj.close();
				return;
			}
		}
	}
}
