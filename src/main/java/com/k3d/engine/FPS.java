/*
 * Measures frame rate over one-second samples and shows it as text in a scene. The constructor
 * registers a texture under the id "fps". doFps, called once per frame, counts frames; when a
 * sample closes, it computes the rate, logs it with free memory and redraws the "fps" texture with
 * rate, memory and manager and renderer maxima. Context and managers come from Shared, so they
 * must be set before construction. The label and version line exist only when this class's own
 * DEBUG_MODE is true.
 */
package com.k3d.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.core.Scene;
import com.k3d.engine.objectPrimitives.TextFile;

public class FPS {
	/**
	 * Shortest sample window in milliseconds; the rate is recomputed only once this much time has
	 * passed.
	 */
	public final static int FRAMERATE_SAMPLEINTERVAL_MS = 1000;
	/**
	 * Separate from Config.DEBUG_MODE; with false, no label is created and fpsLabel stays null.
	 */
	private boolean DEBUG_MODE=false;
	
	private boolean _logFps             = false;
	private ActivityManager _activityManager;
	private ActivityManager.MemoryInfo _memoryInfo;
	private long _timeLastSample;
	private long _frameCount         = 0;
	private float _fps                = 0;
	Scene scene;
	public FPS(Scene target){
		scene=target;
		_activityManager = (ActivityManager) Shared.context().getSystemService(Context.ACTIVITY_SERVICE);
		 _memoryInfo      = new ActivityManager.MemoryInfo();
		
		 
		// The placeholder text sets the first label size; after upload the bitmap is recycled and
		// only its dimensions are read.
		Bitmap temp=TextFile.configTextBitmap(Utils.getFontSize(24), "sans", "FPS:00");
		Shared.textureManager().addTextureId(temp, "fps", false);
		temp.recycle();
		if(DEBUG_MODE){
			fpsLabel=new TextFile(temp.getWidth(),temp.getHeight(),1,1);
			fpsLabel.setPostion(-scene.width/2+fpsLabel.frameW/2, scene.height/2-fpsLabel.frameH/2);
			target.addChild(fpsLabel);
			fpsLabel.textures().addById("fps");
		}
		
		if(DEBUG_MODE){
			
			temp=TextFile.configTextBitmap(Utils.getFontSize(24), "sans", " "+getVersion(Shared.context()), Color.rgb(255, 255, 255));
			Object3dContainer ver=new TextFile(temp);
			// Puts the version line just below the FPS label, so it relies on the label made in
			// the block above.
			ver.setY(fpsLabel.getY()-fpsLabel.frameH);
			ver.setX(-scene.width/2+ver.frameW/2);
			target.addChild(ver);
		}
	}
	/**
	 * Returns "versionName:<name> code:<code>", or "version_unknown" if the package lookup throws.
	 */
	public static String getVersion(Context c){
	    String strVersionName = "version_unknown";
	    PackageManager versionmanager = c.getPackageManager();
	    try {
	           PackageInfo pi = versionmanager.getPackageInfo(c.getPackageName(), 0);
	           strVersionName = "versionName:" + pi.versionName +" code:"+pi.versionCode ;
	       } catch (PackageManager.NameNotFoundException e) {
	           e.printStackTrace();
	   }
	    return strVersionName;
	}
	Object3dContainer fpsLabel;
	
	/**
	 * Enabling resets the window to now, so the first rate covers only frames after this call.
	 */
	public void logFps(boolean value){
		_logFps=value;
		 if (_logFps) {
		        _timeLastSample = System.currentTimeMillis();
		        _frameCount     = 0;
		    }
	}
	public float fps()
	{
	    return _fps;
	}
	public long availMem()
	{
	    _activityManager.getMemoryInfo(_memoryInfo);
	    return _memoryInfo.availMem;
	}
	
	/**
	 * Without logFps(true), _timeLastSample starts at 0, so the first call closes a sample at
	 * once.
	 */
	public void doFps(){
		_frameCount++;
		 // Calculate fps
        long now      = System.currentTimeMillis();
        long sampleMs = now - _timeLastSample;

        if (sampleMs >= FRAMERATE_SAMPLEINTERVAL_MS)
        {
            // Example: 45 frames over 1500 ms gives 45 / 1.5 = 30 fps.
            _fps              = _frameCount / (sampleMs / 1000.0f);
            _activityManager.getMemoryInfo(_memoryInfo);
            // Integer division by 1048576 turns bytes into whole megabytes.
            Log.v(K3d.TAG, "FPS: " + Math.round(_fps) + ", availMem: " + Math.round((_memoryInfo.availMem / 1048576L))+"MB");
            _timeLastSample = now;
            _frameCount     = 0;
            
            Bitmap temp=TextFile.configTextBitmap(Utils.getFontSize(24), "sans", "FPS: " + Math.round(_fps) + ", availMem: " + Math.round((_memoryInfo.availMem / 1048576L))+ "MB,Tex:"+ Shared.textureManager().getMax()+",fbo:"+Shared.fbufferManager().getMax()
            		+",obj:"+Shared.renderer().getMaxObj());
            Shared.textureManager().replaceTextureId(temp, "fps", false);
            temp.recycle();
            
            if(DEBUG_MODE){
            	
            	// The label is rebuilt, not resized, because new text can change the bitmap width;
            	// it uses the just-replaced "fps" texture.
            	scene.removeChild(fpsLabel);
            	fpsLabel=null;
            	
            	fpsLabel=new TextFile(temp.getWidth(),temp.getHeight(),1,1);
            	scene.addChild(fpsLabel);
            	fpsLabel.textures().addById("fps");
            	fpsLabel.setPostion(-scene.width/2+fpsLabel.frameW/2, scene.height/2-fpsLabel.frameH/2);
        		
        		
        	}
        }
		
	}
	
}
