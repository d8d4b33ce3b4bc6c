/*
 * Hosts an OpenGL ES 2 scene in a fullscreen activity and connects Android input, lifecycle and
 * activity results to it. onCreate resets the MakeShared singleton, builds the Scene and Renderer,
 * and registers them and the surface view in Shared. initScene sets up the touch and focus
 * managers and queues initDrawScene, which adds MainContraller and the start screen. Touches are
 * copied into Utils.mouseX/Y and queued on the surface view as runnables, and rendering runs
 * continuously only while a finger is down. The Handler lets other code show or hide a progress
 * dialog or finish the activity on the main thread, and photos picked elsewhere come back through
 * onActivityResult into the editor.
 */
package com.ixtafen.makephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixtafen.makephoto.Template.TemplateManager;
import com.ixtafen.makephoto.share.ShareView;
import com.k3d.engine.Config;
import com.k3d.engine.FPS;
import com.k3d.engine.Manager.FocusManager;
import com.k3d.engine.Manager.TouchManager;
import com.k3d.engine.MyGLSurfaceView;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.core.Renderer;
import com.k3d.engine.core.RendererActivity;
import com.k3d.engine.core.Scene;
import com.k3d.engine.event.GestureListenerEvent;
import com.k3d.engine.utils.Utilities;
import com.k3d.engine.vos.Number3d;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.renroro.Component.LoadindDialog;

public class Main extends RendererActivity {

	/**
	 * Of these codes, the handler below acts only on SHOW_DIALOG, HIDE_DIALOG and CLOSEAPP; any
	 * other code reaches its default branch and is ignored.
	 */
	public static final int K3D_REQUESTCODE = 1000;
	public static final int FINSISH_LOAD_WIDGET = 1001;
	public static final int FINSISH_LOAD_APP = 1002;
	public static final int START_LOAD_WIDGET = 1003;
	public static final int CHANGE_WIDGET = 1004;
	public static final int CHANGE_WIDGETPROVIDER = 1005;
	public static final int START_LOAD_SHORTCUT = 1006;
	public static final int CHANGE_SHORTCUT = 1007;
	public static final int DELETEAPP = 1008;
	public static final int APPINFO = 1009;
	public static final int RESTART = 1010;
	public static final int SHOW_DIALOG = 1011;
	public static final int HIDE_DIALOG = 1012;
	public static final int OPENINTENT = 1013;
	public static final int CLOSEAPP = 1014;

	/**
	 * onActivityResult only handles results carrying this request code, and only when they also
	 * carry data.
	 */
	public static final int PICKPHOTO_REQUEST_CODE = 300;

	static final boolean DEBUG_RESUME_TIME = false;
	static final boolean DEBUG_DUMP_LOG = false;
	static final boolean DEBUG_TOUCH = false;
	private static final int REQUEST_CODE = 1;

	Number3d _defaultPosUL;
	Number3d _defaultPosLR;

	Object3dContainer _sphere;

	FPS fps;
	MainContraller mainContraller;
	TouchPoint touchPont_mc;

	boolean isAddWidget = false;

	boolean isNeedToRestart = false;

