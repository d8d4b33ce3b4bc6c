/*
 * Holds one listener for each of several callback interfaces. The compile-time type of the
 * argument picks which setterBackInterface overload runs, so one name sets the plain, completion
 * or progress listener, and each call replaces the earlier one.
 */
package com.k3d.engine.api.interfaces;

public class CallBack{

	OnInterface CallBackInterface;
	
	public interface OnInterface{
		/**
		 * The two overloads let an implementation receive a callback with or without a payload.
		 */
		public void onCallBack(Object obj);
		public void onCallBack();
	}
	
	/**
	 * If an argument's type implements more than one of these interfaces, the call is ambiguous
	 * unless it is cast to the intended interface.
	 */
	public void setterBackInterface(OnInterface backInterface){
		CallBackInterface = backInterface;
	}
	
	/***********************************************完成播放************************************/
	OnCompleteInterface completeInterface;
	public interface OnCompleteInterface{
		public void onComplete();
	}
	
	public void setterBackInterface(OnCompleteInterface backInterface){
		this.completeInterface = backInterface;
	}
	
	/***************************************************一个循环周期播放完毕***************************************/
	OnLoopCompleteInterface loopInterface;
	public interface OnLoopCompleteInterface{
		public void onLoopComplete();
	}
	
	/***************************************************取消播放***************************************/
	OnCancleInterface cancleInterface;
	public interface OnCancleInterface{
		public void onCancle();
	}
	
	/***************************************************播放进度监听************************************/
	OnProgressInterface progressInterface;
	public interface OnProgressInterface{
		public void onProgress();
	}
	
	public void setterBackInterface(OnProgressInterface backInterface){
		progressInterface = backInterface;
	}
}
