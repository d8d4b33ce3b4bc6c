/*
 * Shows and drives the edit frame for one selected text item while it is being edited. The
 * constructor registers this controller as the shared current resize controller, retitles the
 * action bar and pops up a ResizeFontBox sized to the text's scaled frame plus a margin. Pressing
 * the box's touch layer starts a drag that upata applies each frame to both box and text; on mouse
 * up the drag ends and checkOutSide pulls them back into the area. The close button deletes the
 * text, the pen button or a quick double release opens editing, close detaches and restores the
 * main toolbar, and dispose clears the shared reference.
 */
package com.ixtafen.makephoto.font;

import android.widget.Toast;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MakeConfig;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

import org.renroro.Component.BaseDialog;
import org.renroro.Component.BlastEff;

public class ResizeFontController extends MovieClip {
    FontContent target_mc;
    private ResizeFontBox rBox;
    /**
     * Mouse and box positions saved on press; upata adds the mouse movement since then to the
     * saved box position.
     */
    private float lastX,lastY,lastAppX,lastAppY,lastFrameW,lastFrameH;
    private float tmpW,tmpH;
    /**
     * Time of the last release on the touch layer, used to detect a double tap.
     */
    long lastTime;
    private float boxDis;
    /** 判断拖拽的根据*/
    private boolean isStartDrag = false;
    private final int Resize_NONE=-1,Resize_UP=1,Resize_DOWN=2,Resize_LEFT=3,Resize_RIGHT=4;
    private int ResizeType = Resize_NONE;
    /** 缩放控制器*/
    public ResizeFontController( FontContent target,int frameWidth ,int frameHeight) {
        super();
        NavActionBar.getInstance().upataTitle(K3dResources.getString(R.string.edit_txt));
        MakeShared.getInstance().nowResizeFont = this;
        Shared.focusManager().add(this);
        setFrame(frameWidth, frameHeight);
        // Starting a second in the past keeps the first release from counting as a double tap.
        lastTime = Utils.nowTime - 1000;
        target_mc = target;
        touchEnble = true;
        // The margin is added to both dimensions, so at scale 1 a 300 by 80 text gets a 340 by 120
        // frame.
        boxDis = 40 * Config.scale;
        rBox = new ResizeFontBox(target_mc.frameW * target_mc.getScaleX() + boxDis, target_mc.frameH * target_mc.getScaleY() + boxDis);
        // The box starts invisible at 70% size and tweens to full opacity and size over 0.4
        // seconds.
        rBox.alpha = 0;
        rBox.setScale(0.7f, 0.7f);
        TweenLite.to(rBox, 0.4f, new TLObj("Ease",TweenLite.BACKeaseOut),new TLObj("alpha",1f),new TLObj("scaleX",1f),new TLObj("scaleY",1f));
        addChild(rBox);
        rBox.setPostion(Utils.getScreenLocalX(target_mc), Utils.getScreenLocalY(target_mc));
        rBox.bg_mc.addTouchEventListener(new TouchEvent.EventInterface() {

            @Override
            public boolean onPress() {
                isStartDrag = true;
                lastX = Utils.mouseX;
                lastY = Utils.mouseY;
                lastAppX = rBox.getX();
                lastAppY = rBox.getY();
                return false;
            }

            @Override
            public void onRelease() {
                // Two releases within 300 ms open editing; a release at 1000 followed by one at
                // 1250 gives 250, which counts.
                if(Utils.nowTime-lastTime<300){
                    target_mc.doubleClick();
                }
                lastTime = Utils.nowTime;
            }

            @Override
            public boolean onMouseDown(float mouseX, float mouseY, boolean hasTmpHit) {
                return hasTmpHit;
            }

            @Override
            public void onMouseUp(float mouseX, float mouseY) {
                // The drag is ended and clamped first; the controller then closes unless the
                // release is on the close button or inside a bottom band 168*scale*2.5 tall plus
                // the navigation bar (at scale 1 on a 1920-high screen with no bar, y of 1500 or
                // more).
                onResizeSizeMouseUp();
                //如果是点击到里面，则不关闭
                if(isMouseDown){
                    if(!Utils.checkHit(rBox.close_btn, Utils.mouseX, Utils.mouseY)){
                        if(Utils.mouseY < Scene.height-168*Config.scale*2.5-Scene.navigationBarH){
                            close();
                        }
                    }
                }
            }
        });

        rBox.close_btn.addTouchEventListener(new TouchEvent.EventInterface() {

            @Override
            public void onRelease() {

                // Both branches close the controller before running the blast effect on the text;
                // the flag only decides whether a confirm dialog comes first.
                if(MakeConfig.SHOWTIP_DELETE_FONT){
                    BaseDialog baseDialog = new BaseDialog(Shared.context().getResources().getString(R.string.delete_text),true);
                    baseDialog.setTouchCompleteListener(new BaseDialog.onBaseDialogInterface() {
                        @Override
                        public void onCompelete() {
                            close();
                            new BlastEff(target_mc);
                        }

                    });
                }else{
                    close();
                    new BlastEff(target_mc);
                }

            }
        });


        rBox.pen_btn.addTouchEventListener(new TouchEvent.EventInterface() {

            @Override
            public void onRelease() {
                target_mc.doubleClick();
            }
        });



        this.addTouchEventListener(new TouchEvent.EventInterface() {

            @Override
            public boolean onPress() {
                // Returns true only for presses inside a bottom band 168*scale*3 tall plus the
                // navigation bar; at scale 1 on a 1920-high screen with no bar, that means y of
                // 1416 or more.
                if(Utils.mouseY < Scene.height-168*Config.scale*3-Scene.navigationBarH){
                    return false;
                }else{
                    return true;
                }
            }
        });

    }
    protected void onResizeSizeMouseUp() {
        isStartDrag = false;
        checkOutSide();
    }

