/*
 * Draws a resizable selection frame: a nine-slice border, an untextured touch area of the frame
 * size, and four handle clips that share one button texture. ScaleTo resizes the border and touch
 * area and places each handle at an edge midpoint, rotated to face outward. getFrameW and
 * getFrameH read the size from the touch area. dispose frees the two textures the box loaded.
 */
package com.ixtafen.makephoto.frame;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.TextureElement;

import org.renroro.Component.Scale9Grid;

public class ResizableBox extends MovieClip {


    public MovieClip s9_mc;
    public MovieClip bg_mc;

    private TextureElement resizeBtnTex;
    public MovieClip up_mc;
    public MovieClip down_mc;
    public MovieClip left_mc;
    public MovieClip right_mc;

    private TextureElement bgTex;

    public ResizableBox(float frameW,float frameH){
        super(0,0,1,1);
        this.frameW = frameW;
        this.frameH = frameH;

        //初始化背景
        bgTex = new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(), R.drawable.shell_widget_android_resize_match_box),true);
        // A 3x3 grid, so Scale9Grid can stretch the border without distorting its corners.
        s9_mc  = new MovieClip(
                bgTex.getWidth(),
                bgTex.getHeight(),
                3,
                3);
        s9_mc.addTexID(bgTex.getID());

        this.addChild(s9_mc);


        // Has no texture; it only provides a hit area of the frame size.
        bg_mc = new MovieClip(0,0,1,1);
        bg_mc.touchEnble =true;
        bg_mc.setFrame(frameW, frameH);
        this.addChild(bg_mc);

        //初始化边框
        resizeBtnTex = new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(), R.drawable.shell_widget_resize_match_button),true);

        //初始化上下左右的Mc
        up_mc = new MovieClip(resizeBtnTex.getWidth(),resizeBtnTex.getHeight(),1,1);
        up_mc.autoReleaseTexture = false;
        up_mc.addTexID(resizeBtnTex.getID());
        up_mc.touchEnble =true;
        this.addChild(up_mc);

        down_mc = new MovieClip(resizeBtnTex.getWidth(),resizeBtnTex.getHeight(),1,1);
        down_mc.autoReleaseTexture = false;
        down_mc.touchEnble =true;
        down_mc.addTexID(resizeBtnTex.getID());
        this.addChild(down_mc);

        left_mc = new MovieClip(resizeBtnTex.getWidth(),resizeBtnTex.getHeight(),1,1);
        left_mc.addTexID(resizeBtnTex.getID());
        left_mc.autoReleaseTexture = false;
        down_mc.touchEnble =true;
        left_mc.touchEnble =true;
        this.addChild(left_mc);

        right_mc = new MovieClip(resizeBtnTex.getWidth(),resizeBtnTex.getHeight(),1,1);
        right_mc.addTexID(resizeBtnTex.getID());
        right_mc.autoReleaseTexture = false;
        down_mc.touchEnble =true;
        right_mc.touchEnble =true;
        this.addChild(right_mc);

        ScaleTo((int)frameW,(int)frameH);

    }


    public float getFrameW(){
        return bg_mc.frameW;
    }
    public float getFrameH(){
        return bg_mc.frameH;
    }
    /**
     * newW/2 and newH/2 use integer division, so an odd height of 301 puts the handles at -150 and
     * 150.
     */
    public void ScaleTo(int newW,int newH){
        bg_mc.setFrame(newW, newH);
        Scale9Grid.ScaleTo(s9_mc, newW, newH, 2);

        //放置btn

        up_mc.setY(-newH/2);
        // The same texture is rotated per handle (up 0, down 180, left 90, right -90) so each one
        // points away from the box.
        down_mc.setRotationZ(180);
        down_mc.setY(newH/2);

        left_mc.setRotationZ(90);
        left_mc.setX(-newW/2);

        right_mc.setRotationZ(-90);
        right_mc.setX(newW/2);

    }
    @Override
    public void dispose(){
        resizeBtnTex.clear();
        bgTex.clear();
    }
}
