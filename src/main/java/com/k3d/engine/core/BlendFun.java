/*
 * Integer codes for two blend modes, normal alpha and screen.
 */
package com.k3d.engine.core;

public class BlendFun {
	/**正常透明*/
	public static final int ALPHA = 1;
	/**滤色*/
	public static final int SCREEN = 2;	
}
