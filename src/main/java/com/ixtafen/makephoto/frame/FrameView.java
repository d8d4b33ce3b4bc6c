/*
 * Builds an editable photo frame on the k3d scene graph from a template object: a padded
 * background panel, a texture or colour layer, an image slot with a mask, and masked text items.
 * The constructor derives frameScale so the template fits the free screen area, stacks the layers,
 * then createItem places text boxes and the add-image button and may schedule a saved picture.
 * addPic decodes a bitmap on an AsyncTask and queues addPicCompelte, which scales the picture to
 * cover the slot and hands it to picContraller. getTemplateObj and getOldTemplateObj divide by
 * frameScale to turn scene positions back into template units, and isModified, set by edits and
 * listeners, is cleared by modifiedReSet.
 */
package com.ixtafen.makephoto.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixtafen.makephoto.Main;
import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.TrashMC;
import com.ixtafen.makephoto.color.ColorData;
import com.ixtafen.makephoto.font.FontContent;
import com.ixtafen.makephoto.font.FontTypefaceData;
import com.ixtafen.makephoto.share.ShareView;
import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.ixtafen.makephoto.work.WorkDataManger;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.utils.Utilities;
import com.k3d.engine.vos.Color4;
import com.v.library_photopicker.utils.PhotoPickerIntent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.UUID;

import org.renroro.Component.ClickEffect;
import org.renroro.Component.Scale9Grid;
import org.renroro.Component.TrashTwist;

/**
 * Children are added in a fixed order (bgLayer, imageLayer, maskFontLayer, fontLayer), so
 * addChildAt(texture_mc, 1) slots the texture or colour layer just above bgLayer and below the
 * picture and text.
 */
public class FrameView extends MovieClip 
{
	public MovieClip texture_mc,fontLayer;
	MovieClip loading_mc,bgLayer,image_mc,addBtn_mc;
	MovieClip imageLayer,mask_mc;
	/**
	 * Ratio from template units to screen pixels; every loaded coordinate and size is multiplied
	 * by it and every saved one divided by it.
	 */
	public float frameScale = 1;
	public int frameViewW,frameViewH;
	/**
	 * Padding that bgLayer adds around the frame; getFrameW and getFrameH include it.
	 */
	public int frameDis = (int) (60*Config.scale);
	/**
	 * Image slot centre and size in frame-centred coordinates; the size defaults to half the frame
	 * and createItem overrides all four when the template has an image item.
	 */
	protected float maskX=0,maskY=0,maskW,maskH;
	
	/**
	 * Toolbar and action bar heights in pixels, used only to reserve screen space when fitting and
	 * centring the frame.
	 */
	int barH = (int) Shared.context().getResources().getDimension(R.dimen.toolbar_h)
	,navH = (int) Shared.context().getResources().getDimension(R.dimen.actionbar_h);
	picContraller mPicContraller;
	private EditToolBarController mToolBarController;
	/**
	 * nowTexture and nowBgColor exclude each other: addTexture nulls the colour and addBgColor
	 * nulls the texture; nowTextureAplha holds the alpha of whichever is active, from 0 to 1.
	 */
	public String  nowTexture;
	public Bitmap nowImageBitmap;
	public Color4 nowBgColor;
	public float nowTextureAplha;
	public boolean isAddImage = false;
	/**
	 * Set by text, picture and picture-controller edits; addPic with isInit true leaves it alone
	 * so loading a saved picture does not count as a change.
	 */
	boolean isModified = false;
	public boolean isSaveed = false;
	/**
	 * Id written by getTemplateObj; getOldTemplateObj writes the template's own id instead.
	 */
	String templateID;
	public FrameView(TemplateInfoParser.TemplateObj $templateObj)
	{
		Log.e("K3dEngine", "$templateObj:"+
				WorkDataManger.ObjToJson($templateObj));
		mtemplateObj = $templateObj;
		// Id "0" gets a fresh random UUID, so getTemplateObj reports a new id for this work while
		// getOldTemplateObj still reports "0".
		if ($templateObj.id.equals("0")) {
			templateID = UUID.randomUUID().toString();
        }else {
        	templateID = $templateObj.id;
        }
		
		MakeShared.getInstance().nowFrameView = this;
		// Fits into 80% of the scene width and the height left after three toolbar heights, the
		// navigation bar and the action bar; e.g. 1000x1500 into 864x1400 first gives
		// 1400/1500≈0.933, but 933 wide is too wide, so the scale becomes 0.864.
		frameScale = fit($templateObj.width,$templateObj.height,
				Scene.width*0.80f,Scene.height-barH*3-Scene.navigationBarH- navH);
		frameViewW = (int) ($templateObj.width*frameScale);
		frameViewH = (int) ($templateObj.height*frameScale);
		
		//必须是偶数
		if (frameViewW%2!=0) {
			frameViewW++;
		}
		
		maskW = frameViewW/2f;
		maskH = frameViewH/2f;
		// Offset between the scene centre and the centre of the area left after reserving 2.5
		// toolbar heights, the navigation bar and the action bar; the view is then moved by its
		// negative.
		disY = Scene.height/2f - 
				((Scene.height - (barH*2.5f + Scene.navigationBarH + navH))/2f + navH);
		setY(-disY);
		
		// One texture shared by every tip box; each tip sets autoReleaseTexture false, so this
		// texture is released only in dispose.
		fontTipTex = new TextureElement(Utils.makeBitmapFromResourceId(R.drawable.font_tip_s9), true);
		
		bgLayer = new MovieClip(R.drawable.edit_frame_bg,4,4);
		addChild(bgLayer);
		// The background is stretched two pixels smaller than the frame plus padding, while
		// setFrame gives it the full padded touch area.
		Scale9Grid.ScaleTo(bgLayer, (int)(60*Config.scale)
				, frameViewW+frameDis-2, frameViewH+frameDis-2,4,4);
		bgLayer.touchEnble = true;
		bgLayer.setFrame(frameViewW+frameDis, frameViewH+frameDis);
		bgLayer.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public void onRelease() {
				// Tapping the empty background opens the texture toolbar.
				EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_TEXTURE);
			}
			
