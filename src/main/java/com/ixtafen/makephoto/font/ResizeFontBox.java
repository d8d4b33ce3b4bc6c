/*
 * Draws the selection frame around a text item: a nine-slice background image, a transparent touch
 * layer of the same size, a close button at the top-left corner and a pen button at the
 * bottom-right. The constructor builds these children and then calls ScaleTo, which sizes the
 * frame and places the buttons.
 */
package com.ixtafen.makephoto.font;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.TextureElement;

import org.renroro.Component.Scale9Grid;

public class ResizeFontBox extends MovieClip {
    public MovieClip s9_mc,bg_mc;
    /** 标签缩放按钮*/
    public MovieClip close_btn,pen_btn;
    private TextureElement bgTex;
    private TextureElement resizeBtnTex;

    public ResizeFontBox(float width,float height) {
        super(0, 0, 1,1);
        frameW = width;
        frameH = height;
        bgTex = new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(), R.drawable.shell_widget_android_resize_match_box), true);
        s9_mc = new MovieClip(bgTex.getWidth(), bgTex.getHeight(), 3, 3);
        s9_mc.addTexID(bgTex.getID());
        addChild(s9_mc);

        bg_mc = new MovieClip(0, 0, 1, 1);
        bg_mc.touchEnble = true;
        bg_mc.setFrame(width, height);
        addChild(bg_mc);

        resizeBtnTex = new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(), R.drawable.shell_widget_resize_match_button), true);

        close_btn = new MovieClip(R.drawable.shell_widget_resize_match_close);
        close_btn.touchEnble = true;
        addChild(close_btn);

        pen_btn = new MovieClip(R.drawable.shell_widget_resize_match_pen);
        pen_btn.touchEnble = true;
        addChild(pen_btn);

        ScaleTo((int) width, (int) height);
    }

    /**
     * The touch layer's frame is read because ScaleTo keeps it equal to the visible frame size.
     */
    public float getFrameW() {
        return bg_mc.frameW;
    };
    public float getFrameH() {
        return bg_mc.frameH;
    }

    /**
     * Sizes the touch layer and the nine-slice image to w by h, then pushes each button past
     * opposite corners by a sixth of the close button's frame. For w=200, h=100 and a 60 by 60
     * close button, close sits at (-110,-60) and pen at (110,60).
     */
    public void ScaleTo(int w, int h) {
        bg_mc.setFrame(w, h);
        Scale9Grid.ScaleTo(s9_mc, w, h, 2);

        close_btn.setPostion(-w/2-close_btn.frameW/6, -h/2-close_btn.frameH/6);
        pen_btn.setPostion(w/2+close_btn.frameW/6, h/2+close_btn.frameH/6);
    }

    @Override
    public void dispose() {
        resizeBtnTex.clear();
        bgTex.clear();
    }
}
