/*
 * Builds an editable, scaled preview of a template in the engine's scene graph. The constructor
 * computes the fit scale and frame size, then stacks the tappable background, the image layer, the
 * masked text layer, any template colour or texture, and the picture controller. It queues
 * createItem, which adds one text box per font item and either an add-photo button or a delayed
 * reload of a saved picture. addPic and addPicCompelte fit the bitmap inside the mask and hand it
 * to picContraller. CBobj is called without a null check, so addChangeListener must be called
 * before the queued createItem runs.
 */
package com.ixtafen.makephoto.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixtafen.makephoto.Main;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.font.FontContent;
import com.ixtafen.makephoto.toolbar.EditToolBarController;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;
import com.k3d.engine.vos.Color4;
import com.v.library_photopicker.utils.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.UUID;

import org.renroro.Component.ClickEffect;
import org.renroro.Component.Scale9Grid;

public class PreView extends FrameView{
    /**
     * Single completion listener, set by addChangeListener; each later call replaces it.
     */
    onPreViewInterface CBobj;

    public PreView(TemplateInfoParser.TemplateObj templateObj,float new_W,float new_H){
        super(templateObj,true);
        final TemplateInfoParser.TemplateObj tmp = templateObj;
        mtemplateObj = templateObj;

        // An id of "0" gets a freshly generated UUID, so each preview built from such a template
        // has a distinct templateID.
        if(templateObj.id.equals("0")){
            templateID = UUID.randomUUID().toString();
        }else{
            templateID = templateObj.id;
        }

        //根据模板 自动获得缩放比例
        frameScale 	= fit(templateObj.width,templateObj.height,new_W, new_H);
        // The frame size is the template size times frameScale, truncated to int; for example,
        // 1080x1920 at 0.5 gives 540x960.
        frameViewW 	= (int) (templateObj.width*frameScale);
        frameViewH 	= (int) (templateObj.height*frameScale);

        // Only the width is rounded up to even, so 541 becomes 542 and maskW becomes a whole 271.
        if(frameViewW%2!=0){
            frameViewW++;
        }
        // The default mask is half the frame; createItem replaces it with the image item's scaled
        // size when there is one.
        maskW = frameViewW/2f;
        maskH = frameViewH/2f;

        //注册自己的坐标
        float prey = (Scene.height/2-((Scene.height-(barH*2.5f+Scene.navigationBarH+navH))/2+navH));
        this.setY(-prey);

        // One texture is shared by every text tip clip; the tips set autoReleaseTexture false so
        // none of them frees it.
        fontTipTex = new TextureElement(Utils.makeBitmapFromResourceId(R.drawable.font_tip_s9),true);

        //创建底部滤镜层 用于选择背景层
        bgLayer   = new MovieClip(R.drawable.edit_frame_bg,4,4);
        this.addChild(bgLayer);
        Scale9Grid.ScaleTo(bgLayer, (int) (60*Config.scale), frameViewW+frameDis-2, frameViewH+frameDis-2,4,4);
        bgLayer.touchEnble = true;
        bgLayer.setFrame(frameViewW+frameDis, frameViewH+frameDis);
        bgLayer.addTouchEventListener(new TouchEvent.EventInterface() {
            @Override
            public boolean onPress() {
                ClickEffect.alpha(bgLayer);
                return false;
            }
            @Override
            public void onRelease() {
                EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_TEXTURE);
            }
        });

        //创建图片层
        imageLayer = new MovieClip();
        this.addChild(imageLayer);


        //创建文字层
        MovieClip maskFontLayer = new MovieClip(frameViewW,frameViewH,1,1);
        maskFontLayer.alpha = 0;
        this.addChild(maskFontLayer);
        maskFontLayer.isMask = true;
        fontLayer = new MovieClip();
        fontLayer.MaskEnble = true;
        this.addChild(fontLayer);

        //如果是正态的 则加入背景层
        if(templateObj.bgtexture!=null&&!templateObj.bgtexture.equals("")){
            addTexture(templateObj.bgtexture,templateObj.alpha);
        }
        if(templateObj.bgcolor!=null&&!templateObj.bgcolor.equals("")){
            addBgColorByStr(templateObj.bgcolor,templateObj.alpha);
        }

