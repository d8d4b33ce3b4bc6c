/*
 * Horizontal carousel of template covers inside a CoverScroll. The type argument picks which list
 * it shows: recommended, the saved works, or one category. Each cover sits at a fixed step from
 * its list index. A short tap on a cover opens the editor for that template. When the list is the
 * saved works, a held press that stays still opens a dialog; upata checks for such a press.
 * Confirming the dialog removes the work, reflows the remaining covers and rewrites storage. The
 * loading and shadow textures are shared by every cover and freed in dispose.
 */
package com.ixtafen.makephoto.work;

import android.graphics.Color;
import android.util.Log;

import com.ixtafen.makephoto.Cover;
import com.ixtafen.makephoto.CoverScroll;
import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MainContraller;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.ixtafen.makephoto.navActionBar.NavActionBar;
import com.k3d.engine.Config;
import com.k3d.engine.Manager.SharedObject;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

import java.util.ArrayList;

import org.renroro.Component.BaseDialog;
import org.renroro.Component.BlastEff;
import org.renroro.Component.ClickEffect;

public class WorkPhotoScroll extends MovieClip{
	TextureElement imageLoadTex;
	TextureElement coverShadowTex;

	CoverScroll pageScrollPanel;
	MovieClip nowApp;

	private float picW = 720f;
	private float picDis = 72f;
	/**
	 * This is the source's own list object, not a copy. Deletions therefore reach the manager's
	 * data, and the identity test in upata depends on this.
	 */
	ArrayList<TemplateInfoParser.TemplateObj> templateList;
	MainContraller mMainContraller;
	
	/**
	 * Together with coverScale, this sets the spacing between neighbouring covers: coverW * 1.05 *
	 * coverScale.
	 */
	private float coverW;
	private float coverScale;
	
