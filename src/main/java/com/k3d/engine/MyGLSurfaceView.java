/*
 * Extends GLSurfaceView11 with a public RendererActivity reference; the constructor only forwards
 * the context, and setScene only stores the activity.
 */
package com.k3d.engine;

import android.content.Context;

import com.k3d.engine.core.RendererActivity;

public class MyGLSurfaceView extends GLSurfaceView11{
        public MyGLSurfaceView (Context context) {
            super(context);
           
        }
        public RendererActivity myRendererActivity;
       public  void setScene(RendererActivity r){
    	   myRendererActivity=r;
       }
        

}
