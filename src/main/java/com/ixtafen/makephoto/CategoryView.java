/*
 * Builds a row of five category icons spread across the scene width and tints the first one as
 * selected. When any icon is released, it is tinted, the previous one is reset to white, and its
 * index is reported to the listener set by addChangeListener. The current selection is held only
 * in nowCategory_mc.
 */
package com.ixtafen.makephoto;

import com.k3d.engine.Config;
import com.k3d.engine.Utils;
import com.k3d.engine.api.core.event.TouchEvent;
import com.k3d.engine.api.objectPrimitives.MovieClip;
import com.k3d.engine.core.Scene;

import java.util.ArrayList;

import org.renroro.Component.ClickEffect;

public class CategoryView extends MovieClip{
	onCategoryViewInterface CBobj;
	private MovieClip nowCategory_mc;
	public CategoryView() {
		
		ArrayList<Integer> categoryList  = new ArrayList<Integer>();
		
		categoryList.add(R.drawable.category_star);
		categoryList.add(R.drawable.category_1);
		categoryList.add(R.drawable.category_2);
		categoryList.add(R.drawable.category_3);
		categoryList.add(R.drawable.category_4);
		
		float dis = Utils.getDisFormW((int) Scene.width, (int) (128*Config.scale), categoryList.size());
		for(int i=0;i<categoryList.size();i++){
			MovieClip item_mc = new MovieClip(categoryList.get(i));
			// Icons sit left to right with a gap of dis before each one: with a width of 800, dis
			// 20 and frameW 128, icon 0 lands at -316 and icon 1 at -168.
			item_mc.setX(-Scene.width/2+dis+item_mc.frameW/2+ (item_mc.frameW+dis)*i );
			item_mc.ID = i;
			addChild(item_mc);
			
			item_mc.touchEnble = true;
			item_mc.addTouchEventListener(new TouchEvent.EventInterface(){
				@Override
				public void onRelease() {
					ClickEffect.run(item_mc);
					CBobj.onChange(item_mc.ID);

					nowCategory_mc.defaultColor(255, 255, 255);
					nowCategory_mc = item_mc;
					nowCategory_mc.defaultColor(113, 137, 164);
				}
			});
			
			if(i==0){
				nowCategory_mc = item_mc;
				nowCategory_mc.defaultColor(113, 137, 164);
			}
		}
		
	}
	
	public void addChangeListener(onCategoryViewInterface cb){
		CBobj = cb;
	}
	public interface onCategoryViewInterface {
		public void onChange(int id);
	}

}