        // Added last, so the controller lies above the image and text layers; addPicCompelte
        // creates one only when this field is null.
        mPicContraller = new picContraller();
        mPicContraller.addPicContrallerListener(new picContraller.onPicContrallerInterface() {
            @Override
            public void onModified() {
             isModified =true;
            }
        });
        this.addChild(mPicContraller);

        // Deferred through the engine queue, so createItem runs after the constructor has
        // returned.
        Shared.queueEventManager().add(new Runnable() {
            @Override
            public void run() {
                createItem(tmp);
            }
        });
    }

    @Override
    protected void createItem(TemplateInfoParser.TemplateObj templateObj){
        ArrayList<TemplateInfoParser.ItemObj> itemList = templateObj.itemList;

        boolean isHaveImage = false;
        TemplateInfoParser.ItemObj imageObj = null;

        for(int i=0;i<itemList.size();i++){
            Log.e("K3dEngine", "createItem:" + itemList.get(i).name);
            // If several items are named "image", the last one wins.
            if(itemList.get(i).name.equals("image")){
                isHaveImage = true;
                imageObj = itemList.get(i);
            }
            if(itemList.get(i).name.equals("font")){
                TemplateInfoParser.ItemObj fontObj =itemList.get(i);
                Log.e("K3dEngine", "isHaveImage:"+fontObj.type+" frameScale:"+frameScale);
                // The font size is scaled to the preview and truncated, so size 30 at scale 0.5
                // gives 15.
                FontContent tmp_txt = new FontContent(
                        fontObj.text,
                        fontObj.type,
                        fontObj.layout,
                        (int)(fontObj.size*frameScale),
                        new Color4(fontObj.color),
                        frameViewW,
                        frameViewH,
                        true
                );
                tmp_txt.addFontContentListener(new FontContent.onFontContentInterface() {
                    @Override
                    public void onModified() {
                        isModified =true;
                    }
                });
                // Converts the template's top-left coordinates to centre-based ones: half the text
                // box, minus half the frame, plus the scaled offset, minus 25*Config.scale. For
                // example, frameW 200, frameViewW 540, x 100 at scale 0.5 gives
                // 100-270+50-25*Config.scale.
                tmp_txt.setPostion(tmp_txt.frameW / 2f - frameViewW / 2 + fontObj.x * frameScale - 50f * Config.scale / 2f, tmp_txt.frameH / 2f - frameViewH / 2 + fontObj.y * frameScale - 50f * Config.scale / 2f);
                fontLayer.addChild(tmp_txt);

                // A nine-slice tip the size of the text box, at the same position, created fully
                // transparent.
                MovieClip tip_mc = new MovieClip(fontTipTex.getWidth(),fontTipTex.getHeight(),3,3);
                tip_mc.addTexID(fontTipTex.getID());
                tip_mc.autoReleaseTexture = false;
                tip_mc.setPostion(tmp_txt.frameW / 2f - frameViewW / 2 + fontObj.x * frameScale - 50f * Config.scale / 2f, tmp_txt.frameH / 2f - frameViewH / 2 + fontObj.y * frameScale - 50f * Config.scale / 2f);
                Scale9Grid.ScaleTo(tip_mc,(int) tmp_txt.frameW,(int) tmp_txt.frameH,2);
                this.addChild(tip_mc);
                tip_mc.alpha = 0;
            }
        }
        if(isHaveImage){
            isAddImage = true;

            // Image item coordinates are converted like the text ones; maskW 300, frameViewW 540
            // and x*frameScale 40 give 150-270+40=-80.
            maskW = imageObj.width * frameScale;
            maskH =  imageObj.height * frameScale;
            //创建添加图片按钮
            addBtn_mc = new MovieClip();
            addBtn_mc.setX(
                    (maskW/2f - frameViewW/2)+
                    (imageObj.x* frameScale));

            addBtn_mc.setY(
                    (maskH/2f - frameViewH/2)+
                    (imageObj.y* frameScale));

            //记录初始的位置
            maskX =  addBtn_mc.getX();
            maskY =  addBtn_mc.getY();

            MovieClip addBtnbg = new MovieClip(maskW,maskH,1,1);
            addBtnbg.defaultColor(233,233,233);
            addBtn_mc.addChild(addBtnbg);

            MovieClip addIcon = new MovieClip(R.drawable.edit_frame_icon_add);
            addBtn_mc.addChild(addIcon);

            addBtn_mc.setFrame(addBtnbg.frameW,addBtnbg.frameH);
            imageLayer.addChild(addBtn_mc);

            addBtn_mc.touchEnble = true;
            addBtn_mc.addTouchEventListener(new TouchEvent.EventInterface() {
                @Override
                public boolean onPress() {
                    ClickEffect.alpha(addBtn_mc);
                    return false;
                }

                @Override
                public void onRelease() {
                    // Opens the photo picker for a single photo with the camera option; the result
                    // returns to the activity under PICKPHOTO_REQUEST_CODE, and any exception is
                    // only logged.
                    try{
                        PhotoPickerIntent intent = new PhotoPickerIntent(Shared.context());
                        intent.setPhotoCount(1);
                        intent.setShowCamera(true);
                        ((Activity) Shared.context()).startActivityForResult(intent, Main.PICKPHOTO_REQUEST_CODE);
                    }catch (Exception e){
                        Log.e("K3dEngine", e.toString());
                    }

                }
            });

            // A saved picture hides the button and restores its offsets; a 0.35 s tween on a
            // throwaway clip delays addPic(path, true).
            if(imageObj.picPath!=null&&!imageObj.picPath.equals("")){
                addBtn_mc.isVisible(false);

                final String mPicPath =  imageObj.picPath;
                offsetX = imageObj.offsetX;
                offsetY = imageObj.offsetY;

                Log.e("K3dEngine", "addPicCompelteaddPicCompelteaddPicCompelte1:"+offsetX+" "+offsetY);
                Shared.queueEventManager().add(new Runnable(){
                    @Override
                    public void run() {
                    }
                });
                MovieClip tmp_mcClip = new MovieClip();
                TweenLite tw = TweenLite.to(tmp_mcClip, 35* (float) 0.01,
                        new TLObj[]{new TLObj("progress",(float)1.4)});
                tw.onCallBack(new CallBack.OnCompleteInterface() {
                    @Override
                    public void onComplete() {
                        addPic(mPicPath,true);
                    }
                });

            }
        }else{
            // With no image item there is nothing to load, so completion is reported at once.
            CBobj.onCompele();
        }

    }

    /**
     * When isInit is true the picture is being restored from the template, so isModified is left
     * alone. The mask clip is created only on the first call.
     */
    public void addPic(final String path,boolean isInit){
        if(!isInit){
            isModified = true;
        }
        nowPath =path;
        isAddImage = true;
        if(addBtn_mc!=null){ addBtn_mc.isVisible(false);}
        if(mask_mc==null){
            mask_mc = new MovieClip(maskW,maskH,1,1);
            mask_mc.isMask = true;
            imageLayer.addChild(mask_mc);
            mask_mc.setX(maskX);
            mask_mc.setY(maskY);
        }

        //创建加载效果的loading
        loading_mc = new MovieClip(R.drawable.loading);
        this.addChild(loading_mc);
        loading_mc.setPostion(mask_mc.getX(), mask_mc.getY());
        loading_mc.alpha = 0;
        TweenLite tw = TweenLite.to(loading_mc, 75f * (float) 0.01,
                new TLObj[]{
                        new TLObj("Ease", TweenLite.LINEAeaseIn),
                        new TLObj("rotationZ", 360f),
                        new TLObj("alpha", 1f)
                }
        );
        tw.onCallBack(new CallBack.OnCompleteInterface() {
            @Override
            public void onComplete() {
                TweenLite.to(loading_mc, 75f * (float) 0.01,
                        new TLObj[]{
                                new TLObj("loop", 0.1f),
                                new TLObj("Ease", TweenLite.LINEAeaseIn),
                                new TLObj("rotationZ", 360f)
                        }
                );
            }
        });

        mask_mc.alpha = 1;
        loading_mc.removeFromParent();
        // The bitmap is read from MakeShared's current frame view, not decoded from path; path is
        // only kept in nowPath.
        addPicCompelte(MakeShared.getInstance().nowFrameView.nowImageBitmap,isInit);
    }

    private void addPicCompelte(Bitmap tmpBmp,boolean isInit) {

        // Replaces the previous picture, so each frame holds one image clip.
        if(image_mc!=null){
            image_mc.removeFromParent();
        }
        Log.e("K3dEngine", "addPicCompelteaddPicCompelteaddPicCompelte:" + offsetX + " " + offsetY);

        // Only the field is cleared; tmpBmp still holds the bitmap even when it came from this
        // same field.
        nowImageBitmap = null;
        image_mc = new MovieClip(
                tmpBmp
                ,false);
        image_mc.MaskEnble = true;
        imageLayer.addChild(image_mc);
        image_mc.setX(maskX);
        image_mc.setY(maskY);
        // Saved offsets are in template units, so they are scaled to preview pixels.
        image_mc.setX(maskX+offsetX*frameScale);
        image_mc.setY(maskY+offsetY*frameScale);

        float oldW = image_mc.frameW;
        float oldH = image_mc.frameH;
        float scale =0;
        // Cover fit: the larger candidate scale is kept so the image fills the mask in both
        // directions. For example, 800x600 in a 300x300 mask first gives 0.375, height 225<300, so
        // 0.5 is used and the image becomes 400x300.
        if(oldW>oldH){
            scale = maskW / oldW;
            if(scale*oldH<maskH){
                scale  = maskH / oldH;
            }
            image_mc.setScale(scale, scale);
        }else{
            scale = maskH / oldH;
            if(scale*oldW<maskW){
                scale = maskW / oldW;
            }
            image_mc.setScale(scale, scale);
        }

        if(mPicContraller==null){
            mPicContraller = new picContraller();
            mPicContraller.addPicContrallerListener(new picContraller.onPicContrallerInterface() {
                @Override
                public void onModified() {
                    isModified =true;
                }
            });
            this.addChild(mPicContraller);
        }
        // The controller takes the mask and image so it can move and scale the picture, and
        // reports edits through onModified.
        mPicContraller.setObj(mask_mc,image_mc,frameViewW,frameViewH,isInit);
        // Fired after each picture load, including pictures the user picks later, not only the
        // first.
        CBobj.onCompele();
    }

    @Override
    public void addBgColorByStr(String nowBgColorStr,int alpha){
        Color4 mColor4 = new Color4(nowBgColorStr);
        addBgColor(mColor4,alpha);
    }

    @Override
    public void addBgColor(Color4 mColor4,int alpha){
        nowBgColor =mColor4;
        nowTexture =null;
        nowTextureAplha = (float)alpha/100;
        Color4 oldColor4 =null;
        if(texture_mc!=null){
            oldColor4=texture_mc.defaultColor();
            texture_mc.removeFromParent();
        }
        texture_mc = new MovieClip(frameViewW, frameViewH, 1, 1);
        texture_mc.alpha = (float)alpha/100;
        // Inserted at child index 1 instead of appended, so the colour layer sits near the bottom
        // of the stack, under layers added later.
        addChildAt(texture_mc,1);
        if(oldColor4!=null){

            texture_mc.defaultColor(oldColor4.r, oldColor4.g, oldColor4.b);
            float dr = mColor4.r-oldColor4.r;
            float dg = mColor4.g-oldColor4.g;
            float db = mColor4.b-oldColor4.b;
            texture_mc.defaultColor(mColor4.r, mColor4.g, mColor4.b);
        }else{
            texture_mc.alpha = (float)alpha/100f;
            texture_mc.defaultColor(mColor4.r, mColor4.g, mColor4.b);
        }
    }

    public void addChangeListener(onPreViewInterface cb){
        CBobj = cb;
    }

    public interface onPreViewInterface{
        public void onCompele();
    }
}
