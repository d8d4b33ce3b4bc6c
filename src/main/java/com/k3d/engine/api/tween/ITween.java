/*
 * Thin TweenLite subclass that passes its target, duration and property array straight to the
 * parent constructor.
 */
package com.k3d.engine.api.tween;

import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class ITween extends TweenLite {
	public ITween(Object3d target, float duration, TLObj[] vars){
		super(target, duration, vars);
	}
	
}
