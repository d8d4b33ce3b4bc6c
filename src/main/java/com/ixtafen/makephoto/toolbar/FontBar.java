/*
 * Builds the font editing bar: four tabs (Size, Color, Font, Layout) split across the screen
 * width, plus one plane for the selected tab. changeTab highlights the tapped tab, slides the
 * previous plane away and removes it, then builds the new plane and slides it in. The font and
 * layout planes edit the text in MakeShared's nowResizeFont directly, while the colour plane
 * reports the tapped colour name through the listener from BaseToolBar. The Size plane is built
 * during construction and reads the current font size, so nowResizeFont must already be set when
 * the bar is created.
 */
package com.ixtafen.makephoto.toolbar;

import android.graphics.Color;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.color.ColorData;
import com.ixtafen.makephoto.font.FontContent;
import com.ixtafen.makephoto.font.FontLayoutData;
import com.ixtafen.makephoto.font.FontTypefaceData;
import com.ixtafen.makephoto.font.FontUtils;
import com.k3d.engine.Config;
import com.k3d.engine.Shared;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.interfaces.CallBack;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;
import com.k3d.engine.core.TextureElement;
import com.k3d.engine.objectPrimitives.TextFile;
import com.k3d.engine.tween.TLObj;
import com.k3d.engine.tween.TweenLite;

import java.util.ArrayList;

import org.renroro.Component.ClickEffect;
import org.renroro.Component.SeekBar;
import org.renroro.ScrollSmoothPanel;

public class FontBar extends BaseToolBar{

	/**
	 * Bar height from the toolbar_h dimension; tab and plane positions are offsets in multiples of
	 * it.
	 */
	int barH = (int) Shared.context().getResources().getDimension(R.dimen.toolbar_h);
	
	ArrayList<TabObj> tabDataList;
	ArrayList<MovieClip> tabMcList;
	
	/**
	 * These textures are shared by many clips, so each clip that uses them turns off
	 * autoReleaseTexture and dispose clears the textures once.
	 */
	TextureElement iconBgTex = new TextureElement(Utils.makeBitmapFromResourceId(
			Shared.context(),R.drawable.toolbar_font_colorbg),true);
	
	TextureElement tabLightBgTex = new TextureElement(Utils.makeBitmapFromResourceId(
			Shared.context(),R.drawable.toolbar_menu_bg_light),true);
	TextureElement tabDarkBgTex = new TextureElement(Utils.makeBitmapFromResourceId(
			Shared.context(),R.drawable.toolbar_menu_bg_dark),true);
	
	public FontBar() {
		createTab();
	}
	
