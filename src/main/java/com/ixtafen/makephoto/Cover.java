/*
 * A cover tile that loads its image in the background and swaps it in for a placeholder. showImage
 * posts to the main thread, where an AsyncTask decodes the bitmap and then queues the scene update
 * on the engine's event queue. removeImage cancels or undoes that work, and removeCount ties each
 * load to the remove calls made since it began. The code expects child 0 to be the placeholder and
 * child 1 a nine-slice border that is resized around the image.
 */
package com.ixtafen.makephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

import org.renroro.Component.Scale9Grid;

public class Cover extends MovieClip {

	
	String imagePath;
	
	private MovieClip image_mc;
	private AsyncTask loadingAsy; 
	
	boolean isTempPath;
	boolean isHaveImage=false;
	boolean isLoading=false;
	// Counts removeImage calls; a load begun before the latest one adds no image.
	volatile int removeCount=0;
	
	
	public Cover(String $imagePath,boolean $isTempPath) {
		
		imagePath = $imagePath;
		isTempPath =  $isTempPath;
		
		
	}
	
	
	public void showImage(){
		if(!isHaveImage){
			isHaveImage = true;
			isLoading = true;
			// Snapshot of removeCount; if it differs when the posted work runs, a removeImage came
			// in between and the load is dropped.
			final int load = removeCount;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(load != removeCount){
						return;
					}
					loadingAsy= new AsyncTask<Void, Void, android.graphics.Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {

							Bitmap bmp = null;
							
							// Temp paths are read from assets and the rest from the app's files
							// directory as a mutable copy; a failed decode leaves bmp null.
							if(isTempPath){
								if(MakeShared.isDebug){
									bmp = Utils.makeBitmapFromAssets(Shared.context(), imagePath);
								}else{
									bmp = Utils.makeBitmapFromAssets(Shared.context(), imagePath);
								}
							}else{
								try {
									bmp = BitmapFactory.decodeFile(Shared.context().getFilesDir()+"/"+imagePath).copy(Bitmap.Config.ARGB_8888, true);
								} catch (Exception e) {
								}
							}
							
							
							return bmp;
						}

						@Override
						protected void onPostExecute(final Bitmap result) {
							isLoading = false;
							

								// Scene changes run through the engine's queue rather than in this
								// UI-thread callback, and a render is requested so the new frame
								// gets drawn.
								Shared.queueEventManager().add(new Runnable() {
									@Override
									public void run() {
										
										// A cover removed since the load began, or a file that gave no
										// bitmap, keeps its placeholder.
										if(load != removeCount || result == null){
											return;
										}
										try {
											Cover.this.getChildAt(0).isVisible(false);
											
										} catch (Exception e) {
											return;
										}
										image_mc = new MovieClip(result);
										addChild(image_mc);
										
										image_mc.alpha=0;
										TweenLite.to(image_mc, 0.5f, new TLObj("alpha", 1));
										
										float tmpH,tmpW;
										
										if(Config.scale<=1){
											tmpH = 860*Config.scale;
											tmpW = 660*Config.scale;
										}else{
											tmpH = 860;
											tmpW = 660;
										}
										
										
										// The image is scaled to fit the height left after the
										// bars, then capped at 74% of scene width. At Config.scale
										// 1, height 1920, no navigation bar and an action bar 120
										// high, scale is 720/430≈1.67; 660×1.67 exceeds 799.2 on a
										// 1080-wide scene, so scale becomes 799.2/660≈1.21.
										float scale = (Scene.height/2-Scene.navigationBarH-NavActionBar.getInstance().frameH*2)/(tmpH/2);
										if(tmpW*scale>Scene.width*0.74f){
											scale = (Scene.width*0.74f)/tmpW;
										}
										image_mc.setScale(scale,scale);
										
										
										setFrame(image_mc.frameW*scale, image_mc.frameH*scale);
										
										getChildAt(1).setScale(1, 1);
										Scale9Grid.ScaleTo((MovieClip) getChildAt(1), (int) (60*Config.scale), (int)(image_mc.frameW*scale+70*Config.scale), (int)(image_mc.frameH*scale+70*Config.scale),4, 4);
										

									}
								});
								Shared.surfaceView().requestRender();
							
						}

					}.execute();
					
					
				}
			});
			
		}
	}
	public void removeImage(){
		if(isHaveImage){
			removeCount++;
			// While loading, cancelling stops onPostExecute, and removeCount drops a load whose task
			// is not made yet or whose image is still queued, so no image is added.
			if(isLoading){
				if(loadingAsy!=null){
					loadingAsy.cancel(true);
				}
			}else{
				if(image_mc!=null){
					image_mc.removeFromParent();
					image_mc=null;
				}
				getChildAt(0).isVisible(true);
			}
			isHaveImage=false;
		}
	}
	/**
	 * The new path is set before remove and show so the reload reads it.
	 */
	public void refreshCover(String $path){
		imagePath = $path;
		removeImage();
		showImage();
		
	}
	
}
