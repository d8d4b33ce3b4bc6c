/*
 * A lazily created shared list of the three text alignments, in left, center and right order, each
 * pairing a FontContent layout key with a drawable resource id.
 */
package com.ixtafen.makephoto.font;

import com.ixtafen.makephoto.R;

import java.util.ArrayList;

public class FontLayoutData {
	
	public ArrayList<LayoutObj> fontLayoutList;
	
	private static FontLayoutData INSTANCE;  
    
    public static FontLayoutData getInstance() {  
	  if (INSTANCE == null) {  
	   INSTANCE = new FontLayoutData();  
	  }  
	  return INSTANCE;
    }
    
	
	public FontLayoutData(){
		fontLayoutList = new ArrayList<LayoutObj>();
		fontLayoutList.add(new LayoutObj(FontContent.LAYOUT_TYPE_LEFT, R.drawable.font_layout_left));
		fontLayoutList.add(new LayoutObj(FontContent.LAYOUT_TYPE_CENTER, R.drawable.font_layout_center));
		fontLayoutList.add(new LayoutObj(FontContent.LAYOUT_TYPE_RIGHT, R.drawable.font_layout_right));
	}
	
	/**
	 * name holds the layout key that FontUtils compares against.
	 */
	public class LayoutObj{  
		public String name;
		public int resID;
		  
		public LayoutObj(String _name,int _resID){
			name = _name;
			resID = _resID;
		}
	}
}
