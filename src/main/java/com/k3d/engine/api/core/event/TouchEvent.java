/*
 * Forwards pointer events to at most one listener, an instance of the nested EventInterface class
 * whose callbacks do nothing by default. Setting a listener replaces the earlier one. Every
 * forwarding method is a no-op, or returns false, while no listener is set.
 */
package com.k3d.engine.api.core.event;

public class TouchEvent{

	public TouchEvent(){

	}

	EventInterface listener = null;

	public void addTouchEventListener(EventInterface listener){
		this.listener = listener;
	}

	public void removeTouchEventListener(){
		this.listener = null;
	}

	public boolean checkOnPress(){
		// Returns true only when a listener is set and its onPress returns false, so the default
		// listener gives true.
		return listener == null ? false : !listener.onPress();
	}

	/**
	 * The result tells whether a listener received the release.
	 */
	public boolean onRelease(){
		if(listener == null){
			return false;
		}
		listener.onRelease();
		return true;
	}

	public void onMouseOver(){
		if(listener != null){
			listener.onMouseOver();
		}
	}

	public void onMouseOut(){
		if(listener != null){
			listener.onMouseOut();
		}
	}

	public void onMove(float pX, float pY){
		if(listener != null){
			listener.onMove(pX, pY);
		}
	}

	public void onMouseUp(float pX, float pY){
		if(listener != null){
			listener.onMouseUp(pX, pY);
		}
	}

	public boolean onMouseDown(float pX, float pY, boolean isTouch){
		return listener == null ? false : listener.onMouseDown(pX, pY, isTouch);
	}

	/**
	 * Being a non-static inner class, it can only be created through a TouchEvent instance, as in
	 * touchEvent.new EventInterface(); subclasses override the callbacks they need.
	 */
	public class EventInterface implements ListenerManager.EventInterface{

		public EventInterface(){

		}

		public boolean onPress(){
			return false;
		}

		public void onRelease(){}

		public void onMouseOver(){

		}

		public void onMouseOut(){

		}

		public void onMove(float pX, float pY){

		}

		public void onMouseUp(float pX, float pY){

		}

		public boolean onMouseDown(float pX, float pY, boolean isTouch){
			return false;
		}
	}
}
