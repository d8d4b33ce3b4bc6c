/*
 * Shows a two-tab panel above a toolbar: "Texture" lists seven background textures and "Bg Color"
 * lists the colours from ColorData. changeTab owns the shared state: it swaps the tab highlight,
 * slides the current panel (nowPlane_mc) down and off, builds the new panel with TexturePlane or
 * colorPlane, and slides it up to y = 0. Tapping the texture that is already applied calls
 * changeBgAlpha, which hides the texture panel but keeps it in mTextureScrollPanel. It then shows
 * a transparency slider whose close button brings that panel back.
 */
package com.ixtafen.makephoto.toolbar;

import android.graphics.Color;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.ixtafen.makephoto.TipManager;
import com.ixtafen.makephoto.color.ColorData;
import com.ixtafen.makephoto.font.FontUtils;
import com.k3d.engine.Config;
import com.k3d.engine.Manager.SharedObject;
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
import com.k3d.engine.vos.Color4;

import java.util.ArrayList;

import org.renroro.Component.ClickEffect;
import org.renroro.Component.SeekBar;
import org.renroro.ScrollSmoothPanel;

public class TextureBar extends BaseToolBar {
	int barH;
	TextureElement selectTex;
	ArrayList<TabObj> tabDataList;
	ArrayList<MovieClip> tabMcList;
	MovieClip mTextureScrollPanel;
	MovieClip nowTab_mc,nowPlane_mc,nowSelectTexture_mc;

