/*
 * Base for a toolbar clip: subclasses fill toolbarList with type and drawable pairs, lay out icons
 * of width iconW, and report each tap by calling the one registered onToolBarInterface with the
 * tapped type string.
 */
package com.ixtafen.makephoto.toolbar;

import com.k3d.engine.Config;
import com.k3d.engine.api.objectPrimitives.MovieClip;

import java.util.ArrayList;

public class BaseToolBar extends MovieClip {
	protected float iconW = 168 * Config.scale;
	protected ArrayList<ToolObj> toolbarList;
	
	public BaseToolBar(){
		toolbarList = new ArrayList<ToolObj>();
	}

	onToolBarInterface IFobj;
	public void addChangeListener(onToolBarInterface cb){
		IFobj = cb;
	}
	
	public interface onToolBarInterface{
		public void onChange(String nowType);
	}
	

	@Override
	public void dispose() {
		toolbarList.clear();
	}
	
	protected class ToolObj{
		public int resID;
		public String type;
		public ToolObj(String type,int resID){
			this.type = type;
			this.resID = resID;
		}
	}
}