	/**
	 * Created as a field of the activity, so it is bound to the main looper and its messages run
	 * on the UI thread. initDrawScene publishes it through Shared.handler so that other code can
	 * post toasts, dialogs and close requests to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj must be non-null, because its toString() becomes the dialog text. Any dialog
			// that is already open is dismissed first, so at most one is tracked.
			case SHOW_DIALOG:
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog = null;
				}
				// The dialog is indeterminate and cannot be cancelled by the user, so it stays
				// open until a HIDE_DIALOG message or onDestroy.
				dialog = ProgressDialog.show(Main.this, null, msg.obj.toString(), true, false);
				break;
			case HIDE_DIALOG:
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog = null;
				}
				break;
			case CLOSEAPP:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// getInstance() first creates an instance if none exists, and reset() then nulls it. The
		// getInstance() calls that follow therefore build a fresh MakeShared, which receives the
		// page name and a new TemplateManager.
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		Utilities.setIconSize();
		isNeedToRestart = false;
		Log.v("K3dEngine", "Activity onCreate");
		int _backgroundColor = Color.parseColor("#000010");
		// The status bar height is read before the FLAG_FULLSCREEN flags are applied. It is 0 if
		// the reflective lookup fails.
		Config.statusH = getStatusBarHeight(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MakeShared.getInstance().reset();
		if(MakeShared.isDebug){
			MakeShared.getInstance().nowPageName = "com.renroro.makephototemplate";
		}else{
			MakeShared.getInstance().nowPageName = Shared.context().getPackageName();	
		}

		MakeShared.getInstance().mTemplateManager = new TemplateManager();

		initRender();
		MakeShared.getInstance().clearCacheDir();
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed() is never called, so the back key does not finish the activity
		// here. Instead it pops the focus stack on the engine queue, unless MakeShared is locked,
		// and any exception is swallowed.
		try {
			Shared.queueEventManager().add(new Runnable() {
				public void run() {
					if (!MakeShared.getInstance().isLocked) {
						Shared.focusManager().pop();
					}
				}
			});
			// Resumes the surface and requests a frame, because in RENDERMODE_WHEN_DIRTY the scene
			// redraws only when a render is requested.
			Shared.surfaceView().onResume();
			Shared.surfaceView().requestRender();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	// Setup General GLSurfaceView stuff
	private void initRender() {
		scene = new Scene(this);
		Renderer r = new Renderer(scene);
		Shared.renderer(r);

		_glSurfaceView = new MyGLSurfaceView(this);
		// The client version and the configuration from glSurfaceViewConfig must be set before
		// setRenderer. setRenderMode must come after it.
		_glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceViewConfig();
		
		// The EGL context is kept across pauses, so GL resources can survive onPause.
		_glSurfaceView.setPreserveEGLContextOnPause(true);
		_glSurfaceView.setRenderer(r);
		_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		Shared.surfaceView(_glSurfaceView);
		onCreateSetContentView();
	}

	@Override
	public void initScene() {
		Shared.scene(scene);
		scene.backgroundColor().setAll(0x000000);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scene size is the display size in pixels. Aspect ratios of 1 make Utils.mouseX/Y equal
		// the raw touch coordinates, for example x=540 becomes mouseX=540.
		Scene.WindowWidth = dm.widthPixels;
		Scene.WindowHeight = dm.heightPixels;
		Scene.AspectRatioW = 1;
		Scene.AspectRatioH = 1;
		// The touch and focus managers are registered before initDrawScene is queued, because the
		// MainContraller constructor calls Shared.focusManager().add.
		TouchManager touchManager = new TouchManager(scene);
		Shared.touchManager(touchManager);
		FocusManager focusManager = new FocusManager();
		Shared.focusManager(focusManager);
		GestureListenerEvent.init();
		Shared.queueEventManager().add(new Runnable() {
			public void run() {
				initDrawScene();
			}
		});
	}

	// Init the scene ie. all objects you want to initially draw Add all you
	// 3DObjects, lights, cameras in here!
	@Override
	public void initDrawScene() {

		Log.v("K3dEngine", "onDrawInit");
		// The handler is published before MainContraller is built, since its close() and toasts
		// post through Shared.handler().
		Shared.handler(handler);
		mainContraller = new MainContraller();
		Shared.scene().addChild(mainContraller);

		Shared.surfaceView().requestRender();

		fps = new FPS(scene);

		StrartInterFaceView mStrartInterFaceView = new StrartInterFaceView();
		Shared.scene().addChild(mStrartInterFaceView);
		LoadindDialog.getInstance().reset();
	}

	// Update the scene ie. animation etc. stuff calculation. Here 3DObjects are
	// updated and moved
	@Override
	public void updateScene() {

		// fps stays null until initDrawScene has run on the queue, so updates before that point
		// skip the FPS count.
		if (fps != null)
			fps.doFps();
	}

	/**
	 * Returns true only when startActivityForResult did not throw. A missing activity or a
	 * SecurityException also shows a toast, while any other exception just returns false.
	 */
	public boolean startActivitySafely(Intent intent, int requestCode) {// 启动系统界面

		boolean startSuccess = false;

		try {
			startActivityForResult(intent, requestCode);
			startSuccess = true;
		} catch (ActivityNotFoundException e) {
			// 本地找不到能使用的界面
			Toast.makeText(this, "应用未安装", Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			// 不支持界面
			Toast.makeText(this, "应用未安装", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// 不支持界面

		}

		return startSuccess;
	}

	/**
	 * Looks up the platform's internal status_bar_height resource id by reflection and converts it
	 * to pixels. Any failure is logged and gives 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open progress dialog so it does not outlive the activity's window.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is paired: onResume starts mPageName and onPause ends it, with the same
		// name used in both.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On return from sharing, the loading dialog is hidden through the engine queue and the
		// flag is cleared, so this runs once per share.
		if (ShareView.isShareing) {
			Shared.queueEventManager().add(new Runnable() {
				public void run() {
					LoadindDialog.getInstance().hide();
				}
			});
			ShareView.isShareing = false;
		}

		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);


	}

	private final String mPageName = "com.ixtafen.makephoto";

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		// The super result is ignored and true is always returned. getAction() is not masked, so
		// multi-touch pointer actions match no case and are dropped.
		super.dispatchTouchEvent(motionevent);
		float x = motionevent.getX();
		float y = motionevent.getY();
		Utils.mouseX = x * Scene.AspectRatioW;
		Utils.mouseY = y * Scene.AspectRatioH;
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Shared.renderer().upataTime();
			// Rendering runs continuously while a finger is down, so drags redraw every frame. UP
			// and CANCEL switch it back to on-demand rendering.
			Shared.surfaceView().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			Shared.surfaceView().queueEvent(downRunnable);
			break;
		// A gesture the system cancels ends as onPause ends one: a touch-up that is no tap.
		case MotionEvent.ACTION_CANCEL:
			Shared.touchManager().onPause(scene);
		case MotionEvent.ACTION_UP:
			Shared.surfaceView().queueEvent(upRunnable);
			Shared.surfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			break;
		case MotionEvent.ACTION_MOVE:
			Shared.surfaceView().queueEvent(moveRunnable);
			break;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Each touch reaching the activity requests one frame. The method then returns false.
		Shared.surfaceView().requestRender();
		super.onTouchEvent(motionEvent);
		return false;
	}

	static final ArrayList<String> sDumpLogs = new ArrayList<String>();
	static Date sDateStamp = new Date();
	static DateFormat sDateFormat = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT,
			java.text.DateFormat.SHORT);

	public static void addDumpLog(String tag, String log, boolean debugLog) {
		// Logs to the debug log only when debugLog is true.
		if (debugLog) {
			Log.d(tag, log);
		}
	}

	private ProgressDialog dialog;

	private void addSystemLib() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				Shared.context();
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}
				}.execute();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful photo pick with non-null data is handled. The first path from the
		// SELECTED_PHOTOS extra goes to the editor on the engine queue.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PICKPHOTO_REQUEST_CODE && data != null) {

				// Get all path of selected photos
				final ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				Log.e("K3dEngine", "onActivityResult:" + photos.toString());
				Shared.queueEventManager().add(new Runnable() {
					public void run() {
						try {
							// A null first path posts a toast through the main handler, because
							// Toast must be created on the UI thread. An empty list or a missing
							// editor throws, and the exception is swallowed.
							if (photos.get(0) == null) {
								Runnable TOAST_THREAD = new Runnable() {
									@Override
									public void run() {
										Toast.makeText(Shared.context(), K3dResources.getString(R.string.failed_to_load_image), Toast.LENGTH_SHORT).show();
									}
								};
								Shared.handler().post(TOAST_THREAD);
							} else {
								mainContraller.eidtView.addPic(photos.get(0), false, true);

							}
						} catch (Exception e) {
						}
					}
				});

				Shared.surfaceView().requestRender();
			}

		}
	}
	

}