	TextureElement tabLightBgTex;
	TextureElement tabDarkBgTex;
	TextureElement iconBgTex;
	public TextureBar() {
		barH=(int) Shared.context().getResources().getDimension(R.dimen.toolbar_h);
		selectTex=new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(),
				R.drawable.toolbar_texture_icon_selected), true);
		tabLightBgTex=new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(),
				R.drawable.toolbar_menu_bg_light), true);
		tabDarkBgTex=new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(),
				R.drawable.toolbar_menu_bg_dark), true);
		iconBgTex=new TextureElement(Utils.makeBitmapFromResourceId(Shared.context(),
				R.drawable.toolbar_font_colorbg), true);
		// Registers with the engine's focus manager before any children are built.
		Shared.focusManager().add(this);
		createTab();
	};
	/**
	 * Builds one tab button per TabObj and then opens the first tab.
	 */
	private void createTab(){
		tabDataList=new ArrayList<TabObj>();
		tabMcList=new ArrayList<MovieClip>();
		tabDataList.add(new TabObj("Texture",K3dResources.getString(R.string.texture)));
		tabDataList.add(new TabObj("Bg Color",K3dResources.getString(R.string.bgcolor)));

		//计算Tab宽度
		final float mW=Scene.width/tabDataList.size();
		for(int i=0;i<tabDataList.size();i++){
			final MovieClip tabItem_mc=new MovieClip(mW, tabDarkBgTex.getHeight(), 1, 1);
			addChild(tabItem_mc);
			tabItem_mc.setY(-barH/2-tabItem_mc.frameH);
			tabItem_mc.setX(-Scene.width/2+i*mW+mW/2);
			tabItem_mc.name(tabDataList.get(i).id);
			tabItem_mc.addTexID(tabDarkBgTex.getID());
			// The tab background textures are shared by every tab and freed in dispose, so clips
			// must not release them.
			tabItem_mc.autoReleaseTexture=false;
			tabMcList.add(tabItem_mc);
			
			/** 按钮文字**/
			int _fontSize=Utils.getFontSize(40);
			TextFile title_txt=new TextFile(
					FontUtils.configTextBitmap(_fontSize,
							MakeShared.getInstance().mFontCacheManager.toolbar_typeFace,
							tabDataList.get(i).name,
							Color.argb(255, 255, 255, 255)));
			title_txt.defaultColor(155, 155, 155);
			// The title must stay child 0 because changeTab recolours it through getChildAt(0).
			tabItem_mc.addChild(title_txt);
			
			tabItem_mc.touchEnble=true;
			tabItem_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				@Override
				public boolean onPress() {
					ClickEffect.alpha(tabItem_mc);
					return false;
				}
				@Override
				public void onRelease() {
					changeTab(tabItem_mc.name());
				}
			});
		}
		// The very first call finds nowTab_mc null, so nothing is restyled or tweened out.
		changeTab(tabDataList.get(0).id);
	}

	/**
	 * Returns early when the requested tab is already current. Otherwise the panel is rebuilt, so
	 * its icon selection state is recreated from nowFrameView.
	 */
	private void changeTab(String tabId){
		if(nowTab_mc!=null){
			if(nowTab_mc.name().equals(tabId)){
				return;
			}
			nowTab_mc.addReplaceTexID(tabDarkBgTex.getID());
			nowTab_mc.getChildAt(0).defaultColor(155, 155, 155);
		}
		if(nowPlane_mc!=null){
			// An open transparency slider goes with the texture panel it hides.
			if(nowPlane_mc instanceof SeekBar){
				mTextureScrollPanel.removeFromParent();
			}
			// The outgoing panel is removed only after its slide-down completes.
			final TweenLite tw= TweenLite.to(nowPlane_mc, 0.75f, new TLObj[]{
					new TLObj("Ease", TweenLite.QuintOut),
					new TLObj("y", barH*3+Scene.navigationBarH)});
			tw.onCallBack(new CallBack.OnCompleteInterface() {
				@Override
				public void onComplete() {
					tw.target.removeFromParent();
				}
			});
		}
		
		// Ids are compared by name, so a tabId that matches no tab leaves nowTab_mc pointing at
		// the previous tab.
		for(int i=0;i<tabMcList.size();i++){
			if(tabMcList.get(i).name().equals(tabId)){
				tabMcList.get(i).addReplaceTexID(tabLightBgTex.getID());
				tabMcList.get(i).getChildAt(0).defaultColor(137, 137, 164);
				nowTab_mc=tabMcList.get(i);
			}
		}
		if(tabId.equals("Texture")){
			TexturePlane();
		}	
		if(tabId.equals("Bg Color")){
			colorPlane();
		}	

		//动画
		if(nowPlane_mc!=null){
			nowPlane_mc.setY(barH*2);
			TweenLite.to(nowPlane_mc, 0.75f, new TLObj[]{
					new TLObj("Ease", TweenLite.QuintOut),
					new TLObj("y", 0.0f)});
		}
	}
	/**
	 * Pairs the fixed id that changeTab matches on with the localised label that is shown.
	 */
	public class TabObj{
		public TabObj(String tabId,String tabName){
			id=tabId;
			name=tabName;
		}
		public String id;
		public String name;
	}
	/*** 背景纹理选择区域**/
	private void TexturePlane() {
		nowSelectTexture_mc=null;
		toolbarList.clear();
		int resID=0;
		// Icon drawables are looked up by name as toolbar_texture_icon_t1 to t7. A name that does
		// not resolve gives resID 0.
		for (int i = 1; i <= 7; i++) {
			resID = Shared.context().getResources().
					getIdentifier("toolbar_texture_icon_t"+i
							, "drawable", Shared.context().getPackageName());
			// The type string is the texture file name. It becomes the icon's name, is sent to
			// IFobj.onChange, and is compared with nowFrameView.nowTexture.
			toolbarList.add(new ToolObj("toolbar_texture_big_t"+i+".png", resID));	
		}
		
		ScrollSmoothPanel mScrollPanel=new ScrollSmoothPanel((int)Scene.width,(int)iconW);
		mScrollPanel.isScrollTouchBroke=false;
		addChild(mScrollPanel);
		mScrollPanel.scrollHorizontal=true;
		
		float dis=iconW/4;
		float barW=iconW*toolbarList.size()+(toolbarList.size()-1)*dis;
		for(int i=0;i<toolbarList.size();i++){
			final MovieClip icon_mc=new MovieClip(toolbarList.get(i).resID);
			icon_mc.autoReleaseTexture=true;
			icon_mc.name(toolbarList.get(i).type);
			// Positions are from the scroll view's left edge, one gap in. With iconW = 100, icon i
			// is centred at 125 + 125i.
			icon_mc.setX(iconW/2+dis+i*(iconW+dis));
			icon_mc.setY(iconW/2);
			
			MovieClip select_mc=new MovieClip(selectTex.getWidth(), selectTex.getHeight(), 1, 1);
			select_mc.addTexID(selectTex.getID());
			select_mc.autoReleaseTexture=false;
			select_mc.isVisible(false);
			// The selection overlay is the icon's child 0, which onRelease relies on when toggling
			// getChildAt(0).
			icon_mc.addChild(select_mc);
			
			if(MakeShared.getInstance().nowFrameView.nowTexture!=null){
				if(toolbarList.get(i).type.equals(MakeShared.getInstance().nowFrameView.nowTexture)){
					select_mc.isVisible(true);
					nowSelectTexture_mc=icon_mc;
				}else{
					select_mc.isVisible(false);
				}
			}
			mScrollPanel.view.addChild(icon_mc);
			icon_mc.touchEnble=true;
			icon_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				@Override
				public boolean onPress() {
					ClickEffect.alpha(icon_mc);
					return false;
				}
				@Override
				public void onRelease() {
					// Tapping the texture already applied opens the transparency slider instead of
					// reapplying it.
					if(icon_mc.name().equals(MakeShared.getInstance().nowFrameView.nowTexture)){
						/**透明度**/
						changeBgAlpha();
					}else{
						IFobj.onChange(icon_mc.name());
						if(nowSelectTexture_mc!=null){
							nowSelectTexture_mc.getChildAt(0).isVisible(false);
						}
						icon_mc.getChildAt(0).isVisible(true);
						nowSelectTexture_mc=icon_mc;
						//1次提示
						Shared.queueEventManager().add(new Runnable() {
							@Override
							public void run() {
								boolean isFrist = SharedObject.getInstance().getBoolean("isFristOpenTexture",true);
								if (isFrist) {
									ArrayList<TipManager.TipObj> tLis = new ArrayList<TipManager.TipObj>();
									tLis.add(new TipManager.TipObj(K3dResources.getString(R.string.again_adjust_the_texture_transparency),
											Utils.getScreenLocalX(icon_mc), Utils.getScreenLocalY(icon_mc)-icon_mc.frameH/2.0f, new Color4(0, 0, 0, 255)
									));
									TipManager tipManager = new TipManager(tLis);
									Shared.scene().addChild(tipManager);
									SharedObject.getInstance().editorBoolean("isFristOpenTexture",false);
								}
							}
						});
					}
				}
			});
		}
		int max=toolbarList.size();
		// Scrollable width is one gap plus a pitch per icon. For example, 7 × (100 + 25) + 25 =
		// 900.
		mScrollPanel.setRect((int)(max*(iconW+dis)+dis), 
				(int)iconW);
		// The view starts one scene width left of the -Scene.width/2 passed to moveTo.
		mScrollPanel.view.setX(-Scene.width-Scene.width/2);
		mScrollPanel.moveTo(-Scene.width/2);
		nowPlane_mc=mScrollPanel;
		// Kept separately because nowPlane_mc is replaced by the slider, and the panel must be
		// restored or removed later.
		mTextureScrollPanel=mScrollPanel;
	}
	/** 透明度**/
	private void changeBgAlpha(){
		// Hides rather than deletes the texture panel so the close button can show it again.
		hideBar(nowPlane_mc,false);

		final SeekBar seekBar=new SeekBar((int)(Scene.width-Config.gridEdgeMargin*6));
		seekBar.name("SeekBar");
		seekBar.setVaule(0.5f, true);
		seekBar.addChangeListener(new SeekBar.onSeekBarInterface() {
			@Override
			public void onChangeFinish(float num) {
			}
			@Override
			public void onChange(float num) {
				// Each change writes both the stored alpha and the live alpha of the texture clip.
				MakeShared.getInstance().nowFrameView.nowTextureAplha=num;
				MakeShared.getInstance().nowFrameView.texture_mc.alpha=num;
			}
		});
		addChild(seekBar);
		nowPlane_mc=seekBar;
		// Set after the listener is attached, so the slider opens at the frame view's current
		// texture alpha.
		seekBar.setVaule(MakeShared.getInstance().nowFrameView.nowTextureAplha, true);
		seekBar.setY(barH*2);
		TweenLite.to(seekBar, 0.75f, new TLObj[]{
				new TLObj("y", 0.0f)
			});
		
		MovieClip close_btn=new MovieClip(R.drawable.toolbar_texture_icon_alpha_close);
		close_btn.setX(Scene.width/2-close_btn.frameW);
		seekBar.addChild(close_btn);
		close_btn.touchEnble=true;
		close_btn.addTouchEventListener(new TouchEvent.EventInterface() {
			@Override
			public void onRelease() {
				// The slider is removed for good, while the texture panel slides back up from two
				// bar heights down.
				hideBar(seekBar,true);
				mTextureScrollPanel.isVisible(true);
				mTextureScrollPanel.setY(barH*2);
				TweenLite.to(mTextureScrollPanel, 0.75f, new TLObj[]{
						new TLObj("y", 0.0f)
					});
				nowPlane_mc=mTextureScrollPanel;
			}
		});
	}
	/**
	 * Slides the target below the bar plus the navigation bar, then either removes it or only
	 * hides it. A null target is a no-op.
	 */
	private void hideBar(final MovieClip target,final boolean isDelete){
		if(target==null){
			return;
		}
		final TweenLite tw=TweenLite.to(target, 0.75f, new TLObj[]{
				new TLObj("y", barH*2.0f+Scene.navigationBarH)
				});
		tw.onCallBack(new CallBack.OnCompleteInterface() {
			@Override
			public void onComplete() {
				if(isDelete){
					tw.target.removeFromParent();
				}else{
					tw.target.isVisible(false);
				}
			}
		});
	}
	
	/**
	 * Builds the colour swatch panel in the same scroll layout as the texture panel. Each swatch
	 * is the shared icon background tinted with its ColorData colour.
	 */
	private void colorPlane() {
		ArrayList<ColorData.ColorObj> bgColorList=ColorData.getInstance().bgColorList;
		ScrollSmoothPanel mScrollPanel=new ScrollSmoothPanel((int)Scene.width,(int)iconW);
		mScrollPanel.isScrollTouchBroke=false;
		addChild(mScrollPanel);
		mScrollPanel.scrollHorizontal=true;
		
		float dis=iconW/4;
		float barW=iconW*toolbarList.size()+(toolbarList.size()-1)*dis;
		for(int i=0;i<bgColorList.size();i++){
			final MovieClip icon_mc=new MovieClip(iconBgTex.getWidth(), iconBgTex.getHeight(), 1, 1);
			icon_mc.addTexID(iconBgTex.getID());
			icon_mc.autoReleaseTexture=false;
			icon_mc.defaultColor(bgColorList.get(i).color.r, bgColorList.get(i).color.g, bgColorList.get(i).color.b);
			icon_mc.name(bgColorList.get(i).name);
			icon_mc.setX(iconW/2+dis+i*(iconW+dis));
			icon_mc.setY(iconW/2);
			
			mScrollPanel.view.addChild(icon_mc);
			icon_mc.touchEnble=true;
			icon_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				@Override
				public boolean onPress() {
					ClickEffect.alpha(icon_mc);
					return false;
				}
				@Override
				public void onRelease() {
					// Applies the colour by its name with the fixed value 100.
					MakeShared.getInstance().nowFrameView.addBgColorByType(icon_mc.name(),100);
				}
			});
		}
		int max=bgColorList.size();
		mScrollPanel.setRect((int)(max*(iconW+dis)+dis), 
				(int)iconW);
		mScrollPanel.view.setX(-Scene.width-Scene.width/2);
		mScrollPanel.moveTo(-Scene.width/2);
		// mTextureScrollPanel is left unchanged here, so it still refers to the last texture
		// panel.
		nowPlane_mc=mScrollPanel;
	}
	
	@Override
	public void close() {
		EditToolBarController._this.changeBar(EditToolBarController.TYPE_BAR_MAIN);
	}
	@Override
	public void dispose() {
		iconBgTex.clear();
		tabLightBgTex.clear();
		tabDarkBgTex.clear();
		tabDataList.clear();
		tabDataList=null;
		tabMcList.clear();
		tabMcList=null;
		toolbarList.clear();
		selectTex.clear();
	}

}
