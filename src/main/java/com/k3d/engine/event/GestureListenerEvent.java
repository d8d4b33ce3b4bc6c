/*
 * Keeps one static list of fling listeners for the whole process: init creates it, each new
 * instance adds its listener, and reset empties and drops the list, so init must run again before
 * further registration.
 */
package com.k3d.engine.event;

import android.view.MotionEvent;

import java.util.ArrayList;

public class GestureListenerEvent {
	public static ArrayList<OnGestureListener> gestureList ;
	
	public static void init(){
		gestureList = new ArrayList<GestureListenerEvent.OnGestureListener>();
	}
	
	public GestureListenerEvent(OnGestureListener listener) {
		gestureList.add(listener);
	}

	public static void removeLister(OnGestureListener listener) {
		gestureList.remove(listener);
	}

	public static void reset() {
		if (gestureList != null) {
			gestureList.clear();
			gestureList = null;
		}
	}

	public static interface OnGestureListener {
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				 float velocityX, float velocityY);
	}
}
