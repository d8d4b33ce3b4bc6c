/*
 * Collects Runnables and, on runEvent, passes each in insertion order to the shared surface view's
 * queueEvent, logging any failure and continuing, then clears the list.
 */
package com.k3d.engine.core;

import android.util.Log;

import com.k3d.engine.Shared;

import java.util.ArrayList;

public class QueueEventManager {
	ArrayList<Runnable> runList=new ArrayList<Runnable>();
	public void add(Runnable r){
		runList.add(r);
	}
	
	public void runEvent(){
		for(int i=0;i<runList.size();i++){
			Runnable r = runList.get(i);
			try {
				Shared.surfaceView().queueEvent(r);
			}catch(Exception e){
				Log.e("K3dEngine", "QueueEventManager:" +e.toString());
			}
		}
		runList.clear();
	}

	
}
