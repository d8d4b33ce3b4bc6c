/*
 * Tween of an Object3d built from VTwObj entries; the static to method is shorthand for the
 * constructor, and onCallBack only passes the completion listener on to the parent.
 */
package com.k3d.engine.api.tween;

import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.interfaces.CallBack;

public class VTween extends ITween {
	public VTween(Object3d target, float duration, VTwObj[] vars){
		super(target, duration, vars);
	}

	public static VTween to(Object3d target, float duration, VTwObj[] vars){
		return new VTween(target, duration, vars);
	}
	
	@Override
	public void onCallBack(CallBack.OnCompleteInterface callBackInterface){
		super.onCallBack(callBackInterface);
	}
	
}
