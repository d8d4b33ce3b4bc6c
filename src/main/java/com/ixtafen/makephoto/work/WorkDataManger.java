/*
 * Loads the saved works from shared storage as a JSON array and turns each entry into a
 * TemplateObj with its list of items. The result is held in one in-memory list reached through a
 * lazily created singleton. The list is read from storage only once, when the manager is built.
 * After that, addTemplateObj changes it in memory and getJsonData turns it back into JSON through
 * ObjToJson, for callers to write under the WorkConfig key. The scroll view also removes entries
 * from this list directly and then rewrites storage from getJsonData.
 */
package com.ixtafen.makephoto.work;

import android.util.Log;

import com.ixtafen.makephoto.Template.TemplateInfoParser;
import com.k3d.engine.Manager.SharedObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkDataManger {
	
	/**
	 * Created on the first getInstance call. The constructor is public, so a manager built
	 * directly reads its own separate copy of the list.
	 */
	private static WorkDataManger INSTANCE;
	/**
	 * getData hands out this list itself, so a caller that removes entries from it changes the
	 * manager's data.
	 */
	private ArrayList<TemplateInfoParser.TemplateObj> workList;
	
	public static WorkDataManger getInstance() {
		if (INSTANCE == null)
			INSTANCE = new WorkDataManger();
		return INSTANCE;
	}
	
	public WorkDataManger(){
		// Storage is read only here; later changes stay in memory until getJsonData is written
		// back by a caller.
		workList = getWorkList();
	}
	
	public ArrayList<TemplateInfoParser.TemplateObj> getData(){
		return workList;
	}
	
	/**
	 * Builds a fresh list from the stored text. If that text does not parse as a JSON array, the
	 * outer catch returns the list empty. Entries are kept in stored order, which is newest first
	 * because addTemplateObj inserts at the front.
	 */
	private ArrayList<TemplateInfoParser.TemplateObj> getWorkList(){
		ArrayList<TemplateInfoParser.TemplateObj> mWorkList = new ArrayList<TemplateInfoParser.TemplateObj>();
		JSONArray workJsonList = null;
		JSONObject itemJson;
		try {
			workJsonList = new JSONArray(SharedObject.getInstance().getString(WorkConfig.SHARE_WORK_KEY, ""));
			for (int i = 0; i < workJsonList.length(); i++) {
				itemJson = null;
				try {
					itemJson = (JSONObject) workJsonList.get(i);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.i("K3dEngine", "WorkListView:" + itemJson.toString());
				
				JSONObject tempJsonObject = null;
				try {
					tempJsonObject = new JSONObject(itemJson.toString());
					Log.e("K3dEngine", "tempJsonObject:" + tempJsonObject.getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				TemplateInfoParser.TemplateObj mTemplateObj = new TemplateInfoParser.TemplateObj();
				try {
					mTemplateObj.id = tempJsonObject.getString("id");
					mTemplateObj.name = tempJsonObject.getString("name");
					mTemplateObj.cover = tempJsonObject.getString("cover");
					// ObjToJson stores numbers as JSON numbers; getString returns them as text,
					// for example "720", and Integer.valueOf turns that back into 720.
					mTemplateObj.width = Integer.valueOf(tempJsonObject.getString("width"));
					mTemplateObj.height = Integer.valueOf(tempJsonObject.getString("height"));
					mTemplateObj.bgtexture = tempJsonObject.getString("bgtexture");
					mTemplateObj.bgcolor = tempJsonObject.getString("bgcolor");
					mTemplateObj.alpha = Integer.valueOf(tempJsonObject.getString("alpha"));
					mTemplateObj.itemList = new ArrayList<TemplateInfoParser.ItemObj>();
					
					JSONArray mjArray = new JSONArray(tempJsonObject.getString("itemList"));
					Log.i("K3dEngine", "mjArray:" + mjArray.toString());
					for (int j = 0; j < mjArray.length(); j++) {
						TemplateInfoParser.ItemObj itemObj = new TemplateInfoParser.ItemObj();
						JSONObject itemObjJson = (JSONObject) mjArray.get(j);
						itemObj.name = itemObjJson.getString("name");
						itemObj.width = Integer.valueOf(itemObjJson.getString("width"));
						itemObj.height = Integer.valueOf(itemObjJson.getString("height"));
						itemObj.size = Integer.valueOf(itemObjJson.getString("size"));
						itemObj.x = Integer.valueOf(itemObjJson.getString("x"));
						itemObj.y = Integer.valueOf(itemObjJson.getString("y"));
						// Any exception is caught here, including a non-numeric offset. If only
						// offsetY fails, offsetX is reset to 0 as well.
						try {
							itemObj.offsetX = Integer.valueOf(itemObjJson.getString("offsetX"));
							itemObj.offsetY = Integer.valueOf(itemObjJson.getString("offsetY"));
						} catch (Exception e) {
							// older saved works have no offsets
							itemObj.offsetX = 0;
							itemObj.offsetY = 0;
						}
						itemObj.type = itemObjJson.getString("type");
						itemObj.text = itemObjJson.getString("text");
						itemObj.color = itemObjJson.getString("color");
						itemObj.picPath = itemObjJson.getString("picPath");
						itemObj.layout = itemObjJson.getString("layout");
						mTemplateObj.itemList.add(itemObj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				mWorkList.add(mTemplateObj);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		return mWorkList;
	}
	
	/**
	 * The inverse of getWorkList's per-entry parsing. Null bgtexture, bgcolor, type, text, color
	 * and picPath are written as empty strings. id, name, cover and layout are put as they are,
	 * and JSONObject.put with a null value leaves the key out. recommend is written but not read
	 * back by getWorkList.
	 */
	public static JSONObject ObjToJson(TemplateInfoParser.TemplateObj templateObj) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", templateObj.id);
			jsonObj.put("name", templateObj.name);
			jsonObj.put("cover", templateObj.cover);
			jsonObj.put("recommend", templateObj.recommend);
			jsonObj.put("width", templateObj.width);
			jsonObj.put("height", templateObj.height);
			jsonObj.put("alpha", templateObj.alpha);
			if (templateObj.bgtexture == null) {
				jsonObj.put("bgtexture", "");
			} else {
				jsonObj.put("bgtexture", templateObj.bgtexture);
			}
			if (templateObj.bgcolor == null) {
				jsonObj.put("bgcolor", "");
			} else {
				jsonObj.put("bgcolor", templateObj.bgcolor);
			}

			JSONArray itemlist = new JSONArray();
			// templateObj.itemList must not be null.
			for (int i = 0; i < templateObj.itemList.size(); i++) {
				TemplateInfoParser.ItemObj tempItemObj = templateObj.itemList.get(i);

				JSONObject itemObj = new JSONObject();
				itemObj.put("name", tempItemObj.name);
				itemObj.put("width", tempItemObj.width);
				itemObj.put("height", tempItemObj.height);
				itemObj.put("x", tempItemObj.x);
				itemObj.put("y", tempItemObj.y);
				itemObj.put("offsetX", tempItemObj.offsetX);
				itemObj.put("offsetY", tempItemObj.offsetY);
				itemObj.put("size", tempItemObj.size);
				itemObj.put("layout", tempItemObj.layout);
				if (tempItemObj.type == null){
					itemObj.put("type", "");
				}else{
					itemObj.put("type", tempItemObj.type);
				}
				
				if (tempItemObj.text == null){
					itemObj.put("text", "");
				}else{
					itemObj.put("text", tempItemObj.text);
				}
				if (tempItemObj.color == null){
					itemObj.put("color", "");
				}else{
					itemObj.put("color", tempItemObj.color);
				}
				if (tempItemObj.picPath == null){
					itemObj.put("picPath", "");
				}else{
					itemObj.put("picPath", tempItemObj.picPath);
				}
				itemlist.put(itemObj);
			}
			jsonObj.put("itemList", itemlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Serializes the in-memory list in its current order. A caller stores the result under
	 * WorkConfig.SHARE_WORK_KEY, and getWorkList reads it back from there.
	 */
	public String getJsonData(){
		JSONArray jsonAry = new JSONArray();
		for (int i = 0; i < workList.size(); i++) {
			jsonAry.put(ObjToJson(workList.get(i)));
		}
		return jsonAry.toString();
	}
	
	/**
	 * Replaces every entry whose id equals mtObj.id, in place, and otherwise inserts mtObj at the
	 * front. With ids [b, a], adding c gives [c, b, a], while adding a new a gives [b, a] with the
	 * new a in the same slot. Existing ids must be non-null. Nothing is persisted here.
	 */
	public void addTemplateObj(TemplateInfoParser.TemplateObj mtObj){
		boolean isHave = false;
		for (int i = 0; i < workList.size(); i++) {
			if (workList.get(i).id.equals(mtObj.id)){
				workList.set(i, mtObj);
				isHave = true;
			}
			
		}
		if (!isHave){
			workList.add(0, mtObj);
		}
	}
	
}
