/*
 * Static helpers for a 3D engine: they load bitmaps from this app's resources and assets or from
 * another installed package, shrink them by the global Config.scale, and build small float buffers
 * and quad faces for Object3d meshes. Most loaders decode a stream, close it in a finally block,
 * then pass the result through mipmap, so images are reduced once whenever scale is below 1. The
 * remaining methods are plain geometry and layout maths: angle and distance between two points,
 * and placing a row of icons centred on zero.
 */
package com.k3d.engine.api.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.k3d.engine.Config;
import com.k3d.engine.api.core.Object3d;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ImageUtils {
	/**每个Float占的字节数*/
	private static final int BYTES_PER_FLOAT = 4;	
	/**默认的256像素*/
	final public static float RELATIVESIZE = 256;
	
	final public static float DEG = 0.017453292f;

	public static float mouseX;	
	public static float mouseY;	
	
	/**
	 * Expresses a pixel value in units of the 256-pixel reference size, e.g. 512 gives 2 and 64
	 * gives 0.25.
	 */
	public static float getWith(float vs){
		return vs/RELATIVESIZE;
	}
	
	
		/**
		 * 从assets加载绝对路径的Bmp
		 * 
		 * @param context
		 *            上下文
		 * @param name
		 *            图片名
		 * @return 图片
		 */
		public static Bitmap BmpFromAssetsApk(Context context, String name,
				String pkName) {
			Bitmap b = null;
			PackageManager pm = context.getPackageManager();
			Resources res;
			try {
				// Reads the asset from the named installed package's resources; an unknown package
				// or a missing asset is printed and leaves b null, so the caller gets null.
				res = pm.getResourcesForApplication(pkName);
				InputStream is = res.getAssets().open(name);
				try {
					b = BitmapFactory.decodeStream(is);
					
				} finally {
					// Closing sits in finally so the stream is released even when decoding throws;
					// a failure to close is ignored.
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();	
			}
			// Shrinking is applied only to a decoded bitmap; with scale 1 or more the decoded
			// bitmap is returned as is.
			if (b != null && Config.scale < 1) {
				 b = mipmap(b);
			}
			return b;
		}
		
		
		/**
		 * 从外部包res加载Bmp
		 */
		public static Bitmap BmpFromApk(Context context, String name,
				String pkName) {
			Bitmap b = null;
			PackageManager pm = context.getPackageManager();
			Resources res;
			try {
				res = pm.getResourcesForApplication(pkName);
				// Looks up a drawable by name in the other package; getIdentifier returns 0 when
				// nothing matches, which ends the load with null before any stream is opened.
				int resId = res.getIdentifier(name, "drawable", pkName);
				if (resId == 0) {
					return null;
				}
				InputStream is = res.openRawResource(resId);
				
				try {
					b = BitmapFactory.decodeStream(is);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						// Ignore.
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (b != null && Config.scale < 1) {
				// Resources源文，用于压缩
				b = mipmap(b);
			}
			return b;
		}
		
		
		public static Bitmap makeBitmapFromDrawable(Context context,Drawable drawable) {
			// The cast throws ClassCastException for any Drawable that is not a BitmapDrawable;
			// the bitmap returned is the drawable's own, not a new one.
			BitmapDrawable bDrawable = (BitmapDrawable)drawable;
			return bDrawable.getBitmap();
		}
		
		public static Bitmap makeBitmapFromAssets(Context context, String name) {
			Bitmap b = null;
			InputStream is;
			// Opens the asset from this app's own assets; an IOException from open is printed and
			// null is returned.
			try {
				is = context.getResources().getAssets().open(name);
				try {
					b = BitmapFactory.decodeStream(is);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						// Ignore.
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (b != null && Config.scale < 1) {
				// Resources源文，用于压缩
				b = mipmap(b);
			}
			return b;
		}
		
		
		
		public static Bitmap makeBitmapFromResourceId(Context context,
				int resourceId) {
			Bitmap b = null;
			// Unlike the asset loaders, a failure to open the resource is not caught here and
			// reaches the caller.
			InputStream is = context.getResources().openRawResource(resourceId);
			try {
				b = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					// Ignore.
				}
			}

			if (Config.scale < 1) {
				// Resources源文，用于压缩
				b = mipmap(b);
			}
			return b;
		}
		
		/**
		 * Same decoding as makeBitmapFromResourceId but never shrinks, so the result keeps its
		 * decoded size whatever Config.scale is.
		 */
		public static Bitmap makeBitmapFromResourceIdFromOriginal(Context context,
				int resourceId) {
			Bitmap b = null;
			InputStream is = context.getResources().openRawResource(resourceId);
			try {
				b = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
			return b;
		}
		
		/**
		 * loadResourceFitSize:资源自适应
		 */
		public static Bitmap loadResourceFitSize(Context context,
				int resourceId) {

			// Resources源文件
			Bitmap b = makeBitmapFromResourceIdFromOriginal(context, resourceId);
			// 按Config.scale缩小
			b = mipmap(b);

			// b is the shrunk copy from mipmap, or the decoded bitmap itself when scale is 1 or
			// more.
			return b;
		}
		
		/**
		 * 从比例缩放bmp
		 * 
		 * @param bmp
		 *            图片
		 */
		public static Bitmap mipmap(Bitmap bmp) {			
			Bitmap dest;
			// When scale is below 1 a new ARGB_8888 bitmap of the truncated scaled size is drawn
			// into, e.g. scale 0.5 turns 301x200 into 150x100; the matrix applies the same factor
			// so the source fills it.
			if (Config.scale < 1) {
				dest = Bitmap.createBitmap((int) (Config.scale * bmp.getWidth()),
						(int) (Config.scale * bmp.getHeight()),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(dest);
				// Bitmap filtering and anti-aliasing smooth the downscale instead of picking
				// nearest pixels.
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

				Paint paint = new Paint();
				paint.setAntiAlias(true);

				Matrix matrix = new Matrix();
				matrix.postScale(Config.scale, Config.scale);
				canvas.drawBitmap(bmp, matrix, paint);
				// The source is recycled, so callers must use only the returned bitmap and drop
				// the one they passed in.
				bmp.recycle();
			} else {
				// With scale 1 or more the same object comes back and is not recycled.
				dest = bmp;
			}
			return dest;
		}
		
		
		/**
		 * Returns a filtered copy scaled by the given factor on both axes; unlike mipmap it does
		 * not recycle the source, and the factor comes from the argument, not Config.scale.
		 */
		public static Bitmap scaleBitmap(Bitmap b,float scale) {			
			Matrix matrix = new Matrix();
			matrix.postScale(scale,scale);
			Bitmap resizeBmp = Bitmap.createBitmap(b, 0, 0,b.getWidth(),b.getHeight(), matrix, true);
			return resizeBmp;
			}
		
		/**
		 * Splits a quad into two triangles sharing the upper-left to lower-right diagonal, (UL,
		 * LR, UR) and (UL, LL, LR), both with the same winding so they face the same way; indices
		 * are cast to short, so values above 32767 wrap to negative.
		 */
		public static void addQuad(Object3d obj,int upperLeft,int upperRight,int lowerRight,int lowerLeft){
			
			obj.faces().add((short)(upperLeft),	(short)(lowerRight),	(short)(upperRight));
			obj.faces().add((short)(upperLeft),	(short)(lowerLeft),	(short)(lowerRight));
			
		}
		
		
		/**
		 * Packs three floats into a direct, native-order buffer of 12 bytes; position is reset to
		 * 0 because put leaves it at the end, and reads start from the first value.
		 */
		public static FloatBuffer makeFloatBuffer3(float v1,float v2,float v3){
			float[] arry = { v1,v2,v3};
			ByteBuffer vbb = ByteBuffer.allocateDirect(arry.length
					* BYTES_PER_FLOAT);
			vbb.order(ByteOrder.nativeOrder());					
			FloatBuffer buffer = vbb.asFloatBuffer();
			buffer.put(arry);
			buffer.position(0);
			
			return buffer;

		}
		

		/**
		 * Same as makeFloatBuffer3 with four values in 16 bytes.
		 */
		public static FloatBuffer makeFloatBuffer4(float v1,float v2,float v3,float v4){
			float[] arry = { v1,v2,v3,v4};
			ByteBuffer vbb = ByteBuffer.allocateDirect(arry.length
					* BYTES_PER_FLOAT);
			vbb.order(ByteOrder.nativeOrder());					
			FloatBuffer buffer = vbb.asFloatBuffer();
			buffer.put(arry);
			buffer.position(0);
			
			return buffer;

		}

		/**
		 * Scales a size by Config.scale and truncates, e.g. 25 at scale 0.75 gives 18.
		 */
		public static int getFontSize(int size) {
			return  (int)(Config.scale * size);
		}

		/**
		 * Straight-line distance between two points, e.g. (0,0) to (3,4) gives 5.
		 */
		public static float distance(float startX,float startY,float endX,float endY){
			float x=startX - endX;
			float y= startY - endY;
			return pythag(x,y);
		}
		
		/**
		 * Turns the direction from point 1 to point 2 into degrees: acos of the normalised x gives
		 * 0 to 180, a negative y flips the sign, and 90 is subtracted. E.g. from (0,0), (0,1)
		 * gives 90 then 0, (1,0) gives -90, and (0,-1) gives -180.
		 */
		public static float getAngle(final float px1, final float py1, final float px2, final float py2){
			// Get the components for the tangent
			float x = px2 - px1;
			float y = py2 - py1;

			// Get the length, which is the target distance between the two points
			float dist = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y,2));

			// Get the unit tangent
			x /= dist;
			y /= dist;

			// 180/(PI/a) equals a*180/PI, the acos result converted from radians to degrees.
			float ff= (float) (180/(Math.PI/(float) Math.acos(x)));

			// Mirroring by the sign of y extends the 0 to 180 acos range to cover -180 to 180.
			if (y < 0) {
				ff = -ff;
			} else if ((y == 0) && (x < 0)) {
				ff = 180;
			}
			
			return  ff-90;
		}
		
		/**
		 * Same computation as getAngle without the final 90-degree shift, so a direction along
		 * positive x gives 0 and along positive y gives 90.
		 */
		public static float getAngle2(final float px1, final float py1, final float px2, final float py2){
			// Get the components for the tangent
			float x = px2 - px1;
			float y = py2 - py1;

			// Get the length, which is the target distance between the two points
			float dist = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y,2));

			// Get the unit tangent
			x /= dist;
			y /= dist;

			float ff= (float) (180/(Math.PI/(float) Math.acos(x)));

			if (y < 0) {
				ff = -ff;
			} else if ((y == 0) && (x < 0)) {
				ff = 180;
			}
			return ff;
		}

		
		static float pythag(float x ,float y){
			return (float)Math.sqrt(x*x+y*y);
		}
	 
		/**
		 * 返回最大节点数
		 * @param w 屏幕宽
		 * @param iconW 图标宽
		 * @param dis 平均间距
		 */
		public static int getMaxCount(int w,int iconW,int dis) {
			// Integer division of the width left after one leading gap by the width of each icon
			// plus gap, e.g. w 1000, iconW 100, dis 20 gives 980/120 = 8.
			return (w-dis)/(iconW+dis);
		}
		
		/**
		 * 返回同一水平下平均分配的间距
		 * @param bgWidth 屏幕宽
		 * @param iconWidth 图标宽
		 * @param maxSize 最大个数
		 */
		public static float getDisFormW(int bgWidth,int iconWidth,int maxSize){
			// Leaves maxSize+1 equal gaps, one at each side and one between each pair of icons,
			// e.g. 1000, 100, 8 gives 200/9, about 22.2.
			return (float)(bgWidth-iconWidth*maxSize)/(maxSize+1);
		}
		
		/**
		 * Like getDisFormW but with a fixed border on both sides and only the maxSize-1 gaps
		 * between icons, e.g. border 50, width 1000, icon 100, 8 icons gives 100/7, about 14.3.
		 */
		public static float getDisFormBorder(int border,int bgWidth,int iconWidth,int maxSize){
			return (float)(bgWidth-border*2-iconWidth*maxSize)/(maxSize-1);
		}
		
		/**
		 * Centre x of the icon at index in a row whose middle is 0: start at the left edge
		 * -width/2, step by icon plus gap, then add the border and half an icon (integer division,
		 * so odd widths round down). E.g. width 1000, border 50, icon 100: index 0 sits at -400.
		 */
		public static float getXFormDis(int index,float width,int border,int iconWidth,float dis){
			return -width/2+index*(iconWidth+dis)+border+iconWidth/2;
		}
		
		/**
		 * 返回Resource id对应的String
		 * @param context
		 * @param id
		 */
		public static String getString(Context context,int id){
			return context.getResources().getString(id);
		}
	}
