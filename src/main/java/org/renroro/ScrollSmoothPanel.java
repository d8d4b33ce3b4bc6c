/*
 * Masked scrolling panel that moves its content child, view, by drag and fling. upata has to be
 * called every frame: it hides children outside the frame and, during a press, moves view with the
 * pointer. On release, onMouseUp computes a fling target from drag distance and press time, clamps
 * it to the content bounds and tweens view there over 0.7 s. setRect must be called before the
 * first release, because onMouseUp reads rect. moveTo tweens view directly and makes the following
 * release skip its fling.
 */
package org.renroro;

import android.graphics.Rect;

import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class ScrollSmoothPanel extends MovieClip
{
	protected float lastX;
	protected float lastY;
	protected float lastMouseX;
	protected float lastMouseY;

	protected boolean isDrag=false;
	public boolean scrollHorizontal=false;
	public boolean scrollVertical=false;
	private boolean isMouseDown;
	
	private int nowPageID=0;
	private int lastPageID=0;
	
	public MovieClip view;
	
	private int MaxPage=0;
	protected boolean isMove;
	/**
	 * Ten window pixels expressed in scene units; movement beyond this during a press sets isMove.
	 */
	protected float moveDis=10*(Scene.width/Scene.WindowWidth);
	private float timeDis=300;
	protected long startTime;
	private float hitTimeDis=300;
	private boolean isMoveto=false;
	/**
	 * Returned to the engine for a press that hits the panel.
	 */
	public boolean isScrollTouchBroke=true;
	public Rect rect;

	public ScrollSmoothPanel(int w,int h) 
	{
		super(0,0, 1, 1);
		touchEnble=true;
		this.setFrame(w,h);
		
		// An invisible mask the size of the panel, used together with view.MaskEnble, clips the
		// content to the frame.
		MovieClip mask_mc=new MovieClip(w,h,1,1);
		mask_mc.alpha=0;
		mask_mc.isMask=true;
		this.addChild(mask_mc);
		
		view=new MovieClip(0,0, 1, 1);
		// view starts at (−w/2, −h/2), which is the start bound that onMouseUp clamps x and y back
		// to.
		view.setX(-w/2);
		view.setY(-h/2);
		view.setFrame(w,h);
		view.MaskEnble=true;
		this.addChild(view);

		this.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public boolean onMouseDown(float x, float y,boolean isHit) 
			{
				boolean isReturn=false;
				if(isHit)
				{
					isMouseDown=isHit;
					ScrollSmoothPanel.this.onMouseDown(x,y);
					isReturn=isScrollTouchBroke;
				}
				return isReturn;
			}
			
			@Override
			public void onMouseUp(float x, float y) 
			{
				ScrollSmoothPanel.this.onMouseUp(x,y);
			}
			
			@Override
			public void onMove(float x, float y) 
			{
				
			}
		});
	}

	private void resetLastPostion()
	{
		lastMouseX = Utils.mouseX;
		lastMouseY = Utils.mouseY;
		lastX = view.getX();
		lastY = view.getY();
	}

	private void StartDrag()
	{
		resetLastPostion();
		isDrag = true;
	}

	public void StopDrag()
	{
		isDrag = false;
	}
	

	/**
	 * Kills running tweens so the content stops under the finger, and records the press time and
	 * positions that the fling and the drag use. The NaN check resets a corrupted x before it is
	 * stored.
	 */
	public void onMouseDown(float x,float y)
	{
		if(Float.isNaN(view.getX()))
		{
			view.setX(0);
		}
		StartDrag();
		isMove=false;
		startTime=Utils.nowTime;
		TweenLite.killTweensOf(view);
		isMoveto=false;
	}
	
	public void onMouseUp(float x,float y)
	{
		StopDrag();
		// A release after a moveTo made during its press skips the fling, leaving the moveTo tween in
		// charge.
		if(isMoveto)
		{
			isMoveto=false;
		}
		else
		{
			// Horizontal flings happen only when the content is wider than the frame; otherwise,
			// including when horizontal scrolling is off, x returns to its start.
			if(scrollHorizontal&&frameW<rect.right)
			{
				// The step is 50000/dt² times the drag. For dt = 100 and a 40-unit leftward drag,
				// x moves by −200. When dt is 0 with no drag, the result is NaN and no tween
				// starts; with a drag it is infinite and gets clamped.
				float moveX=view.getX()-50000f/((Utils.nowTime-startTime)*(Utils.nowTime-startTime)) * (lastMouseX - Utils.mouseX);

				// When the target is past a bound, it is clamped to that bound. If view is already
				// outside, it glides back; if the fling would overshoot from inside, the back ease
				// makes it bounce. For a 720-wide frame and a rect.right of 2000, x stays within
				// −1640 to −360.
				if(moveX>(-frameW/2))
				{
					moveX=-frameW/2;
					if(view.getX()>(-frameW/2))
					{
						TweenLite.to(view, 0.7f, new TLObj("x",moveX));
					}
					else
					{
						TweenLite.to(view, 0.7f,new TLObj("x",moveX),new TLObj("Ease",TweenLite.BACKeaseOut));
					}
				}
				else if(moveX<-(rect.right-frameW/2))
				{
					moveX=-(rect.right-frameW/2);
					if(view.getX()<(-(rect.right-frameW/2)))
					{
						TweenLite.to(view, 0.7f, new TLObj("x",moveX));
					}
					else
					{
						TweenLite.to(view, 0.7f,new TLObj("x",moveX),new TLObj("Ease",TweenLite.BACKeaseOut));
					}
				}
				else
				{
					if(!Float.isNaN(moveX))
					TweenLite.to(view, 0.7f, new TLObj("x",moveX));
				}
			}
			else
			{
				TweenLite.to(view, 0.7f, new TLObj("x",-frameW/2));
			}
			if(scrollVertical)
			{
				float moveY=view.getY()-50000f/((Utils.nowTime-startTime)*(Utils.nowTime-startTime)) * (lastMouseY - Utils.mouseY);
	
				if(moveY>(-frameH/2))
				{
					moveY=-frameH/2;
					if(view.getY()>(-frameH/2))
					{
						TweenLite.to(view, 0.7f, new TLObj("y",moveY));
					}
					else
					{
						TweenLite.to(view, 0.7f,new TLObj("y",moveY),new TLObj("Ease",TweenLite.BACKeaseOut));
					}
				}
				else if(moveY<-(rect.bottom-frameH/2))
				{
					// Content shorter than the frame has no room to scroll, so the end bound falls
					// back to the start position.
					if(frameH<rect.bottom)
					{
						moveY=-(rect.bottom-frameH/2);
					}
					else
					{
						moveY=-frameH/2;
					}
					
					if(view.getY()<(-(rect.bottom-frameH/2)))
					{
						TweenLite.to(view, 0.7f, new TLObj("y",moveY));
					}
					else
					{
						TweenLite.to(view, 0.7f,new TLObj("y",moveY),new TLObj("Ease",TweenLite.BACKeaseOut));
					}
				}
				else
				{
					if(!Float.isNaN(moveY))
					TweenLite.to(view, 0.7f, new TLObj("y",moveY));
				}
			}
		}
	}
	
	
	/**
	 * A child is hidden when its rectangle in panel coordinates lies wholly outside 0..frameW, or
	 * 0..frameH. When both axes scroll, the vertical test runs last and decides visibility.
	 */
	public void upata()
	{
		for(int i=0;i<view.numChildren();i++)
		{
			if(scrollHorizontal)
			{
				if(view.getX()+frameW/2+view.getChildAt(i).getX()-view.getChildAt(i).frameW/2>frameW||view.getX()+frameW/2+view.getChildAt(i).getX()+view.getChildAt(i).frameW/2<0)
				{
					view.getChildAt(i).isVisible(false);
				}
				else
				{
					view.getChildAt(i).isVisible(true);
				}
			}
			if(scrollVertical)
			{
				if(view.getY()+frameH/2+view.getChildAt(i).getY()-view.getChildAt(i).frameH/2>frameH||view.getY()+frameH/2+view.getChildAt(i).getY()+view.getChildAt(i).frameH/2<0)
				{
					view.getChildAt(i).isVisible(false);
				}
				else
				{
					view.getChildAt(i).isVisible(true);
				}
			}
			
		}
		if(isDrag)
		{
			if (scrollHorizontal)
			{
				// view follows the pointer's total movement since the press, measured from the
				// position recorded at that press.
				float x = lastX+(Utils.mouseX - lastMouseX);
				view.setX(x);
			}
			if (scrollVertical)
			{
				float y = lastY+(Utils.mouseY - lastMouseY);
				view.setY(y);
			}
			
			// isMove latches once the pointer has moved beyond moveDis on either axis, and stays
			// set until the next press.
			if((Math.abs(Utils.mouseX - lastMouseX)>moveDis||Math.abs(Utils.mouseY - lastMouseY)>moveDis)&&!isMove)
			{
				isMove=true;
			}
		}
	}
	
	public void setRect(int w,int h)
	{
		rect=new Rect(0,0,w,h);
		// MaxPage is the number of frame widths needed to cover the content: a width of 2000 in a
		// 720 frame gives 3.
		MaxPage=(int)Math.ceil((float)w/frameW);
	}
	
	public void moveTo(float num)
	{
		// Makes the release of a press under way skip its fling; the next press clears this.
		isMoveto=true;
		TweenLite.to(view, 0.75f,new TLObj("x",num));
	}
}
