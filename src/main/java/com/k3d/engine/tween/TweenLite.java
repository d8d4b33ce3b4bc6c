/*
 * Animates named properties of Object3d targets toward end values, driven one frame at a time by
 * the static update(). Each tween is registered in the static _all list when built through to() or
 * the constructor, which first cancels any tween already found for the same target and records
 * each TLObj's start value s and change c. Each update() call advances every unpaused tween's
 * frame count, turns it into seconds at FPS, waits out any delay, and writes s + c * factor, where
 * factor comes from the selected easing curve. At the end a looping tween is reset to its start
 * values, while any other tween is snapped to its end values, removed from _all and fires its
 * completion callback.
 */
package com.k3d.engine.tween;

import android.util.Log;

import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.Object3d;
import com.k3d.engine.api.core.Object3dContainer;
import com.k3d.engine.api.interfaces.CallBack;

import java.util.ArrayList;

public class TweenLite {
	public static Number version = 6.13;
	/**
	 * Sentinel returned by getTweenByType when no matching tween or property is found.
	 */
	public static final int NONE=-1111111;
	public static final int EASTOUT=1;
	public static final int BACKeaseIn=2;
	public static final int BACKeaseOut=3;
	public static final int BACKeaseInOut=4;
	public static final int LINEAReaseNone=5;
	public static final int LINEAeaseIn=6;
	public static final int LINEAeaseOut=7;
	public static final int LINEAReaseInOut=8;
	public static final int QUADeaseIn=9;
	public static final int QUADeaseOut=10;
	public static final int QUADeaseInOut=11;
	public static final int ElasticeaseIn=12;
	public static final int ElasticeaseOut=13;
	public static final int ElasticeaseInOut=14;
	public static final int BounceeaseIn=15;
	public static final int BounceeaseOut=16;
	public static final int BounceeaseInOut=17;
	public static final int CubiceaseIn=18;
	public static final int CubiceaseOut=19;
	public static final int CubiceaseInOut=20;
	public static final int SineeaseIn=21;
	public static final int SineeaseOut=22;
	public static final int SineeaseInOut=23;
	public static final int ExpoeaseIn=24;
	public static final int ExpoeaseOut=25;
	public static final int ExpoeaseInOut=26;
	public static final int QuintOut=27;
	public static final int QuartOut=28;
	public Object vars;
	public Object tweens;
	/**
	 * Property and control entries; each property entry holds its end value num, its start value s
	 * and its change c, filled in by initData.
	 */
	public TLObj[] var;
	public Object3d target;
	public float duration;
	/**
	 * Used unless an "Ease" entry supplies an easeID.
	 */
	public int defaultEase=ExpoeaseOut;
	public long startTime; 
	public boolean isPause=false;
	public float initTime;
	public float delay=0;
	public Boolean loop=false;
	/**
	 * Holds the original delay so restData can reapply it at the start of every loop.
	 */
	public float lastDelay;
	/**
	 * Value animated by a "progress" entry, which drives no object property and can be read by
	 * progress callbacks.
	 */
	public float progressNum=0;
	/**
	 * Frames per second used to turn the frame count into seconds, so animation speed follows
	 * frame rate rather than wall time.
	 */
	public static float FPS =60f;
	/**
	 * All active tweens, newest last; the static methods scan it from the end so the newest match
	 * wins and removing index i leaves the unvisited lower indexes in place.
	 */
	protected static ArrayList<TweenLite> _all = new ArrayList<TweenLite>(); 
	protected Boolean _initted; 
	protected Boolean _active; 
	protected Boolean _hst; 
	/**
	 * Frames advanced since the tween started, since its delay ended or since its last loop; it
	 * does not advance while paused.
	 */
	private long count=0;
	/**
	 * Elapsed whole seconds, truncated from count / FPS.
	 */
	public long curtime;
	/**
	 * Each callback is stored by a one-argument overload below and fired by the matching
	 * no-argument overload.
	 */
	CallBack.OnCompleteInterface CBobj;
	CallBack.OnProgressInterface cBpInterface;
	CallBack.OnCancleInterface cBcancleInterface;
	CallBack.OnLoopCompleteInterface cBloopInterface;
	public TweenLite(Object3d obj, float dur, TLObj[] tweenVars){
		Shared.renderer().upataTime();
		startTime=Utils.nowTime;
		duration=dur;
		target=obj;
		var=tweenVars;			
		// Cancels the earlier tween for this target before this one is added, so the new start
		// values are read from wherever that tween left the object.
		killTweensOf(obj);			
		_all.add(this);
		initData();
		// Requests a frame so the render loop starts calling update().
		Shared.surfaceView().requestRender();
	}
	/**
	 * Restarts a looping tween: puts each property back to its start value s, recomputes c from
	 * that value, zeroes the frame count and restores the original delay.
	 */
	public  void restData(){
		startTime=Utils.nowTime;
		Object3d tmptarget=this.target;
		count=0;
		this.delay=this.lastDelay;
		for (TLObj item:this.var) {
			if(item.name=="x"){
				tmptarget.setX(item.s);
				item.c=item.num-item.s;
			}else if(item.name=="y"){
				tmptarget.setY(item.s);
				item.c=item.num-item.s;
			}else if(item.name=="z"){
				tmptarget.setZ(item.s);
				item.c=item.num-item.s;
			}
			else if(item.name=="rotationX"){
				tmptarget.setRotationX(item.s);
				item.c=item.num-tmptarget.getRotationX();
			}
			else if(item.name=="rotationY"){
				tmptarget.setRotationY(item.s);
				item.c=item.num-tmptarget.getRotationY();
			}else if(item.name=="rotationZ"){
				tmptarget.setRotationZ(item.s);
				item.c=item.num-tmptarget.getRotationZ();
			}
			else if(item.name=="scaleX"){
				tmptarget.setScaleX(item.s);
				item.c=item.num-tmptarget.getScaleX();
			}
			else if(item.name=="scaleY"){
				tmptarget.setScaleY(item.s);
				item.c=item.num-tmptarget.getScaleY();
			}
			else if(item.name=="scaleZ"){
				tmptarget.setScaleZ(item.s);
				item.c=item.num-tmptarget.getScaleZ();
			}
			else if(item.name=="alpha"){
				tmptarget.alpha=item.s;
				item.c=item.num-tmptarget.alpha;
			}
			else if(item.name=="progress"){
				this.progressNum=item.s;
				item.c=item.num-this.progressNum;
			}
		}
	}
	/**
	 * Must run once after var is set: applies the loop, delay and Ease control entries, then
	 * captures each property's current value as s and its distance to num as c. For example, x at
	 * 2 with num 5 gives s 2 and c 3, so a factor of 0.5 places x at 3.5.
	 */
	public  void initData(){
		Object3d tmptarget=this.target;
		for (TLObj item:var) {
			if(item.name=="loop"){
				// Any nonzero num turns looping on.
				loop=item.num==0?false:true;
			}
			if(item.name=="delay"){
				delay=item.num;
				lastDelay=item.num;
			}
			if(item.name=="Ease"){
				defaultEase=item.easeID;
			}
			if(item.name=="x"){
				item.s=tmptarget.getX();
				item.c=item.num-item.s;
			}else if(item.name=="y"){
				item.s=tmptarget.getY();
				item.c=item.num-item.s;
			}else if(item.name=="z"){
				item.s=tmptarget.getZ();
				item.c=item.num-item.s;
			}
			else if(item.name=="rotationX"){
				item.s=tmptarget.getRotationX();
				item.c=item.num-item.s;
			}
			else if(item.name=="rotationY"){
				item.s=tmptarget.getRotationY();
				item.c=item.num-item.s;
			}else if(item.name=="rotationZ"){
				item.s=tmptarget.getRotationZ();
				item.c=item.num-item.s;
			}
			else if(item.name=="scaleX"){
				item.s=tmptarget.getScaleX();
				item.c=item.num-item.s;
			}
			else if(item.name=="scaleY"){
				item.s=tmptarget.getScaleY();
				item.c=item.num-item.s;
			}
			else if(item.name=="scaleZ"){
				item.s=tmptarget.getScaleZ();
				item.c=item.num-item.s;
			}
			else if(item.name=="alpha"){
				item.s=tmptarget.alpha;
				item.c=item.num-item.s;
			}
			else if(item.name=="progress"){
				item.s=this.progressNum;
				item.c=item.num-item.s;
			}
		}
	}
	/**
	 * Builds and starts a tween; the vararg entries become var.
	 */
	public static TweenLite to(Object3d obj, float dur, TLObj... tweenVars){
		return new TweenLite(obj,dur,tweenVars);
	}
	public static void killTweensOf(Object3d obj){
		int index=TweenLite.getTweenID(obj);
		if (index!=-1) {
			TweenLite.killTweensOfId(index);
		}
	}
	/**
	 * Fires the cancel callback and clears the target before the tween leaves the list.
	 */
	private static void killTweensOfId(int id){
		TweenLite._all.get(id).onCancle();
		TweenLite._all.get(id).target=null;
		TweenLite._all.remove(id);
	}
	/**
	 * Returns the highest index whose target matches obj through equalsObj, or -1 when none does.
	 */
	public static int getTweenID(Object3d obj){
		int id=-1;
		int max=TweenLite._all.size();
		for (int i=max-1;i>=0;i--) {
			// Guards against the list having shrunk while the scan runs.
			if (i>TweenLite._all.size()-1) {
				Log.i("K3dEngine", "TweenLite getTween Error");
			}
			else{
				if (_all.get(i).target.equalsObj(obj)) {
					id=i;
					return id;
				}
			}
		}
		return id;
	}
	/**
	 * Same newest-first scan as getTweenID, but returns the tween itself or null.
	 */
	public static TweenLite getTween(Object3d obj){
		
		int max=TweenLite._all.size();
		for (int i=max-1;i>=0;i--) {
			if (i>TweenLite._all.size()-1) {
				Log.i("K3dEngine", "TweenLite getTween Error");
			}
			else{
				if (_all.get(i).target.equalsObj(obj)) {
					return _all.get(i);
				}
			}
		}
		return null;
	}
	/**
	 * Quadratic ease-out: with t 0.5, d 1, c 1 and b 0, dd is 0.5 and the result is -1 * 0.5 *
	 * (0.5 - 2) = 0.75.
	 */
	public static float easeOut(float t,float b, float c, float d){
		float dd=t / d;
		dd=-c * dd*(dd- 2) + b;return dd;
	}
	public void complete(Boolean isclear){
		
	}
	/**
	 * Must be called once per frame; it advances every tween and requests another frame while any
	 * unpaused tween remains.
	 */
	public static void update(){
		int max=TweenLite._all.size();
		int tweeenMax=0;
		for (int i=max-1;i>=0;i--) {
			float factor=0;
			if (i>TweenLite._all.size()-1) {
				Log.i("K3dEngine", "TweenLite Error");
			}
			else{
				TweenLite tw=_all.get(i);
				Object3d tmptarget=tw.target;
				if (tw.isPause) {
					// A paused tween keeps its frame count, so its elapsed time stays frozen until
					// it is resumed.
					tw.startTime=Utils.nowTime-TweenLite._all.get(i).curtime;
				}
				else{
					tweeenMax++;
					tw.count++;
				}
				long t=tw.count;
				// elapsed time is derived from the frame count, not the wall clock
				float time=t/TweenLite.FPS;
				time=time/1.0f;
				tw.curtime=(long) (t/TweenLite.FPS);
				// Frames spent in the delay are thrown away once it passes, so the tween itself
				// starts from time zero.
				if (tw.delay>0&&time>tw.delay) {
					tw.startTime=Utils.nowTime;tw.count=0;
					tw.delay=0;
				}
				else if (tw.delay>0) {
				
				}
				else{
					// Clamping makes the last frame land exactly on duration so the completion
					// check below can match. At 60 FPS with duration 0.51, frame 31 gives about
					// 0.517 and is clamped to 0.51.
					if (time>tw.duration) {
						time=tw.duration;
					}
					for (TLObj item:tw.var) {
						// Each curve is evaluated with b 0 and c 1, giving a normalized factor
						// that each entry then scales by its own c.
						switch (tw.defaultEase) {
						case	EASTOUT:factor=TweenLite.easeOut(time,0,1,tw.duration);break;
						case	BACKeaseIn:factor=Back.easeIn(time,0,1,tw.duration);break;
						case	BACKeaseOut:factor=Back.easeOut(time,0,1,tw.duration);break;
						case	BACKeaseInOut:factor=Back.easeInOut(time,0,1,tw.duration);break;
						case	LINEAReaseNone:factor=Linear.easeNone(time,0,1,tw.duration);break;
						case	LINEAeaseIn:factor=Linear.easeIn(time,0,1,tw.duration);break;
						case	LINEAeaseOut:factor=Linear.easeOut(time,0,1,tw.duration);break;
						case	LINEAReaseInOut:factor=Linear.easeInOut(time,0,1,tw.duration);break;
						case	QUADeaseIn:factor=Quad.easeIn(time,0,1,tw.duration);break;
						case	QUADeaseOut:factor=Quad.easeOut(time,0,1,tw.duration);break;
						case	QUADeaseInOut:factor=Quad.easeInOut(time,0,1,tw.duration);break;
						case	ElasticeaseIn:factor=Elastic.easeIn(time,0,1,tw.duration,0,0); break;
						case	ElasticeaseOut:factor=Elastic.easeOut(time,0,1,tw.duration,0,0); break;
						case	ElasticeaseInOut:factor=Elastic.easeInOut(time,0,1,tw.duration,0,0); break;
						case	BounceeaseIn:factor=Bounce.easeIn(time,0,1,tw.duration); break;
						case	BounceeaseOut:factor=Bounce.easeOut(time,0,1,tw.duration); break;
						case	BounceeaseInOut:factor=Bounce.easeInOut(time,0,1,tw.duration);break;
						case	CubiceaseIn:factor=Cubic.easeIn(time,0,1,tw.duration); break;
						case	CubiceaseOut:factor=Cubic.easeOut(time,0,1,tw.duration); break;
						case	CubiceaseInOut:factor=Cubic.easeInOut(time,0,1,tw.duration);break;
						case	SineeaseIn:factor=Sine.easeIn(time,0,1,tw.duration); break;
						case	SineeaseOut:factor=Sine.easeOut(time,0,1,tw.duration); break;
						case	SineeaseInOut:factor=Sine.easeInOut(time,0,1,tw.duration);break;
						case	ExpoeaseIn:factor=ExpoOut.easeIn(time,0,1,tw.duration); break;
						case	ExpoeaseOut:factor=ExpoOut.easeOut(time,0,1,tw.duration); break;
						case	ExpoeaseInOut:factor=ExpoOut.easeInOut(time,0,1,tw.duration);break;
						case	QuintOut:factor=Quart.easeOut(time,0,1,tw.duration);break;
						case	QuartOut:factor=Quart.easeOut(time,0,1,tw.duration);break;
						default:break;
						}
						
						if(item.name=="x"){
							tmptarget.setX(item.s+item.c*factor);
						}
						else if(item.name=="y"){
							tmptarget.setY(item.s+item.c*factor);
						}
						else if(item.name=="z"){
							tmptarget.setZ(item.s+item.c*factor);
						}
						else if(item.name=="rotationX"){
							tmptarget.setRotationX(item.s+item.c*factor);
						}
						else if(item.name=="rotationY"){
							tmptarget.setRotationY(item.s+item.c*factor);
						}else if(item.name=="rotationZ"){
							tmptarget.setRotationZ(item.s+item.c*factor);
						}
						else if(item.name=="scaleX"){
							tmptarget.setScaleX(item.s+item.c*factor);
						}
						else if(item.name=="scaleY"){
							tmptarget.setScaleY(item.s+item.c*factor);
						}
						else if(item.name=="scaleZ"){
							tmptarget.setScaleZ(item.s+item.c*factor);
						}
						else if(item.name=="alpha"){

							tmptarget.alpha=item.s+item.c*factor;
						}
						else if(item.name=="progress"){
							tw.progressNum=item.s+item.c*factor;
						}
					}
					if(tw.delay==0)tw.onProgress();
					if (time==tw.duration){
						// A looping tween stays in the list: restData puts it back at its start
						// values and it runs again after any delay.
						if(tw.loop){
							tw.restData();tw.onLoopComplete();
							continue;
						}

						// Forcing factor to 1 lands every property exactly on num, whatever value
						// the easing curve returned at the end.
						factor=1;
						for (TLObj item:tw.var) {
							if(item.name=="x"){
								tmptarget.setX(item.s+item.c*factor);
							}
							else if(item.name=="y"){
								tmptarget.setY(item.s+item.c*factor);
							}
							else if(item.name=="z"){
								tmptarget.setZ(item.s+item.c*factor);
							}
							else if(item.name=="rotationX"){
								tmptarget.setRotationX(item.s+item.c*factor);
							}
							else if(item.name=="rotationY"){
								tmptarget.setRotationY(item.s+item.c*factor);
							}else if(item.name=="rotationZ"){
								tmptarget.setRotationZ(item.s+item.c*factor);
							}
							else if(item.name=="scaleX"){
								tmptarget.setScaleX(item.s+item.c*factor);
							}
							else if(item.name=="scaleY"){
								tmptarget.setScaleY(item.s+item.c*factor);
							}
							else if(item.name=="scaleZ"){
								tmptarget.setScaleZ(item.s+item.c*factor);
							}
							else if(item.name=="alpha"){
	
								tmptarget.alpha=item.s+item.c*factor;
							}
							else if(item.name=="progress"){
								tw.progressNum=item.s+item.c*factor;
							}
						}
						// Removed before onComplete runs, so the completion callback sees the
						// tween already gone from the list.
						TweenLite._all.remove(i);
						tw.onComplete();
						tw.cBcancleInterface=null;
						tw.CBobj=null;
						tw.cBpInterface=null;
					}
				}
			}
		}
		if(tweeenMax>0)
		Shared.surfaceView().requestRender();
	}
	/**
	 * Drops every tween without firing cancel or completion callbacks.
	 */
	public static void reset(){
		if (TweenLite._all.size()>0) {
			TweenLite._all.clear();
		}
	}
	public void onLoopComplete(CallBack.OnLoopCompleteInterface callBackInterface){
		this.cBloopInterface=callBackInterface;
	}
	public void onLoopComplete(){
		if (this.cBloopInterface!=null) {
			this.cBloopInterface.onLoopComplete();
		}
	}
	public void onCancle(CallBack.OnCancleInterface callBackInterface){
		this.cBcancleInterface=callBackInterface;
	}
	public void onCancle(){
		if(this.cBcancleInterface!=null){
			this.cBcancleInterface.onCancle();
		}
	}
	public void onProgress(CallBack.OnProgressInterface callBackInterface){
		this.cBpInterface=callBackInterface;
	}
	public void onProgress(){
		if(this.cBpInterface!=null){
			this.cBpInterface.onProgress();
		}
	}
	public void onCallBack(CallBack.OnCompleteInterface callBackInterface){
		this.CBobj=callBackInterface;
	}
	public void onComplete(){
		
		if(this.CBobj!=null){
			this.CBobj.onComplete();
		}
	}
	/**
	 * Returns the end value num of the named property from the newest tween on obj, or NONE if
	 * there is no such tween or property; "progress" and control entries also give NONE.
	 */
	public static float getTweenByType(Object3d obj,String name){
		int max=TweenLite._all.size();
		for (int i=max-1;i>=0;i--) {
			
			if(_all.get(i).target.equalsObj(obj)){
				for (TLObj item:_all.get(i).var) {
					if(item.name!=name){
						continue;
					}
					if(name=="x"){
						return item.num;
					}
					else if(name=="y"){
						return item.num;
					}
					else if(name=="z"){
						return item.num;
					}
					else if(name=="rotationX"){
						return item.num;
					}
					else if(name=="rotationY"){
						return item.num;
					}else if(name=="rotationZ"){
						return item.num;
					}
					else if(name=="scaleX"){
						return item.num;
					}
					else if(name=="scaleY"){
						return item.num;
					}
					else if(name=="scaleZ"){
						return item.num;
					}
					else if(name=="alpha"){
	
						return item.num;
					}
				}
			}
		}
		return NONE;
	}
	/**
	 * Rebases every tween's startTime on the current time minus its elapsed whole seconds.
	 */
	public static void updateTime(){
		int max=TweenLite._all.size();
		for (int i=max-1;i>=0;i--) {
			TweenLite._all.get(i).startTime=Utils.nowTime-TweenLite._all.get(i).curtime;
		}
	}



	/**
	 * Pauses the newest tween on the model, if any; update() keeps visiting it but no longer
	 * counts it when deciding to request a render.
	 */
	public static void pause(Object3dContainer objModel) {
		TweenLite tw=TweenLite.getTween(objModel);
		if (tw!=null) {
			tw.isPause=true;
		}

	}
	/**
	 * Clears the pause flag so frame counting continues from where it stopped.
	 */
	public static void resume(Object3dContainer objModel) {
		TweenLite tw=TweenLite.getTween(objModel);
		if (tw!=null) {
			tw.isPause=false;
		}
	}
}
