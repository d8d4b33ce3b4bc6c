/*
 * Builds a horizontal slider from a stretched track, a fill anchored at the left end and a
 * draggable thumb. They sit on an axis centered on the slider, so value 0 is at -seekWidth/2 and 1
 * is at +seekWidth/2. Pressing the thumb sets startCheck; while it is set, upata moves the thumb
 * by the pointer's travel and reports onChange, and release reports onChangeFinish. The listener
 * must be added before the first drag, because it is called without a check.
 */
package org.renroro.Component;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class SeekBar extends MovieClip {
    private int seekWidth;
    private MovieClip up_mc;
    private MovieClip bar_mc;
    private float lastX=0;
    private float lastMouseX=0;
    private float tmpBatX=0;
    private boolean startCheck=false;
    public SeekBar(int width){
        seekWidth=width;
        MovieClip bg_mc=new MovieClip(R.drawable.quickstart_seekbar_bg,20,20);
        addChild(bg_mc);
        Scale9Grid.ScaleTo(bg_mc,(int)bg_mc.frameH/2-1,seekWidth,(int)bg_mc.frameH,20,20);
        up_mc=new MovieClip(R.drawable.quickstart_seekbar_bg_up,20,20);

        addChild(up_mc);
        bar_mc=new MovieClip(R.drawable.quickstart_seekbar_bar);
        addChild(bar_mc);
        // Start at 0.2: with seekWidth 400 the fill is 80 wide and centered at -160, and the thumb
        // sits at -120.
        setVaule(0.2f,true);
        bar_mc.setFrame(bar_mc.frameW*2,bar_mc.frameH*2);
        bar_mc.touchEnble=true;
        bar_mc.addTouchEventListener(new TouchEvent.EventInterface() {
            @Override
            public boolean onPress() {
                startCheck=true;
                lastX=bar_mc.getX();
                lastMouseX= Utils.mouseX;
                TweenLite.to(bar_mc,0.5f,new TLObj("scaleX",2f),new TLObj("scaleY",2f));
                return false;
            }

            @Override
            public boolean onMouseDown(float x, float y, boolean isTouch) {
                return isTouch;
            }

            @Override
            public void onMouseUp(float x, float y) {
                TweenLite.to(bar_mc,0.5f,new TLObj("scaleX",1f),new TLObj("scaleY",1f));
                if(startCheck){
                    // Uses the position upata last computed, not a fresh read of the thumb.
                    CBobj.onChangeFinish((tmpBatX+seekWidth/2)/seekWidth);
                }
                startCheck=false;

            }
        });
    }
    public void setDisable(){
        up_mc.alpha=0.5f;
        bar_mc.touchEnble=false;
        bar_mc.isVisible(false);
        final float nowVaule=getVaule();
        // The value is nowVaule at progress 0 and 0.5 at progress 1, so nowVaule 0.9 at progress
        // 0.5 gives 0.7.
        final TweenLite tw=TweenLite.to(this,0.5f,new TLObj("progress",1f));
        tw.onProgress(new CallBack.OnProgressInterface() {
            @Override
            public void onProgress() {
                setVaule(0.5f-(tw.progressNum-1)*(nowVaule-0.5f),true);
            }
        });
    }
    public float getVaule(){
        return (bar_mc.getX()+seekWidth/2)/seekWidth;
    }
    public void setEable(float num){
        // Stops a running disable tween so its callback cannot overwrite the value set below.
        TweenLite.killTweensOf(this);
        up_mc.alpha=1f;
        bar_mc.touchEnble=true;
        bar_mc.isVisible(true);
        setVaule(num,true);
    }
    public void setVaule(float num,boolean isMoveBar){
        Scale9Grid.ScaleTo(up_mc,(int)up_mc.frameH/2-1,(int)(seekWidth*num),(int)up_mc.frameH,20,20);
        up_mc.setX(-seekWidth/2+(int)(seekWidth*num)/2);
        // upata passes false because it has already placed the thumb at the clamped, unrounded x.
        if(isMoveBar)bar_mc.setX(-seekWidth/2+(int)(seekWidth*num));
    }
    @Override
    public void upata(){
        if(startCheck){
            // Start x plus the pointer's travel since the press, clamped to the track. A start of
            // -120 plus a move of 50 gives -70, which is value 0.325 for seekWidth 400.
            tmpBatX=lastX+(com.k3d.engine.Utils.mouseX-lastMouseX);
            if(tmpBatX<-seekWidth/2)tmpBatX=-seekWidth/2;
            if(tmpBatX>seekWidth/2)tmpBatX=seekWidth/2;
            bar_mc.setX(tmpBatX);
            setVaule( (tmpBatX+seekWidth/2)/seekWidth,false);
            CBobj.onChange((tmpBatX+seekWidth/2)/seekWidth);
        }
    }
    onSeekBarInterface CBobj;
    public interface onSeekBarInterface{
        public abstract void onChange(float value);
        public abstract void onChangeFinish(float value);
    }
    public void addChangeListener(onSeekBarInterface cb){
        CBobj=cb;
    }
}
