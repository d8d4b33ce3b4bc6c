/*
 * Hosts the engine's GL surface view in an Activity and forwards lifecycle events to it and to the
 * shared touch manager. onCreate registers the activity with Shared, logs the wallpaper kind and
 * creates three Handlers. A subclass has to assign _glSurfaceView before glSurfaceViewConfig,
 * onCreateSetContentView, onResume or onPause run, because each of them dereferences it. The scene
 * hooks here are empty and meant to be overridden. The ISceneController getters hand out Handler
 * and Runnable pairs, so posting a Runnable to its Handler runs the matching hook on the thread
 * that created the Handlers.
 */
package com.k3d.engine.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.k3d.engine.GLSurfaceView11;
import com.k3d.engine.MainFrameLayout;
import com.k3d.engine.MyGLSurfaceView;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.interfaces.ISceneController;

public  class RendererActivity extends Activity implements ISceneController {
	public FrameLayout frameLayout;
	 protected MyGLSurfaceView _glSurfaceView;
	 private final String mPageName = "com.renroro.K3dEngine";
	
	 public Scene scene;
	 private Context mContext;

	protected boolean mUsesCoverageAa;
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// Translucent status and navigation bars exist only from API 19, so older devices keep
		// opaque system bars.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		Log.i("K3dEngine", "RendererActivity onCreate");
		// Must run before CheckWallpaper, which reads the context back through Shared.context().
		Shared.context(this);
		//检测是否启动了动态壁纸
		CheckWallpaper();
		// Handler() binds to the Looper of the calling thread, here the main thread, so hooks
		// posted through these handlers run on the UI thread.
		_initSceneHander = new Handler();
		_updateSceneHander = new Handler();
		_chnangeSceneHander = new Handler();
		
	}
	
	/**
	 * Has to run before a renderer is set on the view, since GLSurfaceView accepts a config
	 * chooser only then. Emulators get 8 bits per RGBA channel and devices get 5/6/5 RGB with no
	 * alpha; both ask for a 16-bit depth and an 8-bit stencil buffer.
	 */
	protected void glSurfaceViewConfig() {
		if(isEmulator(mContext)){
			_glSurfaceView.setEGLConfigChooser(8,8,8,8, 16, 8);
		}else{
			_glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		}
		
		_glSurfaceView.getHolder().setFormat(PixelFormat.RGB_888);
	}
	
	/**
	 * Returns true when the telephony device id equals a fixed value or Build.MODEL is one of two
	 * emulator model names. Any exception, such as a missing phone-state permission or a null
	 * TelephonyManager, makes the result false, even if the model check would have matched.
	 */
	public static boolean isEmulator(Context context) {
		boolean isEmulator = false;
	    try {
	        TelephonyManager tm = (TelephonyManager) context.
	        getSystemService(Context.TELEPHONY_SERVICE);
	        String imei = tm.getDeviceId();
	        if (imei != null && imei.equals("000000000000000")) {
	            isEmulator = true;
	        }
	        if ((Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"))) {
	            isEmulator = true;
	        }
	    } catch (Exception e) {
	        isEmulator = false;
	    }
	    return isEmulator;
	}
	protected GLSurfaceView11 glSurfaceView() {
        return this._glSurfaceView;
    }

	// -----------------------------------------------------
	// 创建根布局并设置为内容视图
	// -----------------------------------------------------
	protected void onCreateSetContentView() {
		// The GL view is added first, so it sits at the bottom of the frame's z-order and any view
		// added later draws over it.
		frameLayout = new MainFrameLayout(this);
		
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));  
		//将SurfaceView作为就主界面，显示在游戏的最下层
		frameLayout.addView(_glSurfaceView);
		setContentView(frameLayout);
		
		Shared.frameLayout(frameLayout);
		
	}

	// -----------------------------------------------------
	// 检测是否启动了动态壁纸
	// -----------------------------------------------------
	private void CheckWallpaper() {
		// Only logs: getWallpaperInfo returns null for a static image wallpaper and an info object
		// for a live one.
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(Shared.context());

		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
		if (wallpaperInfo != null) {
			// 动态壁纸
			Log.i("K3dEngine", "live wallpapers");
		} else {
			// 静态壁纸
			Log.i("K3dEngine", "static wallpapers");
		}
	}

	// -----------------------------------------------------
	// 界面恢复时调用，恢复渲染
	// -----------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i("K3dEngine", "_glSurfaceView.onResume()");
		// Restarts the GL render thread and requests one frame, so the surface is redrawn even
		// while the render mode is RENDERMODE_WHEN_DIRTY.
		_glSurfaceView.onResume();
		_glSurfaceView.requestRender();
		// Skipped while scene or the touch manager is null; otherwise the renderer's clock is
		// refreshed before the touch manager resumes with the current scene.
		if(scene!=null && Shared.touchManager()!=null){
			Shared.renderer().upataTime();
			Shared.touchManager().onResume(scene);
		}
	}

	// ----------------------------------------------------
	// Home键或电话打入此处会被挂起系统，这个函数会被调用
	// ---------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
		
		Log.i("K3dEngine", "_glSurfaceView.onPause()");
		// Queues a release at the last pointer position on the GL thread so a touch still held
		// when the activity leaves is ended, then stops continuous redraws.
		Shared.surfaceView().queueEvent(upRunnable);
		Shared.surfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Any exception, including one from a null touch manager, is swallowed so that
		// _glSurfaceView.onPause below still runs.
		try{
			Shared.touchManager().onPause(scene);
		}catch(Exception e){
			
		}
		_glSurfaceView.onPause();
	}

	@Override
	public void initScene() {
		
	}
	@Override
	public void updateScene() {
		
	}

	public void onInitScene() {
	}
	
	public void iChanged() {
		
	}

	public void onDrawInit() {

	}

	public void onUpdateScene() {
	}
	private boolean _renderContinuously;

	/**
	 * true redraws every frame on the GL thread; false redraws only when requestRender is called.
	 */
	public void renderContinuously(boolean enabled) {
		
		_renderContinuously = enabled;
		if(_renderContinuously){
			_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}else{
			_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		
	}
	

	
	protected Handler _updateSceneHander;
	protected Handler _initSceneHander;
	protected Handler _chnangeSceneHander;
	
	
	/**
	 * These runnables are final fields, so every getter call returns the same instance and
	 * Handler.removeCallbacks can match it.
	 */
	final Runnable _chnangeSceneRunnable = new Runnable() {
        public void run() {
            onDrawInit();
        }
	};
	
	final Runnable _initSceneRunnable = new Runnable() {
        public void run() {
            onInitScene();
        }
	};
	
	final Runnable _updateSceneRunnable = new Runnable() {
        public void run() {
            onUpdateScene();
        }
	};
	
	@Override
	public Handler getInitSceneHandler() {
		
		return _initSceneHander;
	}
	@Override
	public Handler getUpdateSceneHandler() {
		return _updateSceneHander;
	}
	@Override
	public Runnable getInitSceneRunnable() {
		return _initSceneRunnable;
	}
	@Override
	public Runnable getUpdateSceneRunnable() {
		return _updateSceneRunnable;
	}
	
	public void requestRender() {
		_glSurfaceView.requestRender();
	}
	@Override
	public void initDrawScene() {
		
	}
	
	@Override
	public Handler getChangedSceneHandler() {
		return _chnangeSceneHander;
	}
	@Override
	public Runnable getChangedSceneRunnable() {
		return _chnangeSceneRunnable;
	}
	
	
	//----------------------------------------------------------touch start-----------------------------------------------------------------------
	protected Runnable downRunnable = new Runnable() {
		@Override
		public void run() {
			Shared.touchManager().DOWN(Utils.mouseX * Scene.AspectRatioW,
					Utils.mouseY * Scene.AspectRatioH);
		}
	};
	
	protected Runnable moveRunnable = new Runnable() {
		@Override
		public void run() {
			Shared.touchManager().MOVE(Utils.mouseX*Scene.AspectRatioW,Utils.mouseY*Scene.AspectRatioH);
		}
	};
	
	/**
	 * Wrapped in try because onPause also queues it, when the touch manager may be null.
	 */
	protected Runnable upRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				Shared.touchManager().UP(Utils.mouseX*Scene.AspectRatioW,Utils.mouseY*Scene.AspectRatioH);
			}catch(Exception e){
				
			}
			
		}
	};
	//----------------------------------------------------------touch end-----------------------------------------------------------------------

	
	
}
