/*
 * Breaks a displayed object into a burst of ten small squares. The object's screen position and
 * frame size are read first, and then it is detached. Each square is placed at that position and
 * tinted with a pixel sampled from the current framebuffer. It is then tweened outward while it
 * fades and spins, and it is removed from the scene when its tween completes. Both the pixel reads
 * and the tweens have to run on the GL thread.
 */
package org.renroro.Component;

import android.opengl.GLES20;

import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Color4;

import java.nio.ByteBuffer;

public class BlastEff
{
	public BlastEff(Object3dContainer obj)
	{
		float tmpx= Utils.getScreenLocalX(obj);
		float tmpy=Utils.getScreenLocalY(obj);
		float frameW=obj.frameW;
		float frameH=obj.frameH;
		// Detaching only changes the scene graph, so getRGB below still reads the frame that was
		// already drawn, which contains this object.
		obj.parent().removeChild(obj);
		for (int i = 0; i < 10; i++)
		{
			final MovieClip square=new MovieClip(30* Config.scale,30* Config.scale,1,1);
			square.doubleSidedEnabled(true);
			Shared.scene().addChild(square);
			square.setPostion(tmpx, tmpy);
			// Sample i steps one tenth of the frame along both axes from the frame corner, so the
			// ten squares take colours from a diagonal across the object.
			Color4 color4=getRGB((int)(Scene.width/2+tmpx-frameW/2+frameW/10*i),(int) (Scene.height-Scene.height/2-tmpy-frameH/2+frameH/10*i));
			square.defaultColor(color4);
			// The distance falls between 128 and 640, and the rotation between 0 and 360; the x
			// and y targets are offsets of sin and cos times that distance from the start point.
			float randomDistance=128+(float) (Math.random()*512);
			float randomRotation=(float) (360*Math.random());
			final TweenLite squaretl=TweenLite.to(square, 1.3f,new TLObj("alpha",0f),new TLObj("rotationY",randomRotation),new TLObj("Ease",TweenLite.EASTOUT)
					,new TLObj("x",(float) Math.sin(randomRotation)*randomDistance+tmpx),new TLObj("y",(float) Math.cos(randomRotation)*randomDistance+tmpy));
			squaretl.onCallBack(new CallBack.OnCompleteInterface() {
				
				@Override
				public void onComplete() {
					Shared.scene().removeChild(squaretl.target);
				}
			});
		}
	}
	
	/**
	 * Reads one RGBA pixel from the bound framebuffer; &0xff turns the signed bytes into 0–255
	 * values. The returned colour always has alpha 255, whatever alpha was read.
	 */
	public static Color4 getRGB(int x,int y)
	{
		ByteBuffer pixels = ByteBuffer.allocateDirect(4);
	    GLES20.glReadPixels(x, y, 1, 1, GLES20.GL_RGBA,
	            GLES20.GL_UNSIGNED_BYTE, pixels);
	   
	    pixels.rewind();
	    
	    int r = pixels.get(0)&0xff;
	    int g = pixels.get(1)&0xff;
	    int b = pixels.get(2)&0xff;
	    int a = pixels.get(3)&0xff;
	    return new Color4(r,g,b,255);
	}
}
