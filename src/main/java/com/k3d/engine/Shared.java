/*
 * Acts as a static registry for engine-wide objects: context, handler, scene, surface view,
 * renderer and several managers. Each lives in a private static field behind a same-named pair, a
 * no-argument getter and a one-argument setter. Getters return null until their setter runs, so
 * setup code must register objects before others read them; FPS, for example, calls context(),
 * textureManager(), fbufferManager() and renderer() while it runs. Setters only assign the field,
 * so a new value replaces the old without releasing it.
 */
package com.k3d.engine;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.ixtafen.makephoto.font.FontCacheManager;
import com.k3d.engine.Manager.FocusManager;
import com.k3d.engine.Manager.TouchManager;
import com.k3d.engine.core.FrameBufferManager;
import com.k3d.engine.core.QueueEventManager;
import com.k3d.engine.core.Renderer;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureManager;
import com.k3d.engine.core.ViewTextureManager;
import com.k3d.engine.shader.ShaderProgramManager;

public class Shared {
	
	private static Handler _handler;
	private static Scene scene;
	/**
	 * Held statically, so the stored Context stays reachable until it is replaced.
	 */
	private static Context _context;
	private static GLSurfaceView11 _SurfaceView;
	private static Renderer _renderer;
	private static FrameBufferManager _fBufferManager;
	private static ViewTextureManager _viewTextureManager;
	private static TextureManager _textureManager;  
	private static TouchManager _touchManager; 
	private static FocusManager _focusManager; 
	private static FontCacheManager _fontManager;  
	private static FrameLayout _frameLayout; 
	private static ShaderProgramManager _shaderManager;  
	private static QueueEventManager _queueEventManager;
	public static Handler handler() {
		return _handler;
	}

	public static void handler(Handler _handler) {
		Shared._handler = _handler;
	}
	/**
	 * FPS reads getMax() from this manager for its on-screen framebuffer count.
	 */
	public static FrameBufferManager fbufferManager() {
		return _fBufferManager;
	}

	public static void fbufferManager(FrameBufferManager fBufferManager) {
		Shared._fBufferManager = fBufferManager;
	}
	
	public static ViewTextureManager viewTextureManager() {
		return _viewTextureManager;
	}

	public static void viewTextureManager(ViewTextureManager viewTextureManager) {
		Shared._viewTextureManager = viewTextureManager;
	}
	
	
	
	
	
	 public static Scene scene() {
		return scene;
	}

	public static void scene(Scene scene) {
		Shared.scene = scene;
	}
	
	public static Context context() {
		return _context;
	}

	public static void context(Context context) {
		Shared._context = context;
	}
	 public static GLSurfaceView11 surfaceView() {
		return _SurfaceView;
	}

	public static void surfaceView(GLSurfaceView11 surfaceView) {
		Shared._SurfaceView = surfaceView;
	}

	/**
	 * FPS reads getMaxObj() from the renderer for the object count in its text.
	 */
	public static Renderer renderer() {
		return _renderer;
	}

	public static void renderer(Renderer r) {
		Shared._renderer = r;
	}
	/**
	 * FPS adds and later replaces its "fps" texture here, so this must be set before an FPS is
	 * built.
	 */
	public static TextureManager textureManager() {
		return _textureManager;
	}

	public static void textureManager(TextureManager textureManager) {
		Shared._textureManager = textureManager;
	}
	
	public static TouchManager touchManager() {
		return _touchManager;
	}

	public static void touchManager(TouchManager touchManager) {
		Shared._touchManager = touchManager;
	}
	public static FocusManager focusManager() {
		return _focusManager;
	}

	public static void focusManager(FocusManager _focusManager) {
		Shared._focusManager = _focusManager;
	}
	public static FontCacheManager fontManager() {
		return _fontManager;
	}

	public static void fontManager(FontCacheManager fontManager) {
		Shared._fontManager = fontManager;
	}
	public static FrameLayout frameLayout() {
		return _frameLayout;
	}

	public static void frameLayout(FrameLayout frameLayout) {
		Shared._frameLayout = frameLayout;
	}
	 /**
	  * Unlike the other pairs, this getter and setter start with a capital letter, so callers must
	  * use ShaderManager().
	  */
	 public static ShaderProgramManager ShaderManager() {
		return _shaderManager;
	}

	public static void ShaderManager(ShaderProgramManager ShaderManager) {
		Shared._shaderManager = ShaderManager;
	}
	
	  public static QueueEventManager queueEventManager() {
			return _queueEventManager;
		}

		public static void queueEventManager(QueueEventManager queueEventManager) {
			Shared._queueEventManager = queueEventManager;
		}

}
