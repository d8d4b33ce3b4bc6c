/*
 * Builds a two-icon toolbar (change picture, delete) centred on the bar's origin. Releasing an
 * icon passes its type string to the listener, so addChangeListener has to be called before the
 * first release.
 */
package com.ixtafen.makephoto.toolbar;

import com.ixtafen.makephoto.R;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;

import org.renroro.Component.ClickEffect;

public class EditPicBar extends BaseToolBar{
	public static String TYPE_EDIT_CHANGE = "TYPE_EDIT_CHANGE";
	public static String TYPE_EDIT_BEAUT = "TYPE_EDIT_BEAUT";
	public static String TYPE_EDIT_DELETE = "TYPE_EDIT_DELETE";
	
	public EditPicBar(){
		toolbarList.add(new ToolObj(TYPE_EDIT_CHANGE,R.drawable.toolbar_editpic_changepic));
		toolbarList.add(new ToolObj(TYPE_EDIT_DELETE,R.drawable.toolbar_editpic_delete));
		
		float dis = iconW / 4;
		// With two icons, barW = 2*iconW + 1*(iconW/4) = 2.25*iconW, so the setX below puts icon 0
		// at -0.625*iconW and icon 1 at +0.625*iconW.
		float barW = iconW * toolbarList.size() + (toolbarList.size() - 1) * dis;
		
		for(int i = 0;i < toolbarList.size();i++){
			final MovieClip icon_mc = new MovieClip(toolbarList.get(i).resID);
			icon_mc.name(toolbarList.get(i).type);
			icon_mc.setX(-barW / 2 + iconW / 2 + i * (iconW + dis));
			addChild(icon_mc);
			icon_mc.touchEnble = true;
			icon_mc.addTouchEventListener(new TouchEvent.EventInterface() {
				
				@Override
				public void onRelease() {
					IFobj.onChange(icon_mc.name());
				}
				
				@Override
				public boolean onPress() {
					ClickEffect.alpha(icon_mc);
					return false;
				}
			});
		}
	}
}
