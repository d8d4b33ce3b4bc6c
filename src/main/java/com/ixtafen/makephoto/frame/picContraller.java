/*
 * Lets the user pan a photo inside its mask and opens a ResizeWidgetController for it. setObj
 * stores the mask, the image and the frame size, and installs the mask's touch listener. A
 * touch-down records where a drag began, and a release opens a resize widget. Each upata call
 * during a drag moves the image by the pointer's delta and keeps it covering the mask. CBobj hears
 * of changes from both paths.
 */
package com.ixtafen.makephoto.frame;

import android.util.Log;

import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;

public class picContraller extends MovieClip {
	/**
	 * Called with no check during drags and from widget callbacks, so it must be set first.
	 */
	onPicContrallerInterface CBobj;
	MovieClip mask;
	private float lastX;
	private float lastY;
	private float lastAppX;
	private float lastAppY;
	private boolean isStartDrag=false;
	/**
	 * The most recent widget. setObj reuses it to swap images instead of opening a new one.
	 */
	ResizeWidgetController rController;
	MovieClip image_mc;
	int frameW,frameH;
	public interface onPicContrallerInterface
	{
		void onModified();
	}
	
	/**
	 * Each call replaces the touch listener of `mask`. If a widget already exists, it receives the
	 * new image. Otherwise a widget opens at once, except when `isInit` is true.
	 */
	public void setObj(MovieClip mc,MovieClip image_mc,int frameW,int frameH,boolean isInit)
	{
		mask=mc;
		this.image_mc=image_mc;
		this.frameW=frameW;
		this.frameH=frameH;
		mask.touchEnble=true;
		mask.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public void onRelease() {
				// Each release builds a new widget and overwrites rController with it.
				rController=new ResizeWidgetController(mask,picContraller.this.image_mc,picContraller.this.frameW,picContraller.this.frameH);
				rController.addResizeListener(new ResizeWidgetController.onResizeInterface() {
					@Override
					public void onModified() {
						CBobj.onModified();
					}
				});
				MainContraller._this.addChild(rController);
				EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_EDITPIC);
			}
			
			@Override
			public boolean onPress() {
				
				return false;
			}
			
			@Override
			public boolean onMouseDown(float x, float y, boolean isTouch) {
				if(isTouch)
				{
					// No pan starts while a text item is being resized.
					if(MakeShared.getInstance().nowResizeFont==null)
					{
						isStartDrag=true;
						lastX=Utils.mouseX;
						lastY=Utils.mouseY;
						lastAppX=picContraller.this.image_mc.getX();
						lastAppY=picContraller.this.image_mc.getY();
					}
					
				}
				return isTouch;
			}
			
			@Override
			public void onMove(float x, float y) {
				
			}
			
			@Override
			public void onMouseUp(float x, float y) {
				isStartDrag=false;
			}
			
			
		});
		if(rController!=null)
		rController.updataImage(image_mc);
		else
		{
			if(!isInit)
			{
				rController=new ResizeWidgetController(mask,image_mc,this.frameW,this.frameH);
				MainContraller._this.addChild(rController);
				EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_EDITPIC);
				rController.addResizeListener(new ResizeWidgetController.onResizeInterface() {
					@Override
					public void onModified() {
						CBobj.onModified();
					}
				});
			}
			
		}
		
		// Asks for a redraw so the new image or widget appears.
		Shared.surfaceView().requestRender();
	}
	
	public void upata()
	{
		
		if(isStartDrag)
		{
			// The listener is told on every tick of a drag.
			CBobj.onModified();
			Log.e("K3dEngine", "picContraller upata");
			
			image_mc.setPostion( lastAppX+(Utils.mouseX-lastX), lastAppY+(Utils.mouseY-lastY));
			
			// 图片不能露出遮罩边缘
			if(image_mc.getX()+image_mc.frameW/2f*image_mc.getScaleX()<mask.getX()+mask.frameW/2f*mask.getScaleX())
			{
				// Example: the mask is at x 0 with a displayed half width of 100. The image has a
				// half width of 150 and sits at x -80, so its right edge is 70, which is below
				// 100, and x becomes 100-150 = -50.
				image_mc.setX(mask.getX()+mask.frameW/2f*mask.getScaleX()-image_mc.frameW/2f*image_mc.getScaleX());
			}
			
			if(image_mc.getX()-image_mc.frameW/2f*image_mc.getScaleX()>mask.getX()-mask.frameW/2f*mask.getScaleX())
			{
				image_mc.setX(mask.getX()-mask.frameW/2f*mask.getScaleX()+image_mc.frameW/2f*image_mc.getScaleX());
			}
			
			if(image_mc.getY()+image_mc.frameH/2f*image_mc.getScaleY()<mask.getY()+mask.frameH/2f*mask.getScaleY())
			{
				image_mc.setY(mask.getY()+mask.frameH/2f*mask.getScaleY()-image_mc.frameH/2f*image_mc.getScaleY());
			}
			
			if(image_mc.getY()-image_mc.frameH/2f*image_mc.getScaleY()>mask.getY()-mask.frameH/2f*mask.getScaleY())
			{
				image_mc.setY(mask.getY()-mask.frameH/2f*mask.getScaleY()+image_mc.frameH/2f*image_mc.getScaleY());
			}
		}
	}
	
	/**
	 * Replaces any earlier listener.
	 */
	public void addPicContrallerListener(onPicContrallerInterface cb)
	{
		CBobj=cb;
	}
}
