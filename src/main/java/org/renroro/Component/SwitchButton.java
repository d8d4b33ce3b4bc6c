/*
 * A two-state toggle whose bar slides across a background while an overlay on the bar fades in for
 * on and out for off. Each release flips the state through setEnable, which stores it, calls the
 * listener and tweens the bar to the matching end. The listener is called without a check, so
 * addChangeListener must come first.
 */
package org.renroro.Component;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

public class SwitchButton extends MovieClip {
    private boolean isEnable=false;
    public SwitchButton(){
        MovieClip bg_mc=new MovieClip( Utils.makeBitmapFromResourceId(Shared.context(), R.drawable.switchbotton_bg));
        setFrame(bg_mc.frameW,bg_mc.frameH);
        addChild(bg_mc);
        bar_mc=new MovieClip(Utils.makeBitmapFromResourceId(Shared.context(), R.drawable.switchbotton_bar_unenable));
        upbar_mc=new MovieClip(Utils.makeBitmapFromResourceId(Shared.context(), R.drawable.switchbotton_bar));
        bar_mc.addChild(upbar_mc);
        addChild(bar_mc);
        touchEnble=true;
        addTouchEventListener(new TouchEvent.EventInterface() {
            @Override
            public void onRelease() {
                if(isEnable){
                    setEnable(false);
                }
                else{
                    setEnable(true);
                }
            }
        });
    }
    /**
     * Both progress callbacks read this field, not a local, so they follow whichever tween was
     * assigned last.
     */
    TweenLite tw;
    public void setEnable(boolean value){
        isEnable=value;
        // Fires on programmatic calls as well as taps, and before the animation starts.
        CBobj.onChange(isEnable);
        if(value){
            // Target x puts the bar's right edge on the background's right edge.
            tw=TweenLite.to(bar_mc, 0.5f, new TLObj("x",frameW/2-bar_mc.frameW/2),new TLObj("progress",1f));
            tw.onProgress(new CallBack.OnProgressInterface() {
                @Override
                public void onProgress() {
                    // Widens the bar along a semicircle: scale is 1 at progress 0 and 1, 1.5 at
                    // 0.5, and 1.4 at 0.2 since sqrt(0.25-0.09)=0.4.
                    float mx=tw.progressNum-0.5f;
                    bar_mc.setScaleX((float) (1+Math.sqrt(0.25f-mx*mx)));
                }
            });
            TweenLite.to(upbar_mc, 0.5f, new TLObj("alpha",1f));
        }
        else{
            tw=TweenLite.to(bar_mc, 0.5f, new TLObj("x",-frameW/2+bar_mc.frameW/2),new TLObj("progress",1f));
            tw.onProgress(new CallBack.OnProgressInterface() {
                @Override
                public void onProgress() {
                    float mx=tw.progressNum-0.5f;
                    bar_mc.setScaleX((float)(1+Math.sqrt(0.25f-mx*mx)));
                }
            });
            TweenLite.to(upbar_mc, 0.5f, new TLObj("alpha",0f));
        }
    }
    MovieClip bar_mc,upbar_mc;
    onSwitchBtnInterface CBobj;
    public interface onSwitchBtnInterface{
        public abstract void onChange(Boolean value);
    }
    public void addChangeListener(onSwitchBtnInterface cb){
        CBobj=cb;
    }
}