    protected void doubleClick() {
        Runnable TOAST_THREAD = new Runnable() {
            public void run() {
                Toast.makeText(Shared.context(), "doubleClick", Toast.LENGTH_SHORT).show();
            };
        };
        Shared.handler().post(TOAST_THREAD);
    }

    @Override
    public void upata() {
        if (isStartDrag ) {
            // The text gets the same point minus the current frame view's Y, the same offset
            // checkOutSide adds back for the box.
            rBox.setPostion(lastAppX + (Utils.mouseX - lastX), lastAppY + (Utils.mouseY - lastY));
            target_mc.setPostion(lastAppX + (Utils.mouseX - lastX), lastAppY + (Utils.mouseY - lastY)-MakeShared.getInstance().nowFrameView.getY());
        }

    }
    /** 让字体与文字都在区域内 */
    public void checkOutSide(){
        // The horizontal margin is the toolbar height and the vertical one 100*scale, capped at
        // half the text's unscaled height. Each check moves the text so that at least that margin
        // of it stays inside. For an area 1000 wide, a 400-wide text at scale 1 and a margin of
        // 100, the left check fires when x < -600 and sets x to -600.
        float limitDis = (int) Shared.context().getResources().getDimension(R.dimen.toolbar_h);
        float limitHDis = 100*Config.scale;
        if(target_mc.frameH/2 < limitHDis){
            limitHDis = target_mc.frameH/2;
        }
        if(target_mc.getX() + target_mc.getScaleX()*target_mc.frameW/2 - limitDis < -frameW/2){
            rBox.setX(-frameW/2 - target_mc.getScaleX()*target_mc.frameW/2 + limitDis);
            target_mc.setX(-frameW/2 - target_mc.getScaleX()*target_mc.frameW/2 + limitDis);
        }

        if(target_mc.getX() - target_mc.getScaleX()*target_mc.frameW/2 + limitDis > frameW/2){
            rBox.setX(frameW/2 + target_mc.getScaleX()*target_mc.frameW/2 - limitDis);
            target_mc.setX(frameW/2 + target_mc.getScaleX()*target_mc.frameW/2 - limitDis);
        }

        if(target_mc.getY() + target_mc.getScaleY()*target_mc.frameH/2 - limitHDis < -frameH/2){
            rBox.setY(-frameH/2 - target_mc.getScaleY()*target_mc.frameH/2 + limitHDis+ MakeShared.getInstance().nowFrameView.getY());
            target_mc.setY(-frameH/2 - target_mc.getScaleY()*target_mc.frameH/2 + limitHDis);
        }

        if(target_mc.getY() - target_mc.getScaleY()*target_mc.frameH/2 + limitHDis > frameH/2){
            rBox.setY(frameH/2+ target_mc.getScaleY()*target_mc.frameH/2 - limitHDis+ MakeShared.getInstance().nowFrameView.getY());
            target_mc.setY(frameH/2 + target_mc.getScaleY()*target_mc.frameH/2 - limitHDis);
        }
    }
    public FontContent getFontContent(){
        return target_mc;
    }
    @Override
    public void close(){
        // Detaching from the parent is expected to lead to dispose, which clears the shared
        // reference.
        removeFromParent();
        EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_MAIN);
    }
    @Override
    public void dispose() {
        MakeShared.getInstance().nowResizeFont = null;
    }
    public void refresh() {
        // Uses the same scaled-size-plus-margin formula as the constructor, so call it after the
        // text's frame or scale changes.
        rBox.ScaleTo((int)(target_mc.frameW *target_mc.getScaleX() + boxDis), (int)(target_mc.frameH *target_mc.getScaleY() + boxDis));
    }



}
