/*
 * Touch-feedback tweens for a MovieClip. Each helper starts a 0.15 s tween, and that tween's
 * completion callback returns the clip to its resting state. run uses the zoom variant.
 */
package org.renroro.Component;

import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class ClickEffect 
{
	public static void run(MovieClip obj)
	{
		ZoomBig(obj);
	}
	
	/**
	 * Dims the clip to half alpha, then restores it over 0.3 s with a back ease.
	 */
	public static void alpha(MovieClip obj)
	{
		final TweenLite tw=TweenLite.to(obj, 0.15f,new TLObj("alpha",0.5f));
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() 
			{
				TweenLite.to(tw.target, 0.3f,new TLObj("alpha",1f),new TLObj("Ease",TweenLite.BACKeaseOut));
			}
		});
	}
	
	public static void black(MovieClip obj)
	{
		obj.defaultColor(180f, 180f, 180f);
		// Tweening scaleX to 1 acts as a 0.15 s timer for a clip already at scale 1, after which
		// the grey tint is reset to white.
		final TweenLite tw=TweenLite.to(obj, 0.15f,new TLObj("scaleX",1f));
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() 
			{
				tw.target.defaultColor(255f, 255f, 255f);
			}
		});
	}
	
	/**
	 * Scales the clip up to 1.2, then settles it back to 1 over 0.3 s, with the back ease giving a
	 * small overshoot.
	 */
	private static void ZoomBig(MovieClip obj)
	{
		final TweenLite tw=TweenLite.to(obj, 0.15f,new TLObj("scaleX",1.2f),new TLObj("scaleY",1.2f));
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			
			@Override
			public void onComplete() 
			{
				TweenLite.to(tw.target, 0.3f,new TLObj("scaleX",1f),new TLObj("scaleY",1f),new TLObj("Ease",TweenLite.BACKeaseOut));
			}
		});
	}
}
