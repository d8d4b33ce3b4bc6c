/*
 * Builds the main edit toolbar as a horizontal row of icons centred on x = 0. The change-picture
 * icon is added only while the current frame view has no added image. Releasing an icon passes its
 * type string, stored as the clip's name, to IFobj.onChange.
 */
package com.ixtafen.makephoto.toolbar;

import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;

import org.renroro.Component.ClickEffect;

public class MainBar extends BaseToolBar {
	public static String TYPE_FRAME="TYPE_FRAME";
	public static String TYPE_CHANGEPIC="TYPE_CHANGEPIC";
	public static String TYPE_TEXT="TYPE_TEXT";
	public static String TYPE_EFF="TYPE_EFF";
	
	public MainBar() {
		if(!MakeShared.getInstance().nowFrameView.isAddImage){
			toolbarList.add(new ToolObj(TYPE_CHANGEPIC,R.drawable.toolbar_editpic_changepic));
		}
		toolbarList.add(new ToolObj(TYPE_TEXT,R.drawable.toolbar_text));
		toolbarList.add(new ToolObj(TYPE_EFF,R.drawable.toolbar_eff));
		
		// Icons are spaced a quarter icon apart and the row is centred. For example, with three
		// icons and iconW = 100, dis = 25 and barW = 350, so the x positions are -125, 0 and 125.
		float dis=iconW/4;
		float barW=iconW*toolbarList.size()+(toolbarList.size()-1)*dis;
		for(int i=0;i<toolbarList.size();i++){
			final MovieClip icon_mc=new MovieClip(toolbarList.get(i).resID);
			icon_mc.name(toolbarList.get(i).type);
			icon_mc.setX(-barW/2+iconW/2+i*(iconW+dis));
			addChild(icon_mc);
			icon_mc.touchEnble=true;
			icon_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				@Override
				public boolean onPress() {
					ClickEffect.alpha(icon_mc);
					return false;
				}
				@Override
				public void onRelease() {
					IFobj.onChange(icon_mc.name());
				}
			});
		}
	}
}
