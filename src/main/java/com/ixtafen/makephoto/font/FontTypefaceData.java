/*
 * Lists the selectable fonts as preview drawable ids paired with asset file names, and turns a
 * font key into a Typeface. getFont passes the DEAULT key to Typeface.create as a family name and
 * sends every other key to the static get. get loads "fonts/<key>" from assets and caches the
 * result. In debug mode the assets come from the package named by MakeShared's nowPageName,
 * otherwise from this app. The cache is static, so every FontTypefaceData instance shares it.
 */
package com.ixtafen.makephoto.font;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.ixtafen.makephoto.MakeShared;
import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;

import java.util.ArrayList;
import java.util.Hashtable;

public class FontTypefaceData {
	
	public static String DEAULT = "DEAULT";
	
	public ArrayList<FontObj> fontTypeList;
	
	/**
	 * Keyed by asset file name; only successful loads are stored.
	 */
	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
	private static FontTypefaceData INSTANCE;  
    
    public static FontTypefaceData getInstance() {  
	  if (INSTANCE == null) {  
	   INSTANCE = new FontTypefaceData();  
	  }  
	  return INSTANCE;
    }
    
	
	public FontTypefaceData(){
		// Seventeen entries, each path being a ttf or otf file name under the fonts/ asset folder.
		fontTypeList = new ArrayList<FontObj>();
		
		fontTypeList.add(new FontObj(R.drawable.font_1_1_chapaza,"font_1_1_chapaza.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_1_2_romanserif_regular,"font_1_2_romanserif_regular.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_2_1_a_little_sunshine,"font_2_1_a_little_sunshine.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_2_2_bradley_hand_bold,"font_2_2_bradley_hand_bold.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_2_3_dancing_in_the_minefields,"font_2_3_dancing_in_the_minefields.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_2_4_grandam,"font_2_4_grandam.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_2_5_nothing_you_could_do,"font_2_5_nothing_you_could_do.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_3_1_alte_haas_grotesk_bold,"font_3_1_alte_haas_grotesk_bold.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_3_2_alte_haas_grotesk_regular,"font_3_2_alte_haas_grotesk_regular.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_3_3_arial_black_regular,"font_3_3_arial_black_regular.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_3_4_comfortaa_regular,"font_3_4_comfortaa_regular.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_3_5_corbert_regular,"font_3_5_corbert_regular.otf"));
		fontTypeList.add(new FontObj(R.drawable.font_3_6_drugs_regular,"font_3_6_drugs_regular.otf"));
		fontTypeList.add(new FontObj(R.drawable.font_3_7_londonmm_regular,"font_3_7_londonmm_regular.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_4_1_hipsterish_normal,"font_4_1_hipsterish_normal.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_4_2_with_serifs,"font_4_2_with_serifs.ttf"));
		fontTypeList.add(new FontObj(R.drawable.font_5_1_code3x,"font_5_1_code3x.ttf"));
	}
	
	public class FontObj{  
		public int resID;
		public String path;
		  
		public FontObj(int _resID,String _path){
			resID = _resID;
			path = _path;
		}
	}

	public Typeface getFont(String _fontType) {
		// _fontType must be non-null because equals is called on it.
		if(_fontType.equals(DEAULT)){
			return Typeface.create(_fontType, Typeface.NORMAL);  
		}else{
			return get(_fontType);
		}
	}
	
	public static Typeface get(String name) {
        Typeface tf = fontCache.get(name);
        if(tf == null) {
            try {
            	if(MakeShared.isDebug){
            		PackageManager pm = Shared.context().getPackageManager();
            		Resources res = pm.getResourcesForApplication(MakeShared.getInstance().nowPageName);
            		tf = Typeface.createFromAsset(res.getAssets(), "fonts/" + name);
            	}else{
            		tf = Typeface.createFromAsset(Shared.context().getAssets(), "fonts/" + name);
            	}
            }
            catch (Exception e) {
                // A failed load, such as a missing file or an unknown debug package, returns null
                // and is not cached, so the next call tries again.
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
