/*
 * A draggable, editable text item whose content FontUtils draws into a bitmap from the item's
 * size, typeface key, color and alignment. A press records the pointer and the item position.
 * Moving more than 15*scale pixels starts a drag, during which upata follows the pointer, and on
 * release checkOutSide pulls the item back into view. A release within 250 ms of the previous one
 * opens EditFolderDialog; a single release instead opens a ResizeFontController after a 0.25 s
 * tween, unless one is already showing. The Set methods only store values, and upataFont rebuilds
 * the bitmap from them; it and dragging both call the listener from addFontContentListener
 * directly, so that listener must be set first.
 */
package com.ixtafen.makephoto.font;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Color4;

public class FontContent extends TextFile{

	public String fontType;
	public Color4 fontColor;
	public String layoutType = LAYOUT_TYPE_LEFT;
	
	/**
	 * 字体大小
	 */
	public float fontSize;

	/**
	 * Used only as a tween target: the tween's completion runs the delayed single-tap action, and
	 * killing its tweens cancels that action.
	 */
	private MovieClip double_mc = new MovieClip();
	private float lastY;
	private float lastX;
	private float lastAppX;
	private float lastAppY;
	private boolean startDrag = false;
	onFontContentInterface CBobj;
	
	public static String LAYOUT_TYPE_LEFT = "left";
	public static String LAYOUT_TYPE_CENTER = "center";
	public static String LAYOUT_TYPE_RIGHT = "right";
	
	/**
	 * Time of the last release. It starts at construction, so the first release is timed against
	 * the moment of creation.
	 */
	long lastTime;
	private int frameViewW;
	private int frameViewH;
	
	public FontContent(String mstrTitle , String _fontType ,String _layoutType, float _fontSize, Color4 _fontColor,int frameViewWidth,int frameViewHeight,boolean isLoad){
		super(FontUtils.configTextBitmapByStyle(_fontSize,FontTypefaceData.getInstance().getFont(_fontType),mstrTitle,Color.argb(_fontColor.a, _fontColor.r, _fontColor.g, _fontColor.b),_layoutType));

		fontSize = _fontSize;
		fontType = _fontType;
		fontColor = _fontColor;
		name(mstrTitle);
		
		frameViewW = frameViewWidth;
		frameViewH = frameViewHeight;
		
		lastTime = Utils.nowTime;
		
		layoutType = _layoutType;

		touchEnble = true;
		
		// Pads the frame by 50*Config.scale on each axis, the same padding upataFont applies after
		// it redraws.
		setFrame(frameW + 50 * Config.scale , frameH + 50 * Config.scale);

		addTouchEventListener(new TouchEvent.EventInterface() {
			public void onRelease() {
				TweenLite.killTweensOf(double_mc);
				
				// For example, releases at 1000 ms and 1200 ms are 200 ms apart, which is under
				// 250, so the second counts as a double tap, and its pending single-tap tween has
				// already been killed above.
				if(Utils.nowTime - lastTime < 250){
					doubleClick();
				}else{
					TweenLite tw = TweenLite.to(double_mc,0.25f,new TLObj[]{new TLObj("progress", 1f)});
					tw.onCallBack(new CallBack.OnCompleteInterface() {
						@Override
						public void onComplete() {
							if(MakeShared.getInstance().nowResizeFont == null){
								MainContraller._this.addChild(new ResizeFontController(FontContent.this,frameViewW,frameViewH));
								EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_TEXTFONT);
							}
						}
					});
				}
				
				lastTime = Utils.nowTime;
			}

			@Override
			public boolean onPress() {
				startDrag = true;
				lastX = Utils.mouseX;
				lastY = Utils.mouseY;
				lastAppX = getX();
				lastAppY = getY();
				return false;
			}

			@Override
			public boolean onMouseDown(float x, float y, boolean isTc) {
				isMoved = false;
				return isTc;
			}

			@Override
			public void onMove(float x, float y) {
				// With Config.scale 2 the pointer must move more than 30 px from the press point;
				// after that, onModified fires on every further move event.
				if(startDrag && Utils.distance(lastX, lastY, Utils.mouseX, Utils.mouseY) > 15 * Config.scale){
					isMoved = true;
					CBobj.onModified();
				}
			}

			@Override
			public void onMouseUp(float x, float y) {
				startDrag = false;
				isMoved = false;
				checkOutSide();
			}
		});