	private void createTab() {
		tabDataList = new ArrayList<TabObj>();
		tabMcList = new ArrayList<MovieClip>();
		
		
		tabDataList.add(new TabObj("Size", K3dResources.getString(R.string.size)));
		tabDataList.add(new TabObj("Color", K3dResources.getString(R.string.color)));
		tabDataList.add(new TabObj("Font", K3dResources.getString(R.string.font)));
		tabDataList.add(new TabObj("Layout", K3dResources.getString(R.string.layout)));
		// Tabs split the width evenly: with Scene.width 1080, each of the four tabs is 270 wide,
		// centred at -405, -135, 135 and 405.
		float mW = Scene.width / tabDataList.size();
		
		for(int i = 0;i < tabDataList.size();i++){
			
			final MovieClip tabItem_mc = new MovieClip(mW, tabDarkBgTex.getHeight(), 1, 1);
			addChild(tabItem_mc);
			// Tabs are offset from the bar origin by half a bar height plus their own frame
			// height.
			tabItem_mc.setY(-barH / 2 - tabItem_mc.frameH);
			tabItem_mc.setX(-Scene.width / 2 + i * mW + mW / 2);
			// The tab id becomes the clip name, and changeTab selects tabs by matching that name.
			tabItem_mc.name(tabDataList.get(i).id);
			tabItem_mc.addTexID(tabDarkBgTex.getID());
			tabItem_mc.autoReleaseTexture = false;
			tabMcList.add(tabItem_mc);
			
			TextFile title_txt = new TextFile(
					FontUtils.configTextBitmap(Utils.getFontSize(40), 
							MakeShared.getInstance().mFontCacheManager.toolbar_typeFace, 
							tabDataList.get(i).name,
							Color.argb(255, 255, 255, 255)));
			// Unselected titles are tinted grey; changeTab retints child 0, which is this title.
			title_txt.defaultColor(155f, 155f, 155f);
    		tabItem_mc.addChild(title_txt);
    		
    		tabItem_mc.touchEnble = true;
    		tabItem_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				
				@Override
				public void onRelease() {
					changeTab(tabItem_mc.name());
				}
				
				@Override
				public boolean onPress() {
					ClickEffect.alpha(tabItem_mc);
					return false;
				}
			});
		}
		// Selects Size, the first tab, so a plane exists as soon as the bar is built.
		changeTab(tabDataList.get(0).id);
	}
	
	private void changeTab(String str){
		// Reselecting the shown tab returns before anything is rebuilt; otherwise the old tab gets
		// the dark texture and grey title back.
		if(nowTab_mc != null){
			if(nowTab_mc.name().equals(str)){
				return;
			}else{
				nowTab_mc.addReplaceTexID(tabDarkBgTex.getID());
				nowTab_mc.getChildAt(0).defaultColor(155f, 155f, 155f);
			}
		}
		
		if(nowPlane_mc != null){
			// The outgoing plane eases to barH*3 + navigationBarH and is removed from its parent
			// only when that tween completes.
			final TweenLite tw = TweenLite.to(nowPlane_mc, 0.75f, new TLObj[]{new TLObj("Ease",TweenLite.QuintOut),
					new TLObj("y", barH * 3 + Scene.navigationBarH)});
			tw.onCallBack(new CallBack.OnCompleteInterface() {
				
				@Override
				public void onComplete() {
					tw.target.removeFromParent();
				}
			});
		}
		
		// The tab whose name equals str gets the light texture and a blue-grey title, and becomes
		// nowTab_mc.
		for(int i = 0;i < tabMcList.size();i++){
			if(tabMcList.get(i).name().equals(str)){
				tabMcList.get(i).addReplaceTexID(tabLightBgTex.getID());
				tabMcList.get(i).getChildAt(0).defaultColor(137f, 137f, 164f);
				nowTab_mc = tabMcList.get(i);
			}
		}
		
		// Each plane builder adds its clip and stores it in nowPlane_mc, replacing the reference
		// to the plane that is being removed.
		if(str.equals("Layout")){
			layoutPlane();
		}
		
		if(str.equals("Font")){
			fontPlane();
		}

		if(str.equals("Color")){
			colorPlane();
		}

		if(str.equals("Size")){
			sizePlane();
		}
		
		
		if(nowPlane_mc != null){
			// The new plane starts at y = 2*barH and eases to 0 over 0.75 s.
			nowPlane_mc.setY(barH * 2);
			TweenLite.to(nowPlane_mc, 0.75f, new TLObj[]{new TLObj("Ease",TweenLite.QuintOut),
					new TLObj("y", 0.0f)});
		}
		
	}
	
	/**
	 * nowPlane_mc is the plane on show and nowTab_mc the highlighted tab; both are null before the
	 * first changeTab.
	 */
	MovieClip nowPlane_mc,nowTab_mc;

	private void fontPlane(){
		ArrayList<FontTypefaceData.FontObj> fontTypeList = FontTypefaceData.getInstance().fontTypeList;

		ScrollSmoothPanel mScrollPanel = new ScrollSmoothPanel((int) Scene.width, (int) iconW);
		mScrollPanel.isScrollTouchBroke = false;
		addChild(mScrollPanel);
		mScrollPanel.scrollHorizontal = true;

		float dis = iconW / 4;
		float barW = iconW * fontTypeList.size() + (toolbarList.size() - 1) * dis;

		for(int i = 0;i < fontTypeList.size();i++){
			final MovieClip icon_mc = new MovieClip(fontTypeList.get(i).resID);
			icon_mc.autoReleaseTexture = false;
			// The font path is kept as the clip name, and the release handler passes it to
			// SetFontType.
			icon_mc.name(fontTypeList.get(i).path);
			// Icons run left to right with a gap of dis = iconW/4 before each; with iconW 168 the
			// centres are 126, 336, 546 and so on in steps of 210.
			icon_mc.setX(iconW / 2 + dis + (iconW + dis) * i);
			icon_mc.setY(iconW / 2);
			mScrollPanel.view.addChild(icon_mc);
			icon_mc.touchEnble = true;
			icon_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				
				@Override
				public void onRelease() {
					// The target text is read at tap time, so a tap changes whichever font
					// nowResizeFont holds at that moment.
					FontContent mFontContent = MakeShared.getInstance().nowResizeFont.getFontContent();
					mFontContent.SetFontType(icon_mc.name());
					mFontContent.upataFont();
				}
				
				@Override
				public boolean onPress() {
					ClickEffect.alpha(icon_mc);
					return false;
				}
			});
		}
		int max = fontTypeList.size();
		// Content width is one step per icon plus a trailing gap: 5 icons with iconW 168 give
		// 5*210 + 42 = 1092.
		mScrollPanel.setRect((int)(max * (iconW + dis) + dis), (int) iconW);
		// The view is placed one screen width beyond the -Scene.width/2 edge and is then moved to
		// that edge with moveTo.
		mScrollPanel.view.setX(-Scene.width - Scene.width / 2);
		mScrollPanel.moveTo(-Scene.width / 2);
		nowPlane_mc = mScrollPanel;
	}
	
	private void colorPlane(){
		ArrayList<ColorData.ColorObj> fontColorList = ColorData.getInstance().fontColorList;
		

		ScrollSmoothPanel mScrollPanel = new ScrollSmoothPanel((int) Scene.width, (int) iconW);
		mScrollPanel.isScrollTouchBroke = false;
		addChild(mScrollPanel);
		mScrollPanel.scrollHorizontal = true;

		float dis = iconW / 4;
		float barW = iconW * fontColorList.size() + (toolbarList.size() - 1) * dis;

		for(int i = 0;i < fontColorList.size();i++){
			// Every swatch shares the same background texture, tinted with its entry's colour.
			final MovieClip icon_mc = new MovieClip(iconBgTex.getWidth(), iconBgTex.getHeight(), 1, 1);
			icon_mc.addTexID(iconBgTex.getID());
			icon_mc.autoReleaseTexture = false;
			icon_mc.defaultColor(fontColorList.get(i).color.r,
					fontColorList.get(i).color.g, 
					fontColorList.get(i).color.b);
			// The colour name is both the clip name and the value the listener receives.
			icon_mc.name(fontColorList.get(i).name);
			icon_mc.setX(iconW / 2 + dis + (iconW + dis) * i);
			icon_mc.setY(iconW / 2);
			mScrollPanel.view.addChild(icon_mc);
			icon_mc.touchEnble = true;
			icon_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				
				@Override
				public void onRelease() {
					// Unlike the font and layout planes, colour taps go through IFobj, so a
					// listener must be set before any swatch is released.
					IFobj.onChange(icon_mc.name());
				}
				
				@Override
				public boolean onPress() {
					ClickEffect.alpha(icon_mc);
					return false;
				}
			});
		}

		int max = fontColorList.size();
		mScrollPanel.setRect((int)(max * (iconW + dis) + dis), (int) iconW);
		mScrollPanel.view.setX(-Scene.width - Scene.width / 2);
		mScrollPanel.moveTo(-Scene.width / 2);
		
		nowPlane_mc = mScrollPanel;
	}
	
	private void sizePlane(){
		float fontSize = MakeShared.getInstance().nowResizeFont.getFontContent().fontSize;
		final SeekBar seekBar = new SeekBar((int) (Scene.width - Config.gridEdgeMargin * 4));
		seekBar.name("SeekBar");
		// Maps the size to the slider as (fontSize - 10) / getFontSize(200), the inverse of
		// onChangeFinish; if getFontSize(200) were 200, size 110 would sit at 0.5.
		seekBar.setVaule((fontSize - 10) / Utils.getFontSize(200), true);
		seekBar.addChangeListener(new SeekBar.onSeekBarInterface() {
			
			@Override
			public void onChangeFinish(float scale) {
				FontContent mFontContent = MakeShared.getInstance().nowResizeFont.getFontContent();
				// Only the finished drag sets the size, because onChange is empty, so the text is
				// redrawn once per drag rather than on every move.
				mFontContent.SetFontSize(10 + Utils.getFontSize(200) * scale);
				mFontContent.upataFont();
			}
			
			@Override
			public void onChange(float scale) {
			}
		});
		addChild(seekBar);
		
		nowPlane_mc = seekBar;
	}
	
	private void layoutPlane(){
		ArrayList<FontLayoutData.LayoutObj> fontLayoutList = FontLayoutData.getInstance().fontLayoutList;
		

		ScrollSmoothPanel mScrollPanel = new ScrollSmoothPanel((int) Scene.width, (int) iconW);
		mScrollPanel.isScrollTouchBroke = false;
		addChild(mScrollPanel);
		mScrollPanel.scrollHorizontal = true;

		float dis = iconW / 4;
		float barW = iconW * fontLayoutList.size() + (toolbarList.size() - 1) * dis;

		for(int i = 0;i < fontLayoutList.size();i++){
			final MovieClip icon_mc = new MovieClip(fontLayoutList.get(i).resID);
			icon_mc.autoReleaseTexture = false;
			// The layout name is stored as the clip name and passed to SetFontLayout on release.
			icon_mc.name(fontLayoutList.get(i).name);
			icon_mc.setX(iconW / 2 + dis + (iconW + dis) * i);
			icon_mc.setY(iconW / 2);
			mScrollPanel.view.addChild(icon_mc);
			icon_mc.touchEnble = true;
			icon_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				
				@Override
				public void onRelease() {
					FontContent mFontContent = MakeShared.getInstance().nowResizeFont.getFontContent();
					mFontContent.SetFontLayout(icon_mc.name());
					mFontContent.upataFont();
				}
				
				@Override
				public boolean onPress() {
					ClickEffect.alpha(icon_mc);
					return false;
				}
			});
		}
		int max = fontLayoutList.size();
		mScrollPanel.setRect((int)(max * (iconW + dis) + dis), (int) iconW);
		mScrollPanel.view.setX(-Scene.width - Scene.width / 2);
		mScrollPanel.moveTo(-Scene.width / 2);
		nowPlane_mc = mScrollPanel;
	}
	
	@Override
	public void dispose() {
		// Clears the three textures whose clips opted out of auto release, then empties and drops
		// the tab lists.
		tabLightBgTex.clear();
		tabDarkBgTex.clear();
		
		tabDataList.clear();
		tabDataList = null;
		
		tabMcList.clear();
		tabMcList = null;
		
		iconBgTex.clear();
		iconBgTex = null;
	}
	
	/**
	 * Pairs a fixed tab id, used for matching in changeTab, with the localized title drawn on the
	 * tab.
	 */
	public class TabObj{
		public String id;
		public String name;
		
		public TabObj(String id, String name) {
			this.id =  id;
			this.name = name;
		}
	}

}
