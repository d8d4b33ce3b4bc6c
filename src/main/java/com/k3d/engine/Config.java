/*
 * Holds global, mutable engine settings read as static fields: debug and app-disable switches,
 * icon size in pixels, scale factors, widget preview size, launcher state, page count and fixed
 * widget identifiers.
 */
package com.k3d.engine;

public class Config {
	   public static  boolean DEBUG_MODE=true;
	   public static  boolean DISABLE_ALL_APPS=false;
	   public static int iconWidth = 164; 
	   public static int iconHeight = 164;
	 

	    public static int statusH;
	    public static int gridEdgeMargin;
	    public static float scale = 1.0f;
	    public static float iconScale=1.2f;
	    public static float widgetPreviewW;
	    public static float widgetPreviewH;
	    
	    public static boolean isLauncherInit=false;
	    public static float defaultMaxPage=3;
	    public static final int APPWIDGET_HOST_ID = 1001;  
	    public static final int REQUEST_BIND_APPWIDGET = 1003;  
}
