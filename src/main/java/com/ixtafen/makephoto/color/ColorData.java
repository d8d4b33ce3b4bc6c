/*
 * Holds two fixed palettes of opaque colors, one for text and one for backgrounds, where each
 * entry pairs a string label from "1" to "11" with a Color4. getInstance lazily builds one shared
 * instance. Callers turn a label into a color with findFontByName or findBgByName, which scan the
 * matching list in insertion order and return the first match or null.
 */
package com.ixtafen.makephoto.color;

import com.k3d.engine.vos.Color4;

import java.util.ArrayList;

public class ColorData {
	
	public ArrayList<ColorObj> fontColorList;
	public ArrayList<ColorObj> bgColorList;
	
	private static ColorData INSTANCE;  
    
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ColorData getInstance() {  
	  if (INSTANCE == null) {  
	   INSTANCE = new ColorData();  
	  }  
	  return INSTANCE;
    }
    
	
	/**
	 * Both lists get eleven entries, all with alpha 0xFF, and the same label means a different
	 * color in each list: for example, "3" is white text but a black background.
	 */
	public ColorData(){
		fontColorList = new ArrayList<ColorObj>();
		fontColorList.add(new ColorObj("1",new Color4(0x34,0x34,0x34,0xFF)));
		fontColorList.add(new ColorObj("2",new Color4(0x8c,0x8c,0x8c,0xFF)));
		fontColorList.add(new ColorObj("3",new Color4(0xFF,0xFF,0xFF,0xFF)));
		fontColorList.add(new ColorObj("4",new Color4(0x7b,0x68,0x58,0xFF)));
		fontColorList.add(new ColorObj("5",new Color4(0x4b,0x65,0x82,0xFF)));
		fontColorList.add(new ColorObj("6",new Color4(0xaf,0x4e,0x4b,0xFF)));
		fontColorList.add(new ColorObj("7",new Color4(0xf2,0xc4,0x6e,0xFF)));
		fontColorList.add(new ColorObj("8",new Color4(0x8f,0x96,0x6a,0xFF)));
		fontColorList.add(new ColorObj("9",new Color4(0x97,0xb5,0xa3,0xFF)));
		fontColorList.add(new ColorObj("10",new Color4(0x76,0x6a,0x80,0xFF)));
		fontColorList.add(new ColorObj("11",new Color4(0xf4,0xad,0xab,0xFF)));
		
		bgColorList = new ArrayList<ColorObj>();
		bgColorList.add(new ColorObj("1",new Color4(0xFF,0xFF,0xFF,0xFF)));
		bgColorList.add(new ColorObj("2",new Color4(0xf7,0xf7,0xf7,0xFF)));
		bgColorList.add(new ColorObj("3",new Color4(0x00,0x00,0x00,0xFF)));
		bgColorList.add(new ColorObj("4",new Color4(0xaf,0x4e,0x4b,0xFF)));
		bgColorList.add(new ColorObj("5",new Color4(0xf2,0xc4,0x6e,0xFF)));
		bgColorList.add(new ColorObj("6",new Color4(0x4b,0x65,0x82,0xFF)));
		
		bgColorList.add(new ColorObj("7",new Color4(0x8f,0x96,0x6a,0xFF)));
		bgColorList.add(new ColorObj("8",new Color4(0x97,0xb5,0xa3,0xFF)));
		bgColorList.add(new ColorObj("9",new Color4(0x76,0x6a,0x80,0xFF)));
		bgColorList.add(new ColorObj("10",new Color4(0xf4,0xad,0xab,0xFF)));
		bgColorList.add(new ColorObj("11",new Color4(0x7b,0x68,0x58,0xFF)));
	}
	
	/**
	 * A non-static inner class, so each entry belongs to the ColorData instance that created it.
	 */
	public class ColorObj{  
		public String name;
		public Color4 color;
		  
		public ColorObj(String _name,Color4 _color){
			name = _name;
			color = _color;
		}
	}

	/**
	 * type must be non-null because equals is called on it; a label that is not in the list, such
	 * as "12", falls through to null.
	 */
	public Color4 findBgByName(String type) {
		for (int i = 0; i < bgColorList.size(); i++) {
			if (type.equals(bgColorList.get(i).name)) {
				return bgColorList.get(i).color;
			}
		}
		return null;
	}

	public Color4 findFontByName(String type) {
		for (int i = 0; i < fontColorList.size(); i++) {
			if (type.equals(fontColorList.get(i).name)) {
				return fontColorList.get(i).color;
			}
		}
		return null;
	}
}
