package com.k3d.engine.interfaces;

import android.os.Handler;

/**
 * What the Scene calls on its activity: initScene once the first surface exists, updateScene every
 * frame (both on the GL thread), and the runnables posted to their handlers afterwards.
 */
public interface ISceneController {
	void initScene();
	void updateScene();
	void initDrawScene();

	Handler getInitSceneHandler();
	Handler getUpdateSceneHandler();
	Handler getChangedSceneHandler();

	Runnable getInitSceneRunnable();
	Runnable getUpdateSceneRunnable();
	Runnable getChangedSceneRunnable();
}
