package com.k3d.engine.Manager;

import com.k3d.engine.Config;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.core.Scene;

import java.util.ArrayList;

/**
 * Turns the activity's touches (pixels, run on the GL thread) into the objects' TouchEvent calls.
 * On a touch down the visible objects are visited from the topmost down (a child above its
 * parent, a later child above an earlier one); each touchEnble one gets onMouseDown with whether
 * the point hits it, until one returns true (it takes the touch) or a touchBroke object is passed.
 * The topmost hit object whose onPress does not return true is pressed. Moves and the touch up go
 * to every object that had the touch down; the pressed one gets onRelease if the touch ends on it
 * without having moved away from where it went down.
 */
public class TouchManager {

	private Scene _scene;
	private ArrayList<Object3d> _downList = new ArrayList<Object3d>();
	private Object3d _pressed;
	private float _downX, _downY;

	public TouchManager(Scene scene) {
		_scene = scene;
	}

	public void DOWN(float x, float y) {
		_downList.clear();
		_pressed = null;
		_downX = x;
		_downY = y;
		ArrayList<Object3d> order = new ArrayList<Object3d>();
		topmostFirst(_scene.root(), order);
		for (Object3d obj : order) {
			if (obj.touchEnble) {
				boolean hit = Utils.checkHit(obj, x, y);
				obj.isMouseDown = hit;
				_downList.add(obj);
				boolean taken = obj.onMouseDown(x, y, hit);
				if (hit && _pressed == null && obj.checkOnPress()) {
					_pressed = obj;
				}
				if (taken) {
					break;
				}
			}
			if (obj.touchBroke) {
				break;
			}
		}
	}

	public void MOVE(float x, float y) {
		for (Object3d obj : new ArrayList<Object3d>(_downList)) {
			obj.onMove(x, y);
		}
	}

	public void UP(float x, float y) {
		ArrayList<Object3d> downList = new ArrayList<Object3d>(_downList);
		Object3d pressed = _pressed;
		_downList.clear();
		_pressed = null;
		for (Object3d obj : downList) {
			obj.onMouseUp(x, y);
		}
		if (pressed != null && Utils.distance(_downX, _downY, x, y) <= 15 * Config.scale
				&& Utils.checkHit(pressed, x, y)) {
			pressed.onRelease();
		}
		for (Object3d obj : downList) {
			obj.isMouseDown = false;
		}
	}

	/** A paused activity never sees this touch end as a tap. */
	public void onPause(Scene scene) {
		_pressed = null;
	}

	/** Nothing is held across a pause. */
	public void onResume(Scene scene) {
	}

	private static void topmostFirst(Object3d obj, ArrayList<Object3d> order) {
		if (obj instanceof Object3dContainer) {
			ArrayList<Object3d> children = ((Object3dContainer) obj).getChildList();
			for (int i = children.size() - 1; i >= 0; i--) {
				if (children.get(i).isVisible()) {
					topmostFirst(children.get(i), order);
				}
			}
		}
		order.add(obj);
	}
}
