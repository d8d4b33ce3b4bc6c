/*
 * Renders a MovieClip into an offscreen texture and reads it back into a Bitmap, which reaches the
 * listener through the engine's event queue. It also offers two ways to store a bitmap. One writes
 * a timestamped PNG into a MakePhoto folder on external storage and asks the media scanner to
 * index it. The other hands the bitmap to a background task that saves it to the app cache.
 */
package org.renroro.Component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.UUID;

public class SavePng 
{
	Bitmap bitmap;
	public SavePng(MovieClip target,float w,float h)
	{
		// A random UUID makes the framebuffer key unique, so repeated captures never share a
		// registered entry.
		String keyname="fuck"+UUID.randomUUID().toString();
	    final int mFramebufferWidth = (int)w;
	    final int mFramebufferHeight = (int)h;
	    int mFBTexture1 = Shared.renderer().createTargetTexture(mFramebufferWidth, mFramebufferHeight);
	    int[] mFramebuffer1 = Shared.renderer().createFrameBuffer(mFramebufferWidth, mFramebufferHeight, mFBTexture1);
	    
	    Shared.fbufferManager().addFramebufferID(keyname, mFramebufferWidth, mFramebufferHeight, mFBTexture1, mFramebuffer1);
		
		// The scale maps the capture into a 512-tall target (h = 1024 gives 0.5) and is then
		// corrected by the window-to-usable-scene height ratio.
		float cutScale=512f/mFramebufferHeight;
		float scale=cutScale*(Scene.WindowHeight/(Scene.height-Scene.navigationBarH));
		Shared.renderer().drawFrameObjectByScale(target, keyname, scale);
		// The read-back is synchronous, so it must run on the GL thread right after the draw.
		bitmap = saveTexture(mFBTexture1, mFramebufferWidth, mFramebufferHeight);
		
		// Deferring delivery through the queue lets addSaveListener, called just after
		// construction, set CBobj before the bitmap is handed over.
		Shared.queueEventManager().add(new Runnable() 
		{
			@Override
			public void run() 
			{
				CBobj.onCompelete(bitmap);
			}
		});
	}
	
	/**
	 * Attaches the texture to a temporary framebuffer and reads width×height RGBA bytes into an
	 * ARGB_8888 bitmap. It then rebinds the default framebuffer 0 and deletes the temporary one,
	 * so the caller's binding is left at 0.
	 */
	public static Bitmap saveTexture(int texture, int width, int height) 
	{
		int[] frame = new int[1];
		GLES20.glGenFramebuffers(1, frame, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				texture, 0);
		ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(buffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glDeleteFramebuffers(1, frame, 0);
		return bitmap;
	}
	
	onSavePngInterface CBobj;
	
	public void addSaveListener(onSavePngInterface cb)
	{
		CBobj=cb;
	}
	
	public static void saveToPhotoLib(final  Bitmap bitmap,final onSavePngInterface CBobj)
	{
		Runnable SAVE_THREAD = new Runnable()
		{
			public void run()
			{
				File appDir = new File(Environment.getExternalStorageDirectory(), "MakePhoto");

				if (!appDir.exists())
				{
					appDir.mkdir();
				}
				// Naming the file with the current milliseconds gives each save a new file.
				String fileName ="" + System.currentTimeMillis() + ".png";
				final File file = new File(appDir, fileName);
				boolean saved = false;
				try
				{
					FileOutputStream fos = new FileOutputStream(file);
					// saved becomes true only if compress reports success; an IOException while
					// flushing or closing resets it to false.
					saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					saved = false;
					e.printStackTrace();
				}
				// A picture that was not written is neither scanned nor told as saved.
				if(!saved)
				{
					LoadindDialog.getInstance().hide();
					new BaseDialog(Shared.context().getResources().getString(R.string.failed_to_save_to_gallery),false);
					return;
				}
//				保存图片后发送广播通知更新数据库
				Shared.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file.getPath())));
				// With a callback, the caller handles the path and the overlay; without one, this
				// method hides the overlay and shows the success dialog itself.
				if(CBobj!=null)
				{
					CBobj.onCompelete(file.getPath());
				}
				else
				{
					LoadindDialog.getInstance().hide();
					new BaseDialog(Shared.context().getResources().getString(R.string.successfully_save_to_gallery),false);
				}
			}
		};
		// The work runs on the looper of Shared.handler(); no thread is created here.
		Shared.handler().post(SAVE_THREAD);
	}
	public static void saveToPath(final Bitmap bitmap,final onSavePngInterface CBobj)
	{
		// Posting to the main looper means the task in SaveToPathRunnable is started from the main
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new SaveToPathRunnable(bitmap, CBobj));
	}


	/**
	 * Delivers either a saved file path or a captured bitmap, depending on which overload is
	 * called.
	 */
	public interface onSavePngInterface
	{
		void onCompelete(String file);
		void onCompelete(Bitmap bitmap);
	}
}
