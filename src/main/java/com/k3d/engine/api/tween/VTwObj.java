/*
 * TLObj subclass whose two constructors forward a property string and a float or int end value.
 */
package com.k3d.engine.api.tween;

import com.k3d.engine.tween.TLObj;

public class VTwObj extends TLObj {
	public VTwObj(String props, float end){
		super(props, end);
	}
	
	public VTwObj(String props, int end){
		super(props, end);
	}
}