	public WorkPhotoScroll(MainContraller mainContraller, int type){
		ArrayList<TemplateInfoParser.CategoryObj> categoryData = MakeShared.getInstance().mTemplateManager.categoryData;
		// 0 shows the recommended list, -1 the saved works, otherwise a category
		int categoryIndex = type - 1;
		String titleName;
		if (categoryIndex == -1) {
			templateList = MakeShared.getInstance().mTemplateManager.recommendList;
			titleName = K3dResources.getString(R.string.recommend);
		}else if (categoryIndex == -2) {
			templateList = WorkDataManger.getInstance().getData();
			titleName = K3dResources.getString(R.string.my_work);
		} else {
			templateList = categoryData.get(categoryIndex).templateList;
			titleName = categoryData.get(categoryIndex).name;
		}
		mMainContraller = mainContraller;
		
		
		TextFile spaceName_txt = new TextFile(TextFile.configTextBitmap(Utils.getFontSize(55), "sans", titleName, Color.rgb(155, 155, 155)));
		addChild(spaceName_txt);
		spaceName_txt.touchEnble = true;
		// Measures from the top edge: 140*scale down, plus half the title's height, plus half of
		// 168*scale.
		spaceName_txt.setY(-Scene.height / 2 + 140*Config.scale + spaceName_txt.frameH/2 + 168*Config.scale/2);
		
		imageLoadTex = new TextureElement(R.drawable.imageload, true);
		coverShadowTex = new TextureElement(R.drawable.cover_shadow, true);
		
		pageScrollPanel = new CoverScroll((int)Scene.width, (int)Scene.height);
		pageScrollPanel.isScrollTouchBroke = false;
		addChild(pageScrollPanel);
		pageScrollPanel.scrollHorizontal = true;
		
		float tmpH;
		float tmpW;
		// Above scale 1, the base cover size stays at 660 by 860 instead of growing with the
		// screen.
		if (Config.scale <= 1) {
			tmpH = 860 * Config.scale;
			tmpW = 660 * Config.scale;
		} else {
			tmpH = 860;
			tmpW = 660;
		}
		// Fits half the base height into the space above the centre, less the navigation bar and
		// twice the action bar's height. The result is then capped so a cover's width is at most
		// 74% of the screen. At scale 1, a 1080x1920 scene, no navigation bar and a 100-high
		// action bar: (960-200)/430 ≈ 1.77. That gives 660*1.77 ≈ 1166 > 799.2, so the scale
		// becomes 799.2/660 ≈ 1.21.
		float scale = ((Scene.height/2 - Scene.navigationBarH - NavActionBar.getInstance().frameH*2)/ (tmpH/2));
		if (tmpW * scale > Scene.width * 0.74f) {
			scale = Scene.width * 0.74f / tmpW;
		}
		
		coverW = tmpW;
		coverScale = scale;
		
		for (int i = 0; i < templateList.size(); i++) {
			createCover(templateList.get(i).cover, templateList.get(i).shadow, i, templateList.get(i).id);
			
		}
		
		
		int max = (templateList.size());
		// Scroll width is (n-1) steps plus one screen, so the last cover can be scrolled to the
		// centre. With 5 covers, a 693 step and a 1080 screen: 4*693+1080 = 3852. With no covers,
		// the width is one step less than the screen.
		pageScrollPanel.setRect((int)((max-1)*(((coverW * 1.05f) )*coverScale)+Scene.width), (int)Scene.height);
		
		touchEnble = true;
		// Releasing anywhere ends the held-press check started in a cover's onPress.
		addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public void onMouseUp(float mouseX, float mouseY) {
				startCheck = false;
			}
		});
	}
	
	private MovieClip createCover(String path, int shadow, int index, final String id){
		Cover cover_mc;
		Log.e("K3dEngine", "$path:" +id);
		// Covers with id "0" load from the "images/" path with the flag true; all others load
		// their path as given with false.
		if(id.equals("0")){
			cover_mc = new Cover("images/" + path, true);
		}else{
			cover_mc = new Cover(path, false);
		}
		cover_mc.setX((coverW * 1.05f) * coverScale*index + Scene.width / 2);
		cover_mc.setY(Scene.height / 2);
		
		// The view's child index equals the template's list index; refreshCover and deleteWork
		// rely on this.
		pageScrollPanel.view.addChildAt(cover_mc, index);

		MovieClip content_mc = new MovieClip(imageLoadTex.getWidth(), imageLoadTex.getHeight(), 1, 1);
		content_mc.addTexID(imageLoadTex.getID());
		// The loading texture is shared by all covers and freed once in dispose.
		content_mc.autoReleaseTexture = false;

		cover_mc.addChild(content_mc);

		
		// ID is the list index. onRelease uses it to pick the template to edit, and deleteWork
		// uses it to remove one and then renumbers it.
		cover_mc.ID = index;


		cover_mc.setFrame(740f * Config.scale, 740f * Config.scale);
		final Cover cover = cover_mc;


		MovieClip bg_mc = new MovieClip(coverShadowTex.getWidth(), coverShadowTex.getHeight(), 4, 4);
		bg_mc.addTexID(coverShadowTex.getID());
		bg_mc.autoReleaseTexture = false;
		cover_mc.addChild(bg_mc);
		
		// A shadow value of 0 hides the shadow layer; any other value keeps it shown.
		if (shadow == 0) {
			bg_mc.isVisible(false);
		}
		
		cover_mc.touchEnble = true;
		cover_mc.addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public boolean onPress() {
				// Records the press time and position for the held-press test in upata and
				// onRelease.
				ClickEffect.alpha(cover);
				nowApp = cover;
				startCheck = true;
				lastTimer = Utils.nowTime;
				lastX = Utils.mouseX;
				lastY = Utils.mouseY;

				return false;
			}
			
			@Override
			public void onRelease() {
				// a press held past the long-press time has asked to delete, not to edit
				if (Utils.nowTime - lastTimer > 300) {
					return;
				}
				// Clearing this keeps upata from treating a tap as a held press.
				startCheck = false;
				
				TweenLite.killTweensOf(cover);
				cover.alpha = 0;
				// The cover is handed over through MakeShared.nowCover before the editor opens for
				// its template.
				MakeShared.getInstance().nowCover = cover;
				mMainContraller.showEdit(templateList.get(cover.ID));
			}
		});
		return cover_mc;
	}
	/**
	 * Stops any drag in progress and turns off touch on the scroll panel.
	 */
	public void setTouchDisable(){
		pageScrollPanel.StopDrag();
		pageScrollPanel.touchEnble = false;
	}

	/**
	 * Set in a cover's onPress and read by onRelease and upata.
	 */
	protected long lastTimer;
	protected boolean startCheck = false;
	protected float lastX;
	protected float lastY;
	@Override
	public void upata() {
		// a long press without moving asks whether to delete the work; only saved works, the
		// manager's own list, can be deleted
		if (startCheck && templateList == WorkDataManger.getInstance().getData()) {
			// A press counts as held after 300 ms of time (Utils.nowTime) that has moved under
			// 30*scale. For example, at scale 1, held 350 ms and moved 10 pixels opens the dialog.
			// startCheck is cleared first, so each press opens at most one dialog.
			if (Utils.nowTime - lastTimer > 300 && Utils.distance(lastX, lastY, Utils.mouseX, Utils.mouseY) < 30 * Config.scale) {
				startCheck = false;
				final BaseDialog baseDialog = new BaseDialog(Shared.context().getResources().getString(R.string.delete_work), true);
				baseDialog.setTouchCompleteListener(new BaseDialog.onBaseDialogInterface() {
					@Override
					public void onCompelete() {
						// The work must be removed from the list before getJsonData runs, or the
						// deleted work would be written back.
						deleteWork(nowApp);
						// Rewrites storage from WorkDataManger, whose list templateList is.
						SharedObject.getInstance().editorString(WorkConfig.SHARE_WORK_KEY, WorkDataManger.getInstance().getJsonData());
					}
				});
			}
		}
		
		
	}
	
	/**
	 * Removes a cover and its template and reflows the rest. After BlastEff, the loop renumbers
	 * every child of the view from 0 up. Children after index 0 are snapped to their slots, except
	 * two: the child at the removed cover's old index gets a 1 s tween and the child after it a
	 * 0.75 s tween. The scroll then moves to the slot of the child at the old index.
	 */
	protected void deleteWork(final MovieClip targetCover) {

		// Captured before the loop below renumbers IDs, so the remove call further down still uses
		// the old list index.
		int lastWorkID = targetCover.ID;
		
		float nextCoverID = pageScrollPanel.view.getChildIndexOf(targetCover)+1;
		
		new BlastEff(targetCover);
		int max = pageScrollPanel.view.numChildren();

		float targetX = 0;
		MovieClip nextCover = null;
		for(int i=0; i<max; i++){
			MovieClip cover_mc = (MovieClip) pageScrollPanel.view.getChildAt(i);
			cover_mc.ID = i;
			cover_mc.setScale(1, 1);
			if (i > 0 && i != nextCoverID-1 && i != nextCoverID) {
				TweenLite.killTweensOf(cover_mc);
				cover_mc.setX((coverW * 1.05f) * coverScale * i + Scene.width / 2);
			}
			if (i == nextCoverID-1) {
				targetX = (coverW * 1.05f) * coverScale * i + Scene.width / 2;
				TweenLite.to(cover_mc, 1f, new TLObj[]{new TLObj("x", (coverW * 1.05f) * coverScale * i + Scene.width / 2), new TLObj("Ease", TweenLite.QuintOut)});
				nextCover = cover_mc;
			}
			if (i == nextCoverID) {
				TweenLite.to(cover_mc, 0.75f, new TLObj[]{new TLObj("x", (coverW * 1.05f) * coverScale * i + Scene.width / 2), new TLObj("Ease", TweenLite.QuintOut)});
			}
		}
		
		// When no child sits at the old index, the removed cover was the last one and the scroll
		// targets the last child's x. With no children left, the target stays 0.
		if (nextCover == null && max != 0) {
			targetX = pageScrollPanel.view.getChildAt(max-1).getX();
		}
		pageScrollPanel.moveTo(-targetX);
		templateList.remove(lastWorkID);
		int maxList = templateList.size();
		// Shrinks the scroll width with the same formula the constructor uses, now for one fewer
		// cover.
		pageScrollPanel.setRect((int)((maxList-1)*(((coverW * 1.05f) )*coverScale)+Scene.width), (int)Scene.height);
	}
	
	/**
	 * Refreshes every cover whose template has this id. Child index i matches list index i.
	 */
	public void refreshCover(String id){
		for (int i = 0; i < templateList.size(); i++) {
			if (templateList.get(i).id.equals(id)){
				((Cover) pageScrollPanel.view.getChildAt(i)).refreshCover(templateList.get(i).cover);
			}
			
		}
	}
	
	@Override
	public void dispose(){
		imageLoadTex.clear();
		coverShadowTex.clear();
	}

}
