/*
 * Stand-in for the device's GL surface (EGL), for runs under Robolectric. Robolectric has no EGL,
 * so a GLSurfaceView's GL thread starts but its renderer never gets a surface or a frame. This
 * does what EGL does on a phone and no more: on the view's GL thread it gives the renderer its
 * surface (onSurfaceCreated, then onSurfaceChanged with the view's size) and draws frames
 * (onDrawFrame) when asked, each time waiting until the GL thread has run them. Drawing itself is
 * left to Robolectric's GLES20, which draws nothing.
 */
package com.k3d.engine.device;

import android.opengl.GLSurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GLDevice {

	private final GLSurfaceView view;
	private final GLSurfaceView.Renderer renderer;
	private volatile Thread glThread;

	public GLDevice(GLSurfaceView view, GLSurfaceView.Renderer renderer) {
		this.view = view;
		this.renderer = renderer;
	}

	public void createSurface() {
		runOnGlThread(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		});
	}

	/**
	 * Draws one frame, then waits for the events the frame queued on the GL thread, which a
	 * device runs before its next frame.
	 */
	public void drawFrame() {
		runOnGlThread(() -> renderer.onDrawFrame(null));
		runOnGlThread(() -> { });
	}

	/**
	 * Runs r on the GL thread and waits for it; what it throws is thrown here.
	 */
	public void runOnGlThread(Runnable r) {
		if (Thread.currentThread() == glThread) {
			r.run();
			return;
		}
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		view.queueEvent(() -> {
			glThread = Thread.currentThread();
			try {
				r.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) {
				throw new IllegalStateException("the GL thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failure[0] != null) {
			throw new RuntimeException(failure[0]);
		}
	}
}
