package com.k3d.engine.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.k3d.engine.Shared;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.interfaces.IDirtyParent;
import com.k3d.engine.interfaces.ISceneController;
import com.k3d.engine.vos.Color4Managed;

/**
 * The root of what is drawn. The sizes are pixels: width and height of the GL surface, and the
 * window's size from the display metrics.
 */
public class Scene implements IDirtyParent {

	public static float width, height;
	public static float WindowWidth, WindowHeight;
	/** Touch coordinates are multiplied by these. */
	public static float AspectRatioW = 1, AspectRatioH = 1;
	/** Height of the system navigation bar the surface lies under, 0 where there is none. */
	public static float navigationBarH;

	private ISceneController _controller;
	private Object3dContainer _root = new Object3dContainer(0, 0);
	private Color4Managed _backgroundColor = new Color4Managed(0, 0, 0, 255, this);

	public Scene(ISceneController controller) {
		_controller = controller;
	}

	public void addChild(Object3d obj) {
		_root.addChild(obj);
	}

	public boolean removeChild(Object3d obj) {
		return _root.removeChild(obj);
	}

	public Object3dContainer root() {
		return _root;
	}

	public Color4Managed backgroundColor() {
		return _backgroundColor;
	}

	public void onDirty() {
		Shared.surfaceView().requestRender();
	}

	/** Once, when the first surface exists. */
	void init() {
		_controller.initScene();
		_controller.getInitSceneHandler().post(_controller.getInitSceneRunnable());
	}

	/** Every frame. */
	void update() {
		_controller.updateScene();
		_controller.getUpdateSceneHandler().post(_controller.getUpdateSceneRunnable());
	}

	void changed() {
		_controller.getChangedSceneHandler().post(_controller.getChangedSceneRunnable());
	}

	/**
	 * The part of the real screen height the window does not cover, which is where the navigation
	 * bar sits.
	 */
	static float readNavigationBarH(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics real = new DisplayMetrics();
		DisplayMetrics usable = new DisplayMetrics();
		display.getRealMetrics(real);
		display.getMetrics(usable);
		return Math.max(0, real.heightPixels - usable.heightPixels);
	}
}
