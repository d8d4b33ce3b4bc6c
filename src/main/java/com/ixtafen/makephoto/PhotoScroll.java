/*
 * Builds a horizontally scrolling strip of template covers for one category, with the category
 * title above it. The constructor picks the template list from the type and localizes a few known
 * names. It then computes one scale from the screen size and creates one Cover per template in
 * list order. Each cover's ID is its list index, so releasing a cover looks up the same template
 * and passes it to the main controller's showEdit. The two textures loaded here are shared by all
 * covers and cleared in dispose.
 */
package com.ixtafen.makephoto;

import android.graphics.Color;
import android.util.Log;

import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.ixtafen.makephoto.work.WorkDataManger;
import com.k3d.engine.Config;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TweenLite;

import java.util.ArrayList;

import org.renroro.Component.ClickEffect;

/**
 * 封面页
 */
public class PhotoScroll extends MovieClip {
	
	
	CoverScroll pageScrollPanel;
	private float coverW;
	private float picW=720;
	private float picDis = picW*0.1f;
	private float coverScale;
	TextureElement imageLoadTex;
	MainContraller mMainContraller;
	ArrayList<TemplateInfoParser.TemplateObj> templateList;
	TextureElement coverShadowTex;
	public PhotoScroll(MainContraller mainContraller,int type) {
		
		ArrayList<TemplateInfoParser.CategoryObj> categoryData = MakeShared.getInstance().mTemplateManager.categoryData;
        String typeName = "";
		// Type 0 selects the recommended list and type -1 the saved work list; any other type is a
		// 1-based index into the category data, so type 1 reads element 0.
		if(type-1==-1){
			templateList = MakeShared.getInstance().mTemplateManager.recommendList;
            typeName = K3dResources.getString(R.string.recommend);
		}else if(type-1==-2){
			templateList = WorkDataManger.getInstance().getData();
            typeName = K3dResources.getString(R.string.my_work);
		}else{
			templateList = categoryData.get(type-1).templateList;
			typeName = categoryData.get(type-1).name;
		}
		
		//'Routine' 'instagram+' 'Full screen 9:16' 'Film feeling'
		if(typeName.equals("instagram+")){
			typeName=K3dResources.getString(R.string.instagram);
		}
		if(typeName.equals("Full screen 9:16")){
			typeName=K3dResources.getString(R.string.fullscreen);
		}
		if(typeName.equals("Film feeling")){
			typeName=K3dResources.getString(R.string.filmfeeling);
		}
		if(typeName.equals("Routine")){
			typeName=K3dResources.getString(R.string.routine);
		}
		
		mMainContraller = mainContraller;
		TextFile spaceName_txt = new TextFile(TextFile.configTextBitmap(Utils.getFontSize(55),"sans",typeName,Color.rgb(155, 155, 155)));
		this.addChild(spaceName_txt);
		spaceName_txt.touchEnble=true;
		float startY = -Scene.height/2+140*Config.scale+spaceName_txt.frameH/2;
		spaceName_txt.setY(startY + (168*Config.scale)/2);
		
		imageLoadTex = new TextureElement(R.drawable.imageload,true);
		coverShadowTex = new TextureElement(R.drawable.cover_shadow,true);
		
		pageScrollPanel = new CoverScroll((int)Scene.width,(int)Scene.height);
		pageScrollPanel.isScrollTouchBroke=false;
		this.addChild(pageScrollPanel);
		pageScrollPanel.scrollHorizontal=true;
		
		float tmpH;
		float tmpW;
		if(Config.scale<=1){
			tmpH = 860*Config.scale;
			tmpW = 660*Config.scale;
		}else{
			tmpH = 860*1;
			tmpW = 660*1;
		}

		// The ratio fits half the cover height into the space above screen center, less the
		// navigation bar and two action-bar heights. It is then capped so the scaled width stays
		// within 74% of the screen width. At Config.scale 1 on a 720-wide screen the cap is
		// 532.8/660, about 0.807.
		float ratio = (Scene.height/2-Scene.navigationBarH-NavActionBar.getInstance().frameH*2)/(tmpH/2);
		if(tmpW*ratio>Scene.width*0.74f)ratio=(Scene.width*0.74f)/(tmpW);
		coverW = tmpW;
		coverScale = ratio;
		Log.e("K3dEngine", "tmpW:"+coverW+" "+tmpH+" "+Scene.width);
		for (int i = 0;i < templateList.size();i++){
			createCover(templateList.get(i).cover,templateList.get(i).shadow,i,templateList.get(i).id);
		}
		int max = templateList.size();
		// Covers start at the screen center and are spaced coverW*1.05*coverScale apart, so adding
		// one screen width to the last cover's offset lets that cover scroll to the center; with
		// one template the content is exactly one screen wide.
		pageScrollPanel.setRect((int)(coverW*1.05f*coverScale*(max-1)+Scene.width),(int)Scene.height);
	}

	
	private MovieClip createCover(String path, int shadow, int index,String id) {
		Log.e("K3dEngine", "$path:"+id);
		Cover cover_mc;
		// An id of "0" loads the cover from the images folder with the flag true; any other id
		// uses the path unchanged with false.
		if(id.equals("0")){
			cover_mc = new Cover("images/"+path,true);
		}else{
			cover_mc = new Cover(path,false);
		}
		
		cover_mc.setX(coverW*1.05f*coverScale*index+Scene.width/2);
		cover_mc.setY(Scene.height/2);
		pageScrollPanel.view.addChildAt(cover_mc, index);
		MovieClip content_mc = new MovieClip(imageLoadTex.getWidth(),imageLoadTex.getHeight(), 1, 1);
		content_mc.addTexID(imageLoadTex.getID());
		cover_mc.addChild(content_mc);
		
		cover_mc.ID=index;
		
		cover_mc.setFrame(740*Config.scale, 740*Config.scale);
		
		MovieClip bg_mc = new MovieClip(coverShadowTex.getWidth(),coverShadowTex.getHeight(), 4, 4);
		bg_mc.addTexID(coverShadowTex.getID());
		cover_mc.addChild(bg_mc);
		// The shadow starts at zero scale and is hidden outright when the template has no shadow.
		bg_mc.setScale(0, 0);
		if(shadow==0)bg_mc.isVisible(false);
		
		cover_mc.touchEnble=true;
		final Cover cover =cover_mc;
		cover_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			
			@Override
			public boolean onPress() {
				ClickEffect.alpha(cover);
				return false;
			}
			
			@Override
			public void onRelease() {
				// Stopping the press effect's tween before zeroing alpha keeps that tween from
				// changing the cover's alpha again; the cover is then stored as MakeShared's
				// nowCover.
				TweenLite.killTweensOf(cover);
				cover.alpha=0;
				MakeShared.getInstance().nowCover=cover;
				mMainContraller.showEdit(templateList.get(cover.ID));
			}
		});
		
		return cover_mc;
	}

	public void setTouchDisable() {
		pageScrollPanel.StopDrag();
		pageScrollPanel.touchEnble=false;
	}
	
	@Override
	public void dispose(){
		imageLoadTex.clear();
		coverShadowTex.clear();
	}
	
}