			@Override
			public boolean onPress() {
				ClickEffect.alpha(bgLayer);
				return false;
			}
		});
		
		imageLayer = new MovieClip();
		addChild(imageLayer);
		
		// An invisible full-frame clip flagged as a mask, added just before fontLayer, which has
		// masking enabled: the same pairing mask_mc and image_mc use for the picture.
		MovieClip maskFontLayer = new MovieClip(frameViewW,frameViewH,1,1);
		maskFontLayer.alpha =0;
		addChild(maskFontLayer);
		maskFontLayer.isMask = true;
		
		fontLayer = new MovieClip();
		fontLayer.MaskEnble = true;
		addChild(fontLayer);
		
		// Texture is applied before colour, so a template with both ends with the colour layer and
		// nowTexture null.
		if ($templateObj.bgtexture!=null&&!$templateObj.bgtexture.equals("")) {
			addTexture($templateObj.bgtexture, $templateObj.alpha);
		}
		if ($templateObj.bgcolor!=null&&!$templateObj.bgcolor.equals("")) {
			addBgColorByStr($templateObj.bgcolor, $templateObj.alpha);
		}
		// Created empty here so later picture edits can report changes; showTrash drops it and
		// addPicCompelte creates a new one.
		mPicContraller = new picContraller();
		mPicContraller.addPicContrallerListener(new picContraller.onPicContrallerInterface() {
			@Override
			public void onModified() {
				isModified=true;
			}
		});
		addChild(mPicContraller);
		
		createItem($templateObj);
		
		
		
	}
	
	public FrameView(TemplateInfoParser.TemplateObj $templateObj,boolean isPreView)
	{
		
	}
	
	TemplateInfoParser.TemplateObj mtemplateObj;
	/**
	 * Walks the items once: every "font" item becomes a FontContent with a fading tip box, and the
	 * last "image" item, if any, defines the slot and the add button.
	 */
	protected void createItem(TemplateInfoParser.TemplateObj $templateObj) {
		ArrayList<TemplateInfoParser.ItemObj> itemList = $templateObj.itemList;
		boolean isHaveImage = false;
		TemplateInfoParser.ItemObj imageObj = null;
		
		for (int i = 0; i < itemList.size(); i++) {
			Log.e("K3dEngine", "createItem:"+itemList.get(i).name);
			if (itemList.get(i).name.equals("image")) {
				isHaveImage = true;
				imageObj = itemList.get(i);
			}
			if (itemList.get(i).name.equals("font")) {
				TemplateInfoParser.ItemObj fontObj = itemList.get(i);
				Log.e("K3dEngine", "isHaveImage:"+fontObj.type+" frameScale:"+frameScale);
				boolean isInit = true;
				// Font size is scaled into screen pixels; the colour comes from the item's colour
				// string.
				FontContent tmp_txt = new FontContent(fontObj.text,fontObj.type,
						fontObj.layout,(int) (fontObj.size*frameScale), new Color4(fontObj.color),
						frameViewW,frameViewH,isInit);
				tmp_txt.addFontContentListener(new FontContent.onFontContentInterface() {
					@Override
					public void onModified() {
						isModified=true;
					}
				});
				// Turns the template's top-left position into a frame-centred centre, minus
				// 25*Config.scale that getTemplateObj adds back; e.g. box width 200, frameViewW
				// 866, x 100, frameScale 0.866, Config.scale 2 gives 100-433+86.6-50 = -296.4.
				tmp_txt.setPostion(
						tmp_txt.frameW/2 - frameViewW/2 + fontObj.x*frameScale-50*Config.scale/2f, 
						tmp_txt.frameH/2 - frameViewH/2 + fontObj.y*frameScale-50*Config.scale/2f);
				fontLayer.addChild(tmp_txt);
				
				
				
				//创建提示框
				MovieClip tip_mc = new MovieClip(fontTipTex.getWidth(),fontTipTex.getHeight(),3,3);
				tip_mc.addTexID(fontTipTex.getID());
				tip_mc.autoReleaseTexture = false;
				tip_mc.setPostion(
						tmp_txt.frameW/2 - frameViewW/2 + fontObj.x*frameScale-50*Config.scale/2f, 
						tmp_txt.frameH/2 - frameViewH/2 + fontObj.y*frameScale-50*Config.scale/2f);
				Scale9Grid.ScaleTo(tip_mc, (int)tmp_txt.frameW, (int)tmp_txt.frameH, 2f);
				addChild(tip_mc);
				tip_mc.alpha = 0;
				TweenLite tw = TweenLite.to(tip_mc, 0.75f, new TLObj[]{
						new TLObj("alpha", 1f)
				});
				tw.onCallBack(new CallBack.OnCompleteInterface() {
					@Override
					public void onComplete() {
						TweenLite tw2 = TweenLite.to(tw.target, 0.5f, new TLObj[]{
								new TLObj("alpha", 0f)
						});
						tw2.onCallBack(new CallBack.OnCompleteInterface() {
							@Override
							public void onComplete() {
								tw2.target.removeFromParent();
							}
						});
					}
				});
			}
		}
		if (isHaveImage) {
			isAddImage = true;
			// Slot size and centre use the same top-left to centre mapping as the text, without
			// the padding term; maskX and maskY copy the button's centre.
			maskW = imageObj.width*frameScale;
			maskH = imageObj.height*frameScale;
			addBtn_mc = new MovieClip();
			addBtn_mc.setX(maskW/2 - frameViewW/2 +imageObj.x*frameScale);
			addBtn_mc.setY(maskH/2 - frameViewH/2 +imageObj.y*frameScale);
			maskX = addBtn_mc.getX();
			maskY = addBtn_mc.getY();
			// Grey placeholder of slot size; the button's touch frame is set to match it.
			MovieClip addBtnbg = new MovieClip(maskW,maskH,1,1);
			addBtnbg.defaultColor(233, 233, 233);
			addBtn_mc.addChild(addBtnbg);
			MovieClip addIcon = new MovieClip(R.drawable.edit_frame_icon_add);
			addBtn_mc.addChild(addIcon);
			addBtn_mc.setFrame(addBtnbg.frameW,addBtnbg.frameH);
			imageLayer.addChild(addBtn_mc);
			addBtn_mc.touchEnble = true;
			addBtn_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				@Override
				public void onRelease() {
					// Opens the photo picker for one photo with the camera offered; the activity
					// receives the result under Main.PICKPHOTO_REQUEST_CODE, and any exception is
					// only logged.
					try {
						PhotoPickerIntent intent = new PhotoPickerIntent(Shared.context());
						intent.setPhotoCount(1);
						intent.setShowCamera(true);
						((Activity) Shared.context()).startActivityForResult(intent, Main.PICKPHOTO_REQUEST_CODE);
					} catch (Exception e) {
						Log.e("K3dEngine", e.toString());
					}
				} 
				@Override
				public boolean onPress() {
					ClickEffect.alpha(addBtn_mc);
					return false;
				}
			});
			// A saved picture hides the button and restores its offsets before loading; addPic is
			// called with isNewPic false so these offsets survive, and isInit true so nothing is
			// marked modified.
			if(imageObj.picPath!=null && !imageObj.picPath.equals("")) {
				addBtn_mc.isVisible(false);
				final String mPicPath = imageObj.picPath;
				offsetX = imageObj.offsetX;
				offsetY = imageObj.offsetY;
		        Shared.queueEventManager().add(new Runnable() 
		        {
					@Override
					public void run() { 
					}
				});
		        //延时加载图片
		        MovieClip tmp_mcClip = new MovieClip();
		        // The tween on a throwaway clip acts only as a 0.35 s timer before the saved
		        // picture is loaded.
		        TweenLite tw = TweenLite.to(tmp_mcClip, 0.35f, new TLObj[]{
		        		new TLObj("progress", 1.4f)
		        });
		        tw.onCallBack(new CallBack.OnCompleteInterface() {
					@Override
					public void onComplete() {
			        	addPic(mPicPath,true,false);
					}
				});
			}
		}
	}
	
	public float getDisY() {
		return disY;
	}



	private float disY;
	/**
	 * Returns the largest scale at which oldW x oldH fits inside $w x $h with its aspect kept; the
	 * longer side is tried first and the scale drops to the other bound if that side overflows.
	 */
	public float fit(float oldW,float oldH,float $w,float $h)
	{
		float scale = 1;
		if (oldW>=oldH) {
			scale = $w/oldW;
			if (scale*oldH>$h) {
				scale = $h/oldH;
			}
		}else {
			scale = $h/oldH;
			if (scale*oldW>$w) {
				scale = $w/oldW;
			}
		}
		return scale;
	}
	/**
	 * Path of the last picture passed to addPic; null until one is added.
	 */
	public String getImagePath() {
		Log.e("K3dEngine", "nowPath:"+nowPath);
		return nowPath;
	}
	protected String nowPath;
	/**
	 * isNewPic clears the saved offsets so a newly picked photo starts centred in the slot; isInit
	 * keeps the load from marking the frame modified.
	 */
	public void addPic(final String $path,final boolean isInit,boolean isNewPic)
	{		
		if (!isInit) {
			isModified = true;
		}
		if (isNewPic) {
			offsetX=0;
			offsetY=0;
		}
		nowPath = $path;
		isAddImage = true;
		if (addBtn_mc!=null) {
			addBtn_mc.isVisible(false);
		}
		
		// The mask is created once and reused for later pictures; showTrash nulls it, so the next
		// picture creates a new one at the slot.
		if (mask_mc==null) {
			mask_mc = new MovieClip(maskW, maskH,1,1);
			mask_mc.isMask = true;
			imageLayer.addChild(mask_mc);
			mask_mc.setX(maskX);
			mask_mc.setY(maskY);
		}
		// A new spinner per call: it spins once while fading in over 0.75 s, then a looping spin
		// tween keeps it turning until the decode finishes.
		loading_mc = new MovieClip(R.drawable.loading);
		addChild(loading_mc);
		loading_mc.setPostion(mask_mc.getX(), mask_mc.getY());
		loading_mc.alpha = 0;
		TweenLite tw = TweenLite.to(loading_mc, 0.75f, new TLObj[]{
				new TLObj("Ease", TweenLite.LINEAeaseIn),
				new TLObj("rotationZ", 360f),
				new TLObj("alpha", 1f)
		});
	        tw.onCallBack(new CallBack.OnCompleteInterface() 
	        {
				@Override
				public void onComplete() 
				{
					TweenLite.to(loading_mc, 0.75f, new TLObj[]{
							new TLObj("loop", 0.1f),
							new TLObj("Ease", TweenLite.LINEAeaseIn),
							new TLObj("rotationZ", 360f)
					});
				}
			});
		mask_mc.alpha = 0;
		TweenLite.to(mask_mc, 0.35f, new TLObj[]{
				new TLObj("alpha", 1f)
		});
		// Posted to the main looper because an AsyncTask must be executed on the UI thread;
		// decoding then runs off that thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Shared.context();
				new AsyncTask<Void, Void, Bitmap>()
				{
					@Override
					protected Bitmap doInBackground(Void... params) 
					{
						Bitmap tmpBmp = null;
						// A failed decode is tried once more, and then falls back to a placeholder drawable,
						// so the result is never null. Real pictures are downscaled to fit a
						// Scene.height square.
						try {
							tmpBmp=Utils.GetLocalOrNetBitmap($path);
						} catch (Exception e) {
							try {
								tmpBmp=Utils.GetLocalOrNetBitmap($path);
								
							} catch (Exception e2) {
							} 
						}
						if (tmpBmp!=null) {
							// E.g. a 4000x3000 photo with Scene.height 1920 gets fit scale 0.48,
							// passed to Utilities.mipmap.
							final float scale = fit(tmpBmp.getWidth(), tmpBmp.getHeight(),
									Scene.height,Scene.height);
							tmpBmp = Utilities.mipmap(tmpBmp,scale);
						}else {
							tmpBmp=Utils.makeBitmapFromResourceId(R.drawable.image_black);
						}
						return tmpBmp;
					}
					@Override
					protected void onPostExecute(final Bitmap result) 
					{
						//在渲染线程中执行
				        Shared.queueEventManager().add(new Runnable() 
				        {
							@Override
							public void run() {
								// The spinner fades out over 0.35 s and removes itself while the
								// picture is placed.
								TweenLite tw = TweenLite.to(loading_mc, 0.35f, new TLObj[]{
										new TLObj("alpha", 0f)
								});
								tw.onCallBack(new CallBack.OnCompleteInterface() {
									@Override
									public void onComplete() {
										tw.target.removeFromParent();
									}
								});
								addPicCompelte(result,isInit);
							}
						});
				        Shared.surfaceView().requestRender();
					}
				}.execute();
			}
		});
		
	}
	protected float offsetX,offsetY;
	/**
	 * Replaces any previous picture clip and recycles the previous bitmap, so only the current
	 * bitmap stays held by nowImageBitmap.
	 */
	private void addPicCompelte(Bitmap tmpBmp,boolean isInit)
	{
		if (image_mc!=null) {
			image_mc.removeFromParent();
		}
		if (nowImageBitmap!=null) {
			nowImageBitmap.recycle();
		}
		nowImageBitmap = tmpBmp;
		
		image_mc = new MovieClip(tmpBmp,false);
		image_mc.MaskEnble = true;
		imageLayer.addChild(image_mc);
		image_mc.setX(maskX);
		image_mc.setY(maskY);
		// Offsets are in template units, so they are scaled before being added to the slot centre.
		image_mc.setX(maskX+offsetX*frameScale);
		image_mc.setY(maskY+offsetY*frameScale);
		float oldW = image_mc.frameW;
		float oldH = image_mc.frameH;
		float scale = 1;
		// Scales to cover the slot, unlike fit: e.g. a 1920x1440 picture in a 400x400 slot first
		// gets 400/1920≈0.208, which is only 300 tall, so it becomes 400/1440≈0.278, giving about
		// 533x400.
		if (oldW>oldH) {
			scale = maskW/oldW;
			if (scale*oldH<maskH) {
				scale = maskH/oldH;
			}
			image_mc.setScale(scale, scale);
		}else {
			scale = maskH/oldH;
			if (scale*oldW<maskW) {
				scale = maskW/oldW;
			}
			image_mc.setScale(scale, scale);
		}
		// Recreates the controller when showTrash has dropped it, then binds it to the current
		// mask and picture.
		if (mPicContraller==null) {
			mPicContraller = new picContraller();
			mPicContraller.addPicContrallerListener(new picContraller.onPicContrallerInterface() {
				@Override
				public void onModified() {
					isModified=true;
				}
			});
			addChild(mPicContraller);
		}
		mPicContraller.setObj(mask_mc, image_mc,frameViewW,frameViewH,isInit);
	}
	public void setToolbar(EditToolBarController $toolbar_mc)
	{
		mToolBarController = $toolbar_mc;
		
	}
	/**
	 * Loads "images/"+type from assets, crops it to the frame and shows it at the given alpha
	 * percent (0 to 100). Any exception, such as a missing asset, is swallowed after nowTexture
	 * and nowBgColor have already changed.
	 */
	public void addTexture(final String type,final int alpha)
	{
		try {
			nowBgColor = null;
			nowTexture = type;
			if (texture_mc!=null) {
				texture_mc.removeFromParent();
			}
			Bitmap bmp;
			if (MakeShared.isDebug) {
				bmp = Utils.makeBitmapFromAssets(Shared.context(), "images/"+type);
			}else {
				bmp = Utils.makeBitmapFromAssets(Shared.context(), "images/"+type);
			}
			
			texture_mc = new MovieClip(cutFitBmp(bmp));
			Log.e("K3dEngine", "(float)(alpha/100):"+(alpha/(float)100.0));
			addChildAt(texture_mc, 1);
			texture_mc.alpha = alpha/(float)100.0;
			nowTextureAplha = alpha/(float)100.0;
		} catch (Exception e) {
		}
	}
	/**
	 * Replaces the background layer with a plain frame-sized clip. With a previous layer, its
	 * colour is the start and each tween step sets start plus difference times progress, e.g. red
	 * 0.2 to 0.8 is 0.5 halfway; with none, the new colour fades in from alpha 0 over 0.75 s.
	 */
	public void addBgColor(final Color4 mColor4,final int $alpha)
	{
		nowBgColor = mColor4;
		nowTexture = null;
		nowTextureAplha = $alpha/(float)100.0;
		final Color4 oldColor4;
		if (texture_mc!=null) {
			oldColor4 = texture_mc.defaultColor();
			texture_mc.removeFromParent();
		}else {
			oldColor4 = null;
		}
		texture_mc = new MovieClip(frameViewW, frameViewH,1,1);
		texture_mc.alpha = $alpha/(float)100.0;
		addChildAt(texture_mc, 1);
		
		if (oldColor4!=null) {
			texture_mc.defaultColor(oldColor4.r,oldColor4.g,oldColor4.b);
			final float disR = mColor4.r-oldColor4.r;
			final float disG = mColor4.g-oldColor4.g;
			final float disB = mColor4.b-oldColor4.b;
			final TweenLite tw = TweenLite.to(texture_mc, 0.75f, new TLObj[]{
					new TLObj("progress", 1.0f)
			});
			tw.onProgress(new CallBack.OnProgressInterface() {
				@Override
				public void onProgress() {
				texture_mc.defaultColor(oldColor4.r+disR*tw.progressNum, 
						oldColor4.g+disG*tw.progressNum, oldColor4.b+disB*tw.progressNum);
				}
			});
			
		}else {
			texture_mc.alpha = 0;
			texture_mc.defaultColor(mColor4.r,mColor4.g,mColor4.b);
			TweenLite.to(texture_mc, 0.75f, new TLObj[]{
					new TLObj("alpha", $alpha/(float)100.0)
			});
		}
		
	}
	/**
	 * Parses a colour string through Color4.
	 */
	public void addBgColorByStr(String name,int $alpha)
	{
		Color4 mColor4 = new Color4(name);
		addBgColor(mColor4,$alpha);
	}
	/**
	 * Looks the colour up by name in ColorData.
	 */
	public void addBgColorByType(String name,int $alpha)
	{
		Color4 mColor4 = ColorData.getInstance().findBgByName(name);
		addBgColor(mColor4,$alpha);
	}
	TextureElement fontTipTex;
	/**
	 * Centre-crops the source to exactly frameViewW x frameViewH: scales to cover the frame, then
	 * shifts by half the overflow. E.g. 1000x500 into 866x1300 first gets 0.866, only 433 tall, so
	 * 2.6, giving 2600x1300 shifted left by 867. The source bitmap is recycled, so callers must
	 * not use it afterwards.
	 */
	private Bitmap cutFitBmp(Bitmap srcBitmap)
	{
		SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(srcBitmap); 

		float scale;
		float oldW = softReference.get().getWidth();
		float oldH = softReference.get().getHeight();
		if (oldW>oldH) {
			scale = frameViewW/oldW;
			if (scale*oldH<frameViewH) {
				scale = frameViewH/oldH;
			}
		}else {
			scale = frameViewH/oldH;
			if (scale*oldW<frameViewW) {
				scale = frameViewW/oldW;
			}
		}
		
		Bitmap resizeBmp = Bitmap.createBitmap(frameViewW, frameViewH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resizeBmp);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Matrix matrix=new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(-(oldW*scale-frameViewW)/2f, -(oldH*scale-frameViewH)/2f);
		canvas.drawBitmap(softReference.get(), matrix, paint);
		// Detaches the canvas from the result bitmap, done only above API 10.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			canvas.setBitmap(null);
		}
		
		softReference.get().recycle();
		softReference.clear();
		
		return resizeBmp;
	}
	/**
	 * Adds a left-aligned text in the default typeface and first font colour, sized 60 template
	 * units times frameScale; it is not created as an initial item, unlike those from createItem.
	 */
	public void addNewText()
	{
		isModified = true;
		FontContent tmp_txt = new FontContent((String) Shared.context().getResources().getText(R.string.double_click_edit)
				,FontTypefaceData.DEAULT,FontContent.LAYOUT_TYPE_LEFT,(60*frameScale)
				,ColorData.getInstance().fontColorList.get(0).color,
				frameViewW,frameViewH,false);
		tmp_txt.addFontContentListener(new FontContent.onFontContentInterface() {
			@Override
			public void onModified() {
				isModified = true;
			}
		});
		fontLayer.addChild(tmp_txt);
		
	}
	/**
	 * Removes the picture with an animation: imageLayer is rendered into an offscreen framebuffer,
	 * a scene-level clip textured from it is animated by TrashTwist toward a trash can, and the
	 * real mask and picture are removed at once and the add button shown again.
	 */
	public void showTrash()
	{
		isAddImage = false;
		mPicContraller.removeFromParent();
		mPicContraller = null;
		final float oldImageX = mask_mc.getX();
		final float oldImageY = mask_mc.getY();
		// Mask and picture are moved to the origin only for the capture, then restored before
		// removal.
		mask_mc.setPostion(0, 0);
		image_mc.setPostion(0, 0);
		
        String fbKey = "SMS"+UUID.randomUUID();
        int mFramebufferWidth =(int) (maskW*mask_mc.getScaleX());
        int mFramebufferHeight = (int) (maskH*mask_mc.getScaleY());
        final int mFBTexture1 = Shared.renderer().createTargetTexture(mFramebufferWidth, mFramebufferHeight);
        int[] mFramebuffer1 = Shared.renderer().createFrameBuffer(mFramebufferWidth, mFramebufferHeight, mFBTexture1);
        Shared.fbufferManager().addFramebufferID(fbKey,mFramebufferWidth, mFramebufferHeight,mFBTexture1,mFramebuffer1);
        Shared.renderer().drawFrameObjectByScale(imageLayer, fbKey,512/(float)mFramebufferHeight);

        final MovieClip tmp_mc = new MovieClip(mFramebufferWidth, mFramebufferHeight,1,1);
        // The clip lives on the scene, not in this view, so this view's y is added to the slot's
        // frame-local y.
        tmp_mc.setPostion(oldImageX, getY()+oldImageY);
        tmp_mc.initFrameBuffer(fbKey);
        tmp_mc.doubleSidedEnabled(true);
        
        mask_mc.setPostion(oldImageX, oldImageY);
		image_mc.setPostion(oldImageX, oldImageY);
        mask_mc.removeFromParent();
		image_mc.removeFromParent();
		image_mc = null;
		mask_mc = null;
		if (addBtn_mc!=null) {
			addBtn_mc.isVisible(true);
		}
		
		 final TrashMC trash_mc = new TrashMC();
		 // The trash can sits below the frame: half the frame height plus half its own height
		 // below this view's y.
		 trash_mc.setY(getY()+frameViewH/2+trash_mc.frameH/2);
		 TrashTwist mTrashTwist = new TrashTwist(tmp_mc, trash_mc.getX()-tmp_mc.getX(),
				 trash_mc.getY()-tmp_mc.getY());
		mTrashTwist.setTouchCompleteListener(new TrashTwist.onTrashTwistInterface() {
			@Override
			public void onCompelete() {
				trash_mc.closeCover();
			}
		});
		 trash_mc.setScale(1.2f, 1.2f);
		Shared.scene().addChild(tmp_mc);
		Shared.scene().addChild(trash_mc);
		
		 // The lid starts hidden and is given to the trash can, placed at the can's position.
		 final MovieClip bgtop_mc = new MovieClip(R.drawable.icon_trash2_top);
		 bgtop_mc.isVisible(false);
		trash_mc.setTop(bgtop_mc);
		bgtop_mc.setPostion(trash_mc.getX(),trash_mc.getY());
		Shared.scene().addChild(bgtop_mc);
	}
	/**
	 * Both sizes include the frameDis padding.
	 */
	public float getFrameW() {
		return frameViewW+frameDis;
	}
	public float getFrameH() {
		return frameViewH+frameDis;
	}
	/**
	 * Inverse of the loading mapping: slot centre back to top-left in template units. E.g. a
	 * 400-wide slot centred at -100 with frameViewW 866 and frameScale 0.866 gives -115.5 +
	 * 233/0.866 ≈ 153.6, cast to 153.
	 */
	public TemplateInfoParser.TemplateObj getTemplateObj() {
		
		TemplateInfoParser.TemplateObj mNewObj = new TemplateInfoParser.TemplateObj();
		mNewObj.id = templateID;
		mNewObj.name = mtemplateObj.name;
		mNewObj.width = mtemplateObj.width;
		mNewObj.height = mtemplateObj.height;
		mNewObj.cover = mtemplateObj.cover;
		mNewObj.bgtexture = nowTexture;
		if (nowBgColor!=null) {
			mNewObj.bgcolor = nowBgColor.to16();
		}else {
			mNewObj.bgcolor = null;
		}
		mNewObj.alpha = (int) (nowTextureAplha*100);
		mNewObj.itemList = new ArrayList<>();
		if (image_mc!=null) {
			TemplateInfoParser.ItemObj mItemObj = new TemplateInfoParser.ItemObj();
			mItemObj.name = "image";
			mItemObj.width = (int) (mask_mc.frameW*mask_mc.getScaleX()/frameScale);
			mItemObj.height = (int) (mask_mc.frameH*mask_mc.getScaleY()/frameScale);
			mItemObj.x = (int) ((mask_mc.getX()/frameScale)+(-(mask_mc.frameW*mask_mc.getScaleX())/2 + frameViewW/2)/frameScale);
			mItemObj.y = (int) ((mask_mc.getY()/frameScale)+(-(mask_mc.frameH*mask_mc.getScaleY())/2 + frameViewH/2)/frameScale);
			mItemObj.picPath = nowPath;
			// Picture offset is its distance from the slot centre in template units, the value
			// createItem and addPicCompelte read back.
			mItemObj.offsetX = (int) ((image_mc.getX()-mask_mc.getX())/frameScale);
			mItemObj.offsetY = (int) ((image_mc.getY()-mask_mc.getY())/frameScale);
			mItemObj.name = "image";
			mNewObj.itemList.add(mItemObj);
		}
		// Every child of fontLayer is cast to FontContent, so only FontContent objects may be
		// added to it; the 25*Config.scale padding is added back here.
		for (int i = 0; i < fontLayer.numChildren(); i++) {
			FontContent mfContent = (FontContent) fontLayer.getChildAt(i);
			TemplateInfoParser.ItemObj mItemObj = new TemplateInfoParser.ItemObj();
			mItemObj.name = "font";
			mItemObj.x = (int) (mfContent.getX()/frameScale+
					(-(mfContent.frameW)/2 + frameViewW/2+Config.scale*50/2)/frameScale);
			mItemObj.y = (int) (mfContent.getY()/frameScale+
					(-(mfContent.frameH)/2 + frameViewH/2+Config.scale*50/2)/frameScale);
			mItemObj.size = (int) (mfContent.fontSize/frameScale);
			mItemObj.type = mfContent.fontType;
			mItemObj.color = mfContent.fontColor.to16();
			mItemObj.text = mfContent.name();
			mItemObj.layout = mfContent.layoutType;
			mNewObj.itemList.add(mItemObj);
		}
		return mNewObj;
	}

	/**
	 * Differs from getTemplateObj: keeps the original id and recommend flag, lowercases the
	 * colour, omits font layout, and while the add button is visible writes an empty image item
	 * with the template's slot geometry, taken from its last image item.
	 */
	public TemplateInfoParser.TemplateObj getOldTemplateObj() {
		TemplateInfoParser.TemplateObj mNewObj = new TemplateInfoParser.TemplateObj();
		mNewObj.id = mtemplateObj.id;
		mNewObj.name = mtemplateObj.name;
		mNewObj.width = mtemplateObj.width;
		mNewObj.height = mtemplateObj.height;
		mNewObj.cover = mtemplateObj.cover;
		mNewObj.bgtexture = nowTexture;
		mNewObj.recommend = mtemplateObj.recommend;
		if (nowBgColor!=null) {
			mNewObj.bgcolor = nowBgColor.to16().toLowerCase();
		}else {
			mNewObj.bgcolor = null;
		}
		mNewObj.alpha = (int) (nowTextureAplha*100);
		mNewObj.itemList = new ArrayList<>();
		if (image_mc!=null) {
			TemplateInfoParser.ItemObj mItemObj = new TemplateInfoParser.ItemObj();
			mItemObj.name = "image";
			mItemObj.width = (int) (mask_mc.frameW*mask_mc.getScaleX()/frameScale);
			mItemObj.height = (int) (mask_mc.frameH*mask_mc.getScaleY()/frameScale);
			mItemObj.x = (int) ((mask_mc.getX()/frameScale)+(-(mask_mc.frameW*mask_mc.getScaleX())/2 + frameViewW/2)/frameScale);
			mItemObj.y = (int) ((mask_mc.getY()/frameScale)+(-(mask_mc.frameH*mask_mc.getScaleY())/2 + frameViewH/2)/frameScale);
			mItemObj.offsetX = (int) ((image_mc.getX()-mask_mc.getX())/frameScale);
			mItemObj.offsetY = (int) ((image_mc.getY()-mask_mc.getY())/frameScale);
			mItemObj.picPath = nowPath;
			
			mItemObj.name = "image";
			mNewObj.itemList.add(mItemObj);
		}
		if (addBtn_mc!=null&&addBtn_mc.isVisible()) {
			TemplateInfoParser.ItemObj mItemObj = new TemplateInfoParser.ItemObj();
			mItemObj.name = "image";
			for (int i = 0; i < mtemplateObj.itemList.size(); i++) {
				if (mtemplateObj.itemList.get(i).name.equals("image")) {
					mItemObj.width = mtemplateObj.itemList.get(i).width;
					mItemObj.height = mtemplateObj.itemList.get(i).height;
					mItemObj.x = mtemplateObj.itemList.get(i).x;
					mItemObj.y = mtemplateObj.itemList.get(i).y;
				}
			}
			mItemObj.picPath = "";
			mItemObj.name = "image";
			mNewObj.itemList.add(mItemObj);
		}
		for (int i = 0; i < fontLayer.numChildren(); i++) {
			FontContent mfContent = (FontContent) fontLayer.getChildAt(i);
			TemplateInfoParser.ItemObj mItemObj = new TemplateInfoParser.ItemObj();
			mItemObj.name = "font";
			mItemObj.x = (int) (mfContent.getX()/frameScale+
					(-(mfContent.frameW)/2 + frameViewW/2+Config.scale*50/2)/frameScale);
			mItemObj.y = (int) (mfContent.getY()/frameScale+
					(-(mfContent.frameH)/2 + frameViewH/2+Config.scale*50/2)/frameScale);
			mItemObj.size = (int) (mfContent.fontSize/frameScale);
			mItemObj.type = mfContent.fontType;
			mItemObj.color = mfContent.fontColor.to16();
			mItemObj.text = mfContent.name();
			mNewObj.itemList.add(mItemObj);
		}
		return mNewObj;
	}
	/**
	 * Called after a save: marks the frame saved and clears the modified flag.
	 */
	public void modifiedReSet()
	{
		isSaveed=true;
		isModified = false;
	}
	public boolean getModified() {
		return isModified;
	}
	public Bitmap getNowImageBitmap() {
		return nowImageBitmap;
	}
	/**
	 * Frees the shared tip texture and the current picture bitmap; after this, createItem can no
	 * longer make tip boxes.
	 */
	@Override
	public void dispose()
	{
		fontTipTex.clear();
		fontTipTex = null;
		if (nowImageBitmap!=null) {
			nowImageBitmap.recycle();
		}
	}

	/**
	 * Attaches a ShareView for the given bitmap and template to the main controller's edit view.
	 */
	public void showShare(Bitmap bitmap,TemplateInfoParser.TemplateObj mTemplateObj) {
		ShareView shareView = new ShareView(bitmap, mTemplateObj);
		MainContraller._this.eidtView.addChild(shareView);
	}

}
