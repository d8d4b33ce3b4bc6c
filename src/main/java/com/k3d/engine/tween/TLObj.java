package com.k3d.engine.tween;

/**
 * One tween setting: a property name with its end value, or one of "delay", "loop" and "Ease".
 * TweenLite compares names by reference, so the literal passed in is kept as it is.
 */
public class TLObj {

	public String name;
	/** End value. */
	public float num;
	/** Start value and change, filled in by TweenLite. */
	public float s, c;
	/** Ease id, for name "Ease". */
	public int easeID;

	public TLObj(String name, float num) {
		this.name = name;
		this.num = num;
	}

	public TLObj(String name, int num) {
		this(name, (float) num);
		easeID = num;
	}
}