		// When isLoad is false, a resize controller opens after 0.1 s without checking
		// nowResizeFont.
		if(!isLoad){
			TweenLite tw = TweenLite.to(double_mc,0.1f,new TLObj[]{new TLObj("progress", 1f)});
			tw.onCallBack(new CallBack.OnCompleteInterface() {
				@Override
				public void onComplete() {
					MainContraller._this.addChild(new ResizeFontController(FontContent.this,frameViewW,frameViewH));
					EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_TEXTFONT);
				}
			});
		}
	}

	/**
	 * The horizontal margin is the toolbar_h dimension, and the vertical margin is 100*scale,
	 * capped at half the frame height. Coordinates are centered, so the view spans -frameViewW/2
	 * to frameViewW/2. For example, with view width 1000, frame 200, scale 1 and margin 50, at x =
	 * -600 the right edge sits at -500, so x becomes -550 and 50 px stay visible.
	 */
	public void checkOutSide() {
		//保证文字至少有一部分露在界面上
		int limitDis = (int) Shared.context().getResources().getDimension( R.dimen.toolbar_h );
		float limitHDis = 100f * Config.scale;
		
		if(frameH/2.0f < limitHDis){
			limitHDis = frameH/2.0f;
		}
		
		if(getX() + getScaleX() * frameW / 2.0f - limitDis < -frameViewW / 2){
			setX(-frameViewW / 2 - getScaleX() * frameW / 2.0f + limitDis);
		}
		
		if(getX() - getScaleX() * frameW / 2.0f + limitDis > frameViewW / 2){
			setX(frameViewW / 2 + getScaleX() * frameW / 2.0f - limitDis);
		}
		
		if(getY() + getScaleY() * frameH / 2.0f - limitHDis < -frameViewH / 2){
			setY(-frameViewH / 2 - getScaleY() * frameH / 2.0f + limitHDis);
		}

		if(getY() - getScaleY() * frameH / 2.0f + limitHDis > frameViewH / 2){
			setY(frameViewH / 2 + getScaleY() * frameH / 2.0f - limitHDis);
		}
	}

	@Override
	public void upata() {
		if(startDrag){
			if(isMoved){
				// The position is the press-time position plus the pointer offset since the press,
				// so it does not drift from frame to frame.
				setPostion(lastAppX + (Utils.mouseX - lastX),lastAppY + (Utils.mouseY - lastY));
			}
		}
	}
	
	public void SetColor(Color4 color){
		fontColor = color;	
	}
	
	/**
	 * Redraws from the current fields, resizes the frame with the same 50*scale padding, refreshes
	 * any active resize controller and requests a render.
	 */
	public void upataFont(){
		CBobj.onModified();
		Bitmap tmpBmp = FontUtils.configTextBitmapByStyle(fontSize, FontTypefaceData.getInstance().getFont(fontType), name(), Color.argb(fontColor.a, fontColor.r, fontColor.g, fontColor.b),layoutType);
        setFrame(tmpBmp.getWidth() + Config.scale * 50,tmpBmp.getHeight() + Config.scale * 50);
        upataBmp(tmpBmp, true);
        
        if(MakeShared.getInstance().nowResizeFont != null){
        	MakeShared.getInstance().nowResizeFont.refresh();
        }
        
        Shared.surfaceView().requestRender();
	}

	private boolean isMoved = false;
	protected void doubleClick(){
		// The placeholder text is cleared before editing and restored when the result is empty, so
		// the item never holds an empty string.
		String editStr = name();
		
		if(editStr.equals(K3dResources.getString(R.string.double_click_edit))){
			editStr = "";
		}
		
		EditFolderDialog dialog = new EditFolderDialog(editStr);
		dialog.setTouchCompleteListener(new EditFolderDialog.onEditInterface() {
			public void onEdit(String str) {
				if(str.equals("")){
					str = K3dResources.getString(R.string.double_click_edit);
				}
				name(str);
				upataFont();
			}
		});
	}
	
	public interface onFontContentInterface {
		public void onModified();
	}
	
	public void SetFontSize(float size){
		// Truncates to a whole number, so 23.7 becomes 23.0.
		fontSize = (int) size;
	}
	
	public void SetFontType(String name){
		fontType = name;
	}
	
	public void addFontContentListener(onFontContentInterface cb) {
		CBobj = cb;
	}

	public void SetFontLayout(String type) {
		layoutType = type;
	}
}
