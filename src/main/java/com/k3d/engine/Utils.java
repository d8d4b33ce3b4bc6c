/*
 * Static helpers load bitmaps from assets, resources, other installed packages, files and content
 * URIs, then resize them by the global Config.scale. Other helpers convert layout sizes to world
 * units through RELATIVESIZE, project objects to screen space for touch hit tests, and compute row
 * layouts. Most loaders decode a stream and then pass the result to mipmap, which recycles its
 * input whenever it scales. The hit test runs checkHit, multiplyX/multiplyY, isInsideTriangle and
 * triangleArea over shared static scratch points, so calls to checkHit must not overlap across
 * threads.
 */
package com.k3d.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.api.interfaces.IObject3dContainer;
import com.k3d.engine.core.Scene;
import com.k3d.engine.utils.Utilities;
import com.k3d.engine.vos.Vector3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Utils {

	private static final int BYTES_PER_FLOAT = 4;

	/**
	 * Number of layout units per world unit; sizes such as frameW are divided by it, so a 512-wide
	 * frame spans 2 world units.
	 */
	public static final float RELATIVESIZE = 256;
	/**
	 * Degrees-to-radians factor, so 90 * DEG is about 1.5708.
	 */
	public static final float DEG=(float)0.017453292;//(PI/180)
	
	public static long nowTime=0;
	
	/**
	 * Converts a layout size to world units; 128 gives 0.5.
	 */
	public static float getWith(float size){
		
		float result=size/RELATIVESIZE;
		return result;
	}
	
	/**
	 * The package manager comes from Shared.context(), not the context argument. A missing package
	 * or asset is printed and yields null, and a decoded bitmap goes through mipmap only when
	 * Config.scale differs from 1.
	 */
	public static Bitmap BmpFromAssetsApk(Context context, String name, String packName){
		Bitmap bitmap = null;
		PackageManager pm = Shared.context().getPackageManager();
		try{
			Resources zfResources = null;
			zfResources = pm.getResourcesForApplication(packName);
			InputStream zfInputStream;
			try{
				zfInputStream = zfResources.getAssets().open(name);
				try{		
						bitmap = BitmapFactory.decodeStream(zfInputStream);
					}
					finally{
						try{
							zfInputStream.close();
						}
						catch (IOException e) {
						}
					}		
			}
			catch (IOException e) {
				e.printStackTrace();
			}	
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(bitmap!=null&&Config.scale!=1.f){
			bitmap=mipmap(bitmap);
		}
		return bitmap;
	}
	
	public static Bitmap BmpFromApk(Context context, String drawable,String packName,boolean fil){
		Bitmap bitmap = null;
		PackageManager pm = Shared.context().getPackageManager();
		try{
			Resources zfResources = null;
			zfResources = pm.getResourcesForApplication(packName);
			// The drawable is looked up by name in the other package; 0 means no such drawable, so
			// null is returned before any stream is opened.
			int  resId  =  zfResources.getIdentifier(drawable,"drawable",packName); 
			if(resId==0){
				return bitmap;
			}
			InputStream zfInputStream;
			zfInputStream = zfResources.openRawResource(resId);
			try
			{
				bitmap = BitmapFactory.decodeStream(zfInputStream);
			}
			finally
			{
				try
				{
					zfInputStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// When fil is true the bitmap is sized to Config.iconWidth instead of Config.scale, using
		// the factor iconWidth / width, e.g. 96 / 192 = 0.5; the float cast keeps integer division
		// from truncating that to 0.
		if(bitmap!=null){
			if(fil)
				bitmap=Utilities.mipmap(bitmap,(float)Config.iconWidth/bitmap.getWidth());
			else if(Config.scale!=1.f){
				bitmap=mipmap(bitmap);
			}
		}
		return bitmap;
	}
	
	public static Bitmap makeBitmapFromDrawable(Context context,Drawable theDrawable){
		// The cast throws ClassCastException for drawables that are not BitmapDrawable; the bitmap
		// the drawable holds is returned as is.
		BitmapDrawable zfBitmapDrawable = (BitmapDrawable) theDrawable;
		Bitmap zfBitmap = zfBitmapDrawable.getBitmap();
		return zfBitmap;
	}
	
	public static Bitmap makeBitmapFromAssets(Context context, String name){
		Bitmap bitmap = null;
		InputStream zfInputStream = null;
		try
		{
			zfInputStream = context.getResources().getAssets().open
			(name);
			bitmap = BitmapFactory.decodeStream(zfInputStream);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(zfInputStream!=null)zfInputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		// Unlike the other loaders, asset bitmaps are only shrunk: a Config.scale above 1 leaves
		// them at decoded size.
		if(bitmap!=null&&Config.scale<1){
			bitmap=mipmap(bitmap);
		}
		return bitmap;
	}
	
	 /**
	  * The url is opened as a local file path. A missing file leaves fs null and skips decoding.
	  * The EXIF orientation is then read from the same path, so an image stored sideways is turned
	  * upright.
	  */
	 public static Bitmap GetLocalOrNetBitmap(String url) 
	    { 
	        Bitmap bitmap = null; 
	        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
			bfOptions.inDither=false;                     //Disable Dithering mode
			bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
			// 12 KB scratch buffer the decoder uses during decoding.
			bfOptions.inTempStorage=new byte[12 * 1024];
			File file=new File(url);
			FileInputStream fs=null;
			try {
			    fs = new FileInputStream(file);
			} catch (FileNotFoundException e) {
			    e.printStackTrace();
			}
			if(fs!=null)
			try {
			    bitmap=BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions); 
			} catch (IOException e) {
			    e.printStackTrace();
			} finally{ 
			    if(fs!=null) {
			        try {
			            fs.close();
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
			    }
			}
	        
	        // rotate according to the EXIF orientation of the image file
	        int degree  = 0;  
	        ExifInterface exif = null;  
	        try {  
	            exif = new ExifInterface(url);  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	        if (exif != null) {  
	            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
	                    ExifInterface.ORIENTATION_UNDEFINED);  
	            switch (ori) {  
	            case ExifInterface.ORIENTATION_ROTATE_90:  
	                degree = 90;  
	                break;  
	            case ExifInterface.ORIENTATION_ROTATE_180:  
	                degree = 180;  
	                break;  
	            case ExifInterface.ORIENTATION_ROTATE_270:  
	                degree = 270;  
	                break;  
	            }  
	        } 
	        // A rotated, filtered copy is built and the original is recycled, so callers hold only
	        // the returned bitmap; ORIENTATION_ROTATE_90 on a 640x480 image returns 480x640.
	        if (degree != 0) {  
	            Matrix m = new Matrix();  
	            m.postRotate(degree);  
	            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,  
	                    bitmap.getWidth(), bitmap.getHeight(), m, true); 
	            bitmap.recycle();
	            return rotated;  
	        }
	        return bitmap; 
	    } 
	
	/**
	 * A missing URI returns null at once. Other read failures fall through with whatever was
	 * decoded, and the result is then resized by Config.scale.
	 */
	public static Bitmap decodeUriAsBitmap(Context context,Uri uri){
			Bitmap bitmap = null;
			InputStream zfInputStream = null;
			try {
				zfInputStream = context.getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(zfInputStream);
				zfInputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(Config.scale!=1.f){
				bitmap=mipmap(bitmap);
			}
			return bitmap;
		}
	
	
	/**
	 * Decodes the raw resource and applies mipmap when Config.scale is not 1; the FromOriginal
	 * variant below skips that step and returns the bitmap at decoded size.
	 */
	public static Bitmap makeBitmapFromResourceId(Context context,int rawId){
		Bitmap bitmap = null;
		InputStream zfInputStream = context.getResources().openRawResource(rawId);
		try
		{
			bitmap = BitmapFactory.decodeStream(zfInputStream);
		}
		finally
		{
			try
			{
				zfInputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		if(Config.scale!=1.f){
			bitmap=mipmap(bitmap);
		}
		return bitmap;
	}
	public static Bitmap makeBitmapFromResourceIdFromOriginal(Context context,int rawId){
		Bitmap bitmap = null;
		InputStream zfInputStream = context.getResources().openRawResource(rawId);
		try
		{
			bitmap = BitmapFactory.decodeStream(zfInputStream);
		}
		finally
		{
			try
			{
				zfInputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return bitmap;
	}
	

	/**
	 * Decodes without scaling and then lets mipmap apply Config.scale, giving the same size as
	 * makeBitmapFromResourceId.
	 */
	public static Bitmap loadResourceFitSize(Context context,int id)
	  {
	    return mipmap(makeBitmapFromResourceIdFromOriginal(context,id));
	  }

	/**
	 * Returns source unchanged when Config.scale is 1. Otherwise it draws source into a new
	 * ARGB_8888 bitmap scaled by Config.scale with filtering, then recycles source, so callers
	 * must use only the return value. With scale 0.5 a 200x100 bitmap becomes 100x50, and the int
	 * casts truncate fractional sizes.
	 */
	public static Bitmap mipmap(Bitmap source)
	  {
	    Bitmap bitmap = null;
	    bitmap=source;
	    if (Config.scale!=1)
	    {
	      bitmap = Bitmap
	        .createBitmap(
	        (int)(Config.scale * source.getWidth()),
	        (int)(Config.scale * source.getHeight()), 
	        Bitmap.Config.ARGB_8888);
	      Canvas canvas = new Canvas(bitmap);
	      // Sets ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG for smooth scaling.
	      canvas.setDrawFilter(new PaintFlagsDrawFilter(
	        0, 
	        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	      Paint paint = new Paint();
	      paint.setAntiAlias(true);
	      Matrix matrix = new Matrix();
	      matrix.postScale(Config.scale, Config.scale);
	      canvas.drawBitmap(source
	        , matrix, paint);
	      source.recycle();
	    }
	    return bitmap;
	  }
	
	/**
	 * Output is square with side equal to the source width, and only the top width rows of the
	 * source are copied. An opaque rounded rectangle is painted as a mask, and SRC_IN then draws
	 * the source only where the mask is, so the mask colour matters only through its alpha. The
	 * corner radius is width * cornerRadius / 2, so cornerRadius 1 gives a circle. The input
	 * bitmap is recycled.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap,float cornerRadius) {   
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),  
				bitmap.getWidth(), Bitmap.Config.ARGB_8888);   
		Canvas canvas = new Canvas(output);   
		SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
		final int color = 0xff424242;   
		final Paint paint = new Paint();   
		final Rect rect = new Rect(0, 0, reference.get().getWidth(), reference.get().getWidth());   
		final 
		RectF rectF = new RectF(rect);   

		paint.setAntiAlias(true);   
		canvas.drawARGB(0, 0, 0, 0);   
		paint.setColor(color);   
		canvas.drawRoundRect(rectF, reference.get().getWidth()*cornerRadius/2, reference.get().getWidth()*cornerRadius/2,  
				paint);   
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   
		canvas.drawBitmap(reference.get(), rect, rect, paint);  
		// Detaches the canvas from output on API levels above GINGERBREAD_MR1 before returning.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			canvas.setBitmap(null);
		}
		bitmap.recycle();
		reference.clear();
		return output;   
	}
	
	/**
	 * Uses the same filtered scaling as mipmap but with an explicit factor, e.g. 1.5 turns 100x40
	 * into 150x60; source is recycled only when needrecycle is true.
	 */
	public static Bitmap scaleBitmap(Bitmap src,float scaleBitmap,boolean needrecycle){
		Bitmap out= Bitmap.createBitmap((int)(src.getWidth()*scaleBitmap),(int)(src.getHeight()*scaleBitmap), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
	      canvas.setDrawFilter(new PaintFlagsDrawFilter(
	        0, 
	        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	      Paint paint = new Paint();
	      paint.setAntiAlias(true);
	      Matrix matrix = new Matrix();
	      matrix.postScale(scaleBitmap, scaleBitmap);
	      canvas.drawBitmap(src
	    	        , matrix, paint);
	      if(needrecycle){
	    	  src.recycle();
	      }
		return out;
		
	}

	
	
	
	/**
	 * Overloads that take the context from Shared.context().
	 */
	public static Bitmap makeBitmapFromResourceIdFromOriginal(int rawId) {
		return makeBitmapFromResourceIdFromOriginal(Shared.context(), rawId);
	}
	public static Bitmap makeBitmapFromResourceId(int rawId) {
		return makeBitmapFromResourceId(Shared.context(), rawId);
	}

	
	/**
	 * Splits quad p1..p4 into triangles (p1,p3,p2) and (p1,p4,p3), both with the same winding.
	 * Indices are cast to short, so values above 32767 wrap to negatives.
	 */
	public static void addQuad(Object3d des,int p1,int p2,int p3,int p4)
	{
		des.faces().add((short)p1,(short)p3,(short)p2);
		des.faces().add((short)p1,(short)p4,(short)p3);
	}
	
	
	/**
	 * Allocates a direct buffer in native byte order, as GL calls expect, and resets the position
	 * to 0 after writing so a reader starts at the first value.
	 */
	public static FloatBuffer makeFloatBuffer3(float v1,float v2,float v3){
		ByteBuffer byteBuf;
		byteBuf = ByteBuffer.allocateDirect(3*BYTES_PER_FLOAT);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer dest = byteBuf.asFloatBuffer();
		dest.put(v1);
		dest.put(v2);
		dest.put(v3);
		dest.position(0);
		return dest;
	}
	
	public static FloatBuffer makeFloatBuffer4(float v1,float v2,float v3,float v4){
		ByteBuffer byteBuf;
		byteBuf = ByteBuffer.allocateDirect(4*BYTES_PER_FLOAT);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer dest = byteBuf.asFloatBuffer();
		dest.put(v1);
		dest.put(v2);
		dest.put(v3);
		dest.put(v4);
		dest.position(0);
		return dest;
	}
	
	/**
	 * Layout x to world x; target does not affect the result.
	 */
	public static float getX(float buttonX,Object3d target) {
		return buttonX/RELATIVESIZE;
	}
	/**
	 * frameW cancels out, so for a nonzero frameW the result equals buttonX / 256.
	 */
	public static float getDisX(float buttonX,Object3d target) {
		return buttonX/target.frameW*(target.frameW/RELATIVESIZE);
	}
	/**
	 * Negated because layout y grows downward while world y grows upward, so 128 becomes -0.5.
	 */
	public static float getY(float buttonY,Object3d target) {
		return -buttonY/RELATIVESIZE;
	}
	/**
	 * Scales by frameW rather than frameH: with frameW 512, frameH 256 and buttonY 128 the result
	 * is -128/256*2 = -1.
	 */
	public static float getDisY(float buttonY,Object3d target) {
		return -buttonY/target.frameH*(target.frameW/RELATIVESIZE);
	}
	
	
	/**
	 * Transforms the object's origin by its MVP matrix, divides by matrix element 15 and
	 * multiplies by half the scene size to get a pixel offset from the screen centre. Adding half
	 * the width then gives an x measured from the left edge.
	 */
	public static float getLocalX(Object3d obj){
		Vector3 v1 = new Vector3(0,0,0).multiply(obj.mMVPMatrix);
		PointF p1 = new PointF(v1.x / obj.mMVPMatrix[15] * Scene.width / 2f, v1.y/ obj.mMVPMatrix[15] * Scene.height / 2f);
		return Scene.width/2f+p1.x;

	}
	/**
	 * Uses the same projection, but subtracts y from half the height because screen y grows
	 * downward.
	 */
	public static float getLocalY(Object3d obj){
		Vector3 v1 = new Vector3(0,0,0).multiply(obj.mMVPMatrix);
		PointF p1 = new PointF(v1.x / obj.mMVPMatrix[15] * Scene.width / 2f, v1.y/ obj.mMVPMatrix[15] * Scene.height / 2f);
		return Scene.height/2f-p1.y;
	}
	
	/**
	 * Returns the offset from the screen centre with y up, without shifting it to the screen
	 * corner.
	 */
	public static PointF getLocalXY(Object3d obj){
		Vector3 v1 = new Vector3(0,0,0).multiply(obj.mMVPMatrix);
		return new PointF(v1.x / obj.mMVPMatrix[15] * Scene.width / 2f, v1.y/ obj.mMVPMatrix[15] * Scene.height / 2f);
	}
	
	
	/**
	 * Scratch values reused by every checkHit call instead of allocating per call; after a call
	 * they hold the last projection.
	 */
	public static Vector3 v1=new Vector3();
	public static Vector3 v2=new Vector3();
	public static Vector3 v3=new Vector3();
	public static Vector3 v4=new Vector3();
	public static PointF p1=new PointF(),p2=new PointF(),p3=new PointF(),p4=new PointF();
	
	public static PointF mouseF=new PointF();
	public static float mouseX;
	public static float mouseY;
	// projects the object's frame corners to screen space and tests the touch point against both triangles
	public static Boolean checkHit(Object3d target,float x, float y) {
		Boolean hit = false;
		// Disabled objects and zero-sized frames never hit.
		if(!target.touchEnble){
			return false;
		}else if(target.frameW==0||target.frameH==0){
			return false;
		}else{
			// Frame corners in world units, centred on the origin: v1 bottom-left, v2
			// bottom-right, v3 top-left, v4 top-right. They are cached on the target at the first
			// call, so a later change of frame size does not move them.
			if(target.v1==null){
				target.v1 = new Vector3(-target.frameW/RELATIVESIZE/2f,-target.frameH/RELATIVESIZE/2f,0);
			}if(target.v2==null){
				target.v2 = new Vector3(target.frameW/RELATIVESIZE/2f,-target.frameH/RELATIVESIZE/2f,0);
			}if(target.v3==null){
				target.v3 = new Vector3(-target.frameW/RELATIVESIZE/2f,target.frameH/RELATIVESIZE/2f,0);
			}if(target.v4==null){
				target.v4 = new Vector3(target.frameW/RELATIVESIZE/2f,target.frameH/RELATIVESIZE/2f,0);
			}
			if(target.mMVPMatrix==null||target.v1==null){
				return false;
			}
			// Only x and y of each corner are transformed; z and w are not computed.
			v1.x=multiplyX(target.v1, target.mMVPMatrix);
			v1.y=multiplyY(target.v1, target.mMVPMatrix);
			v2.x=multiplyX(target.v2, target.mMVPMatrix);
			v2.y=multiplyY(target.v2, target.mMVPMatrix);
			v3.x=multiplyX(target.v3, target.mMVPMatrix);
			v3.y=multiplyY(target.v3, target.mMVPMatrix);
			v4.x=multiplyX(target.v4, target.mMVPMatrix);
			v4.y=multiplyY(target.v4, target.mMVPMatrix);
			
			// Applies the same element-15 division and half-size scaling as getLocalXY, giving
			// pixel offsets from the screen centre with y up.
			p1.x=v1.x/target.mMVPMatrix[15]*Scene.width/2f;
			p1.y=v1.y/target.mMVPMatrix[15]*Scene.height/2f;
			p2.x=v2.x/target.mMVPMatrix[15]*Scene.width/2f;
			p2.y=v2.y/target.mMVPMatrix[15]*Scene.height/2f;
			p3.x=v3.x/target.mMVPMatrix[15]*Scene.width/2f;
			p3.y=v3.y/target.mMVPMatrix[15]*Scene.height/2f;
			p4.x=v4.x/target.mMVPMatrix[15]*Scene.width/2f;
			p4.y=v4.y/target.mMVPMatrix[15]*Scene.height/2f;
			
			// Converts the touch point from top-left, y-down coordinates into that centred, y-up
			// space; on a 1080x1920 screen a touch at (540,960) becomes (0,0).
			mouseF.x=x-Scene.width/2f;
			mouseF.y=Scene.height/2f-y;
			
			
			// Triangles p1,p2,p3 and p2,p3,p4 share the diagonal p2-p3 and together cover the
			// quad.
			if(isInsideTriangle(p1,p2,p3,mouseF))
					hit = true;
			else{
				hit = isInsideTriangle(p2,p3,p4,mouseF);
			}
			// too small on screen to be hit
			if(triangleArea(p1, p2,p3)<10){
				hit=false;
			}else if(triangleArea(p2, p3,p4)<10){
				hit=false;
			}
			return hit;
		}
	}

	
    private static float multiplyX(Vector3 v,float[] m){
	  float x = v.x;  
	  float y = v.y;  
	  float z = v.z;  
	  float rx = x*m[0]+y*m[4]+z*m[8]+m[12];
      return rx;
    }
    
    private static float multiplyY(Vector3 v,float[] m){
  	  float x = v.x;  
  	  float y = v.y;  
  	  float z = v.z;  

      float ry = x*m[1]+y*m[5]+z*m[9]+m[13];
      return ry;
    }

	/**
	 * P is inside when the three cross products of vertex pairs taken relative to P share one
	 * sign, which holds for either winding of A,B,C.
	 */
	private static Boolean isInsideTriangle(PointF A,PointF B,PointF C,PointF P){
			float as = ( A.x-P.x)*( B.y-P.y)-( B.x-P.x)*( A.y-P.y);
			float bs = ( B.x-P.x)*( C.y-P.y)-( C.x-P.x)*( B.y-P.y);
			float cs = ( C.x-P.x)*( A.y-P.y)-( A.x-P.x)*( C.y-P.y);
		    
		    if(sign(as) == sign(bs) && sign(bs) == sign(cs)){
		        return true;    
		    }else{
		        return false;   
		    }
	}
	 /**
	  * Returns 1 or -1. For 0 the division is 0/0, which is NaN and becomes 0 under the int cast,
	  * so a point on an edge line counts as inside only when all three products are 0.
	  */
	 private static int sign(float n){
	    return (int) (Math.abs(n)/n);   
	}
	
	
	// true when p4 lies in triangle p1,p2,p3 (the three sub-areas add up to the whole)
	public static boolean panduan(PointF p1, PointF p2, PointF p3, PointF p4) {      
	      double s = triangleArea(p1, p2, p3);
	      double s1 = triangleArea(p1, p2, p4);
		  double s2 = triangleArea(p1, p3, p4);    
		  double s3 = triangleArea(p2, p3, p4);   
	      // When s is 0, as for a degenerate triangle, only exact equality passes.
	      return Math.abs(s-(s1+s2+s3))<=s*1e-4;
	  }
	 
	
	  /**
	   * Shoelace formula, half the absolute cross product; (0,0),(4,0),(0,3) gives 6.
	   */
	  private static double triangleArea(PointF a, PointF b, PointF c) {      
	  
	      double area = Math.abs((a.x *b.y + b.x*c.y + c.x*a.y - b.x*a.y -c.x*b.y - a.x*c.y)/2);  
	      return area;
	  }

	/**
	 * Negates layout depth, so 256 becomes -1.
	 */
	public static float getZ(float buttonZ, Object3d target) {
		return -buttonZ/RELATIVESIZE;
	}
	
	/**
	 * Always returns 0 whatever the arguments.
	 */
	public static float getLocalZ(float z,Object3d tmptarget){
		return 0;
	
	}
	
	
	
	
	
	/**
	 * Sums getX of obj and every ancestor: x 10 in a parent at 5 inside a root at 2 gives 17. Each
	 * parent must be an IObject3dContainer, or the cast throws.
	 */
	public static float getScreenLocalX(Object3dContainer obj){
		float x = obj.getX();
		return getSX(obj,x);
	}
	private static float getSX(IObject3dContainer obj,float num){
		if(obj.parent()!=null){
			num=num+getSX((IObject3dContainer)obj.parent(),((IObject3dContainer)obj.parent()).getX());
		}
		return num;
	}
	
	/**
	 * Performs the same ancestor walk as getScreenLocalX, summing getY.
	 */
	public static float getScreenLocalY(Object3dContainer obj){
		float y = obj.getY();
		return getSY(obj,y);
	}
	private static float getSY(IObject3dContainer obj,float num){
		if(obj.parent()!=null){
			num=num+getSY((IObject3dContainer)obj.parent(),((IObject3dContainer)obj.parent()).getY());
		}
		return num;
	}
	
    /**
     * Truncates the result: 15 at scale 1.5 gives 22.
     */
    public static int getFontSize(int originalSize){
    	return (int)(originalSize*Config.scale);
    }
    
    /**
     * Distance between two points.
     */
    public static float distance(float sx,float sy,float dx,float dy) {
    	// From (0,0) to (3,4) the result is 5.
    	return pythag(sx-dx,sy-dy);
	}
    /**
     * Angle in degrees from (sx,sy) to (dx,dy), shifted by -90.
     * @param sx source X
     * @param sy source Y
     * @param dx target X
     * @param dy target Y
     */
    public static float getAngle(float sx,float sy,float dx,float dy) {
        // acos of ex/R gives 0 to 180 degrees, and 180/(PI/acos) is that angle converted to
        // degrees. A negative ey mirrors it to 0 to -180. Identical points give R = 0 and a NaN
        // result. From (0,0), the target (0,1) gives 90, returned as 0, and (1,0) returns -90.
        float ex = dx-sx;
        float ey = dy-sy;
        float R = (float) Math.sqrt(Math.pow(ex, 2)+Math.pow(ey,2));
    	float HudA = ex/R;
    	float Angle = (float) (180/(Math.PI/(float)Math.acos(HudA)));  
        if (ey < 0) {
        	Angle = -Angle;	 
        	} 
        else if ((ey == 0) && (ex < 0)){	
        	Angle = 180;
        	}
        return Angle-90;
	}
    
    /**
     * Angle in degrees from (sx,sy) to (dx,dy).
     * @param sx source X
     * @param sy source Y
     * @param dx target X
     * @param dy target Y
     */
    public static float getAngle2(float sx,float sy,float dx,float dy) {
        // Same as getAngle without the -90 shift: (0,0) to (-1,-1) gives 135, negated to -135.
        float ex = dx-sx;
        float ey = dy-sy;
        float R = (float) Math.sqrt(Math.pow(ex, 2)+Math.pow(ey,2));
    	float HudA = ex/R;
    	float Angle = (float) (180/(Math.PI/(float)Math.acos(HudA)));  
        if (ey < 0) {
        	Angle = -Angle;	 
        	} 
        else if ((ey == 0) && (ex < 0)){	
        	Angle = 180;
        	}
        return Angle;
	}
    
    /**
     * Hypotenuse computed in float; package-private.
     */
    static float pythag( float a,float b){
    	return (float) Math.sqrt(a*a+b*b);
    }
	
	
	/**
	 * Counts the icons that fit when a leading border is followed by icon-plus-border pairs:
	 * (480-20)/(96+20) = 3, with integer division dropping the remainder.
	 */
	public static int getMaxCount(int size,int iconWidth, int border) {
		int maxCount;
		maxCount = (size - border) / (iconWidth + border);
		return maxCount;
	}
	/**
	 * Gap between items when the gaps at both edges equal the gaps between items.
	 */
	public static float getDisFormW(int bgWidth, int iconWidth, int maxCount) {
		// With bgWidth 480, icon 96 and 4 items the gap is (480-384)/5 = 19.2.
		float disWidth;
		disWidth = ((float)bgWidth - iconWidth * maxCount)
				/ (maxCount+1);
		return disWidth;
	}
	
	
	
	/**
	 * Gap between items inside a fixed border on both sides.
	 */
	public static float getDisFormBorder(int border,int bgWidth, int iconWidth, int maxCount) {
		// Gaps fall only between items, so maxCount must exceed 1: border 20, bgWidth 480, icon 96
		// and 4 items give (440-384)/3, about 18.67.
		float disWidth;
		disWidth = ((float)(bgWidth -border* 2) - iconWidth * maxCount)
				/ (maxCount-1);
		return disWidth;
	}
	
	
	/**
	 * Center X of item i, relative to the middle of a row of width w.
	 */
	public static float getXFormDis(int i,float w,int border,int iconw,float dis){
		// iconw/2 is integer division. With w 480, i 0, border 20, iconw 96 and dis 10 the centre
		// is -240+20+48 = -172, and each next i adds 106.
		return -w/2+i*(iconw+dis)+border+iconw/2;
	}
	
	/**
	 * Resolves the string through Shared.context(), not a caller's context.
	 */
	public static String getString(int id){
		return Shared.context().getResources().getString(id);
	}
}
