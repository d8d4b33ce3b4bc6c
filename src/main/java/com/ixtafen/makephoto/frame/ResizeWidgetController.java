/*
 * Lets the user move and resize a masked photo inside its frame through an on-screen box with four
 * edge handles. The constructor builds a full-screen touch layer and a ResizableBox over
 * target_mc. It then wires listeners that set isStartDrag for a drag of the box body, or
 * ResizeType for a drag of one handle. Each call to upata reads the pointer and moves or rescales
 * rBox, target_mc and image_mc together. rBox's y differs from target_mc's y by the y of the
 * current frame view. A listener must be set with addResizeListener before the first mouse-up or
 * drag tick, because onModified is called on it with no check.
 */
package com.ixtafen.makephoto.frame;

import android.util.Log;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.font.FontContent;
import com.ixtafen.makephoto.font.ResizeFontController;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class ResizeWidgetController extends MovieClip {
    public static final String TAG="ResizeWidgetController ";
	private boolean isStartDrag=false;
	private MovieClip target_mc;
	private MovieClip image_mc;
	private float xDis;
	private float yDis;
	private float lastX;
	private float lastY;
	private float lastAppX;
	private float lastAppY;
	
	/**
	 * Receives onModified on every drag tick and on every mouse-up. Set through addResizeListener.
	 */
	onResizeInterface CBobj;
	/**
	 * Margin added to the target's displayed size to get the box size. Half of it also enters the
	 * resize caps in upata.
	 */
	private float boxDis;
	private ResizableBox rBox;
	/**
	 * Size of the box background at the start of a handle drag. The resize in upata works from
	 * this snapshot.
	 */
	private float lastFrameW;
	private float lastFrameH;
	
	private int Resize_NONE=-1;
	private final int Resize_UP=1;
	private final int Resize_DOWN=2;
	private final int Resize_LEFT=3;
	private final int Resize_RIGHT=4;
	
	private boolean isResize=false;
	/**
	 * Handle currently being dragged. Each handle's mouse-up resets it to Resize_NONE, which stops
	 * the resize branch of upata.
	 */
	private int ResizeType=Resize_NONE;
	private float tmpH;
	private float tmpW;
	public interface onResizeInterface
	{
		void onModified();
	}
	public ResizeWidgetController(MovieClip target_mc,final MovieClip image_mc,int targetFrameW,int targetFrameH)
	{
		super(0f, 0f, 1, 1);
		// Starting offset of the mask from the image, reapplied while dragging. The Y term is
		// taken the other way round because upata adds it instead of subtracting it.
		xDis=target_mc.getX()-image_mc.getX();
		yDis=image_mc.getY()-target_mc.getY();
		MakeShared.getInstance().nowResizePic=this;
		NavActionBar.getInstance().upataTitle(K3dResources.getString(R.string.edit_pic));
		Shared.focusManager().add(this);
		// The widget's own frame takes the photo frame's size. upata uses frameW/frameH as bounds
		// centred on 0.
		setFrame(targetFrameW, targetFrameH);
		touchEnble=true;
		MovieClip bg_mc=new MovieClip();//全屏触摸背景
		bg_mc.touchEnble=true;
		bg_mc.setFrame(Scene.width, Scene.height);
		addChild(bg_mc);
		bg_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public void onRelease() {
				MovieClip toolbar_mc=EditToolBarController._this.getNowToolbar();
				for (int i = 0; i < toolbar_mc.numChildren(); i++) {
					if(Utils.checkHit(toolbar_mc.getChildAt(i), Utils.mouseX, Utils.mouseY))
					{
						return;
					}
				}
				close();
			}
			
			@Override
			public boolean onPress() { 
				MovieClip toolbar_mc=EditToolBarController._this.getNowToolbar();
				for (int i = 0; i < toolbar_mc.numChildren(); i++) {
					if(Utils.checkHit(toolbar_mc.getChildAt(i), Utils.mouseX, Utils.mouseY))
					{
						return true;
					}
				}
				return false;
			}
		});
		
		this.target_mc=target_mc;
		this.image_mc=image_mc;
		boxDis=40*Config.scale;//像素
		// Example: a target with frameW 200 at scaleX 1.5 and boxDis 40 gives a box 340 wide.
		rBox=new ResizableBox(target_mc.frameW*target_mc.getScaleX()+boxDis, target_mc.frameH*target_mc.getScaleY()+boxDis);
		rBox.alpha=0;
		rBox.setScale(0.7f, 0.7f);
		// Fades the box in from alpha 0 and scale 0.7 up to 1 over 0.4 seconds, with a back
		// ease-out.
		TweenLite.to(rBox, 0.4f, new TLObj[]{new TLObj("Ease",TweenLite.BACKeaseOut),new TLObj("alpha", 1f),new TLObj("scaleX", 1f),new TLObj("scaleY", 1f)});
		addChild(rBox);
		// Places the box at the target's position on screen.
		rBox.setPostion(Utils.getScreenLocalX(target_mc), Utils.getScreenLocalY(target_mc));
		rBox.bg_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public void onRelease() {
				// 点中文字时切换到文字编辑
				MovieClip fontLayer=MakeShared.getInstance().nowFrameView.fontLayer;
				Log.e("K3dEngine", "fontLayer:"+fontLayer.numChildren());
				// The first text child under the pointer wins. The loop breaks once it has swapped
				// this widget for a text editor on that child.
				for(int i=0;i<fontLayer.numChildren();i++)
				{
					if(Utils.checkHit(fontLayer.getChildAt(i), Utils.mouseX, Utils.mouseY))
					{
						close();
						MainContraller._this.addChild( new ResizeFontController((FontContent) fontLayer.getChildAt(i), (int)frameW, (int)frameH));
						EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_TEXTFONT);
						break;
					}
				}
			}
			
			@Override
			public boolean onPress() {
				// Pressing the box body starts a drag. The pointer and box positions are recorded
				// so that upata can apply the pointer's delta.
				isStartDrag=true;
				lastX=Utils.mouseX;
				lastY=Utils.mouseY;
				lastAppX=rBox.getX();
				lastAppY=rBox.getY();
				return false;
			}
			
			@Override
			public boolean onMouseDown(float x, float y, boolean isTouch) {
				return isTouch;
			}
			
			@Override
			public void onMouseUp(float x, float y) {
				onResizeSizeMouseUp();
				
				// When isMouseDown is set, a release off the toolbar also closes the widget.
				if(isMouseDown)
				{
					MovieClip toolbar_mc=EditToolBarController._this.getNowToolbar(); 
					for (int i = 0; i < toolbar_mc.numChildren(); i++) {
						if(Utils.checkHit(toolbar_mc.getChildAt(i), Utils.mouseX, Utils.mouseY))
						{
							return;
						}
					}
					close();
				}
			}
		});
		rBox.up_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public boolean onMouseDown(float x, float y, boolean isTouch) {
				// Only a real touch starts a resize. reGetinfo records the starting state for the
				// size arithmetic.
				if(isTouch)
				{
					ResizeType=Resize_UP;
					reGetinfo();
				}
				return isTouch;
			}

			@Override
			public void onMouseUp(float x, float y) {
				// Letting go of the handle ends the resize and notifies the listener.
				ResizeType=Resize_NONE;
				onResizeSizeMouseUp();
			}
		});
		rBox.down_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public boolean onMouseDown(float x, float y, boolean isTouch) {
				if(isTouch)
				{
					ResizeType=Resize_DOWN;
					reGetinfo();
				}
				return isTouch;
			}

			@Override
			public void onMouseUp(float x, float y) {
				ResizeType=Resize_NONE;
				onResizeSizeMouseUp();
			}
		});
		
		rBox.left_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public boolean onMouseDown(float x, float y, boolean isTouch) {
				if(isTouch)
				{
					ResizeType=Resize_LEFT;
					reGetinfo();
				}
				return isTouch;
			}

			@Override
			public void onMouseUp(float x, float y) {
				ResizeType=Resize_NONE;
				onResizeSizeMouseUp();
			}
		});
		
		rBox.right_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public boolean onMouseDown(float x, float y, boolean isTouch) {
				if(isTouch)
				{
					ResizeType=Resize_RIGHT;
					reGetinfo();
				}
				return isTouch;
			}

			@Override
			public void onMouseUp(float x, float y) {
				ResizeType=Resize_NONE;
				onResizeSizeMouseUp();
			}
		});
		
		// A mouse-up anywhere on the widget ends a drag and notifies the listener.
		addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public void onRelease() {
			}
			
			@Override
			public boolean onPress() {
				return false;
			}
			
			
			@Override
			public void onMouseUp(float x, float y) {
				onResizeSizeMouseUp();
			}
		});
	}
	/**
	 * Ends a body drag and reports the change to the listener.
	 */
	protected void onResizeSizeMouseUp() { 
		isStartDrag=false;
		CBobj.onModified();
	}
	/**
	 * Takes the snapshot for a handle drag. It zeroes the image offsets because a resize recentres
	 * the image on the box.
	 */
	private void reGetinfo()
	{
		xDis=0;
		yDis=0;
		isResize=true;
		lastX=Utils.mouseX;
		lastY=Utils.mouseY;
		lastAppX=rBox.getX();
		lastAppY=rBox.getY();
		lastFrameW=rBox.bg_mc.frameW;
		lastFrameH=rBox.bg_mc.frameH;
	}
	public void upata()
	{
		if(isStartDrag)
		{
			// The box follows the pointer's delta from the press snapshot. The target gets the
			// same point less the frame view's y.
			rBox.setPostion(lastAppX+(Utils.mouseX-lastX), lastAppY+(Utils.mouseY-lastY));
			target_mc.setPostion(lastAppX+(Utils.mouseX-lastX), lastAppY+(Utils.mouseY-lastY)-MakeShared.getInstance().nowFrameView.getY());
			
			// Keeps the target inside the frame. Example: with frameW 600, a displayed width of
			// 200 and x -250, the left edge is -350, which is below -300, so x becomes -300+100 =
			// -200.
			if(target_mc.getX()-target_mc.frameW*target_mc.getScaleX()/2f<-frameW/2f)
			{
				rBox.setX(-frameW/2f+target_mc.frameW*target_mc.getScaleX()/2f);
				target_mc.setX(-frameW/2f+target_mc.frameW*target_mc.getScaleX()/2f);
			}
			
			if(target_mc.getX()+target_mc.frameW*target_mc.getScaleX()/2f>frameW/2f)
			{
				rBox.setX(frameW/2f-target_mc.frameW*target_mc.getScaleX()/2f);
				target_mc.setX(frameW/2f-target_mc.frameW*target_mc.getScaleX()/2f);
			}
			if(target_mc.getY()-target_mc.frameH*target_mc.getScaleY()/2f<-frameH/2f)
			{
				// The box gets the frame view's y added back so that it stays aligned with the
				// target.
				rBox.setY(-frameH/2f+target_mc.frameH*target_mc.getScaleY()/2f+MakeShared.getInstance().nowFrameView.getY());
				target_mc.setY(-frameH/2f+target_mc.frameH*target_mc.getScaleY()/2f); 
			}
			
			if(target_mc.getY()+target_mc.frameH*target_mc.getScaleY()/2f>frameH/2f)
			{
				rBox.setY(frameH/2f-target_mc.frameH*target_mc.getScaleY()/2f+MakeShared.getInstance().nowFrameView.getY());
				target_mc.setY(frameH/2f-target_mc.frameH*target_mc.getScaleY()/2f); 
			}
			
			// The image keeps its starting offset from the mask, so the crop does not change while
			// the mask moves.
			image_mc.setPostion(rBox.getX()-xDis, rBox.getY()-MakeShared.getInstance().nowFrameView.getY()+yDis);
			
			CBobj.onModified();
		}
		if(ResizeType!=Resize_NONE)
		{
			switch(ResizeType)
			{
			case Resize_UP:
				// The candidate height is the snapshot height minus the pointer's y delta. It is
				// capped by a bound built from frameH, the box's starting centre and half height,
				// boxDis/2 and the frame view's y.
				if(((int)(lastFrameH-(Utils.mouseY-lastY))+MakeShared.getInstance().nowFrameView.getY())>frameH-(frameH/2f-(lastAppY+lastFrameH/2f))+boxDis/2f)
				{ 
					tmpH=frameH-(frameH/2f-(lastAppY+lastFrameH/2f))+boxDis/2f-MakeShared.getInstance().nowFrameView.getY();
				}else{
					tmpH=(int)(lastFrameH-(Utils.mouseY-lastY));
				}
				// Height never goes below 100*Config.scale.
				if(tmpH<100*Config.scale)
				{
					
					tmpH=100*Config.scale;
				}
					
				rBox.ScaleTo((int)(target_mc.frameW*target_mc.getScaleX()+boxDis), (int)tmpH);
				// The centre moves by half the change in size. Example: with lastFrameH 300 and
				// tmpH 350, y becomes lastAppY-25.
				rBox.setY(lastAppY+(lastFrameH-tmpH)/2f);

				// The target's scale comes from the box height minus its margin. The box width is
				// rebuilt from the target's current width.
				target_mc.setScaleY((rBox.getFrameH()-boxDis)/(target_mc.frameH));
				break;
			case Resize_DOWN:
				if(((int)(lastFrameH+(Utils.mouseY-lastY))-MakeShared.getInstance().nowFrameView.getY())>frameH-(frameH/2f-(-lastAppY+lastFrameH/2f))+boxDis/2f)
				{
					tmpH=frameH-(frameH/2f-(-lastAppY+lastFrameH/2f))+boxDis/2f+MakeShared.getInstance().nowFrameView.getY();
				}else{
					tmpH=(int)(lastFrameH+(Utils.mouseY-lastY));
				}
				if(tmpH<100*Config.scale)
					tmpH=100*Config.scale;
				rBox.ScaleTo((int)(target_mc.frameW*target_mc.getScaleX()+boxDis), (int)tmpH);
				rBox.setY(lastAppY+(tmpH-lastFrameH)/2f);

				target_mc.setScaleY((rBox.getFrameH()-boxDis)/(target_mc.frameH));
				break;
			case Resize_LEFT:
				// Width works the same way as height, but the cap has no frame view term.
				if(((int)(lastFrameW-(Utils.mouseX-lastX))>frameW-(frameW/2f-(lastAppX+lastFrameW/2f))+boxDis/2f))
					tmpW=frameW-(frameW/2f-(lastAppX+lastFrameW/2f))+boxDis/2f;
				else	tmpW=(int)(lastFrameW-(Utils.mouseX-lastX));
				if(tmpW<100*Config.scale)
					tmpW=100*Config.scale;
				rBox.ScaleTo((int)tmpW, (int)(target_mc.frameH*target_mc.getScaleY()+boxDis));
				rBox.setX(lastAppX+(lastFrameW-tmpW)/2f);

				target_mc.setScaleX((rBox.getFrameW()-boxDis)/(target_mc.frameW));
				break;
			case Resize_RIGHT:
				if(((int)(lastFrameW+(Utils.mouseX-lastX))>frameW-(frameW/2f-(-lastAppX+lastFrameW/2f))+boxDis/2f))
					tmpW=frameW-(frameW/2f-(-lastAppX+lastFrameW/2f))+boxDis/2f;
				else	tmpW=(int)(lastFrameW+(Utils.mouseX-lastX));
				if(tmpW<100*Config.scale)
					tmpW=100*Config.scale;
				rBox.ScaleTo((int)tmpW, (int)(target_mc.frameH*target_mc.getScaleY()+boxDis));
				rBox.setX(lastAppX+(tmpW-lastFrameW     )/2f);

				target_mc.setScaleX((rBox.getFrameW()-boxDis)/(target_mc.frameW));
				break;
			}
			
			// 接近画框尺寸时贴满画框
			if(frameW-target_mc.frameW*target_mc.getScaleX()<3)
			{
				// Within 3 units of the frame's width, the box is centred at x 0 and widened to
				// frameW. The target's scale is then recomputed from that width less boxDis plus
				// 0.9.
				rBox.setX(0);
				rBox.setFrame(frameW, rBox.getFrameH());
				target_mc.setScaleX((rBox.getFrameW()-boxDis+0.9f)/(target_mc.frameW));
			}
			if(frameH-target_mc.frameH*target_mc.getScaleY()<3)
			{
				rBox.setY(MakeShared.getInstance().nowFrameView.getY());
				rBox.setFrame(rBox.getFrameW(), frameH);
				target_mc.setScaleY((rBox.getFrameH()-boxDis+0.9f)/(target_mc.frameH));
			}
			// After a resize, mask and image both sit at the box centre.
			target_mc.setPostion(rBox.getX(), rBox.getY()-MakeShared.getInstance().nowFrameView.getY());
			image_mc.setPostion(rBox.getX(), rBox.getY()-MakeShared.getInstance().nowFrameView.getY());
			
			// The image is re-fitted so that it covers the mask's new displayed size.
			fit(image_mc, target_mc.frameW*target_mc.getScaleX(), target_mc.frameH*target_mc.getScaleY());
		}
	}
	/**
	 * Scales the target uniformly by the larger of maskW/oldW and maskH/oldH, so it covers the
	 * mask. Example: a 200x100 image and a 100x80 mask give 0.5 first, but 50 is less than 80, so
	 * the scale becomes 0.8 and the image shows at 160x80.
	 */
	public void fit(MovieClip target,float maskW,float maskH)
	{
		float oldW=0f;
		float oldH=0f;
		oldW=target.frameW;
		oldH=target.frameH;
		if(oldW>=oldH){
			//裁剪宽度
			float scale =maskW/oldW; 
			if(scale*oldH<maskH){  
				scale=maskH/oldH;
			} 
			target.setScale(scale, scale);  
		}else{
			//裁剪高度
			float scale =maskH/oldH;  
			if(scale*oldW<maskW){ 
				scale=maskW/oldW;
			} 
			target.setScale(scale, scale);  
		}
	}
	/**
	 * Removes the widget from its parent and restores the main toolbar.
	 */
	public void close()
	{
		Log.e("K3dEngine", "ffffffffff1");
		removeFromParent();   
		EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_MAIN);
	}
	/**
	 * Swaps in a new image, centres it on the target and cover-fits it to the target's displayed
	 * size. The old image's offsets are dropped, so a drag keeps it centred.
	 */
	public void updataImage(MovieClip newImage)
	{
		xDis=0;
		yDis=0;
		image_mc=newImage;
		image_mc.setPostion(target_mc.getX(), target_mc.getY());
		fit(image_mc, target_mc.frameW*target_mc.getScaleX(), target_mc.frameH*target_mc.getScaleY());
	}
	/**
	 * Replaces any earlier listener. There is room for only one.
	 */
	public void addResizeListener(onResizeInterface cb)
	{
		CBobj=cb;
	}
}
