/*
 * Holds categories of picture entries in a lazily created single instance seeded with sample data.
 * Each category has a random UUID, and its pictures carry that UUID as their spaceID; lookups scan
 * the list for a matching ID. reSet drops the instance so the next getInstance builds fresh sample
 * data, while references already held keep the old one.
 */
package com.ixtafen.makephoto;

import java.util.ArrayList;
import java.util.UUID;

public class DataManager {
	private static DataManager INSTANCE;
	public ArrayList<CategoryeObj> categoryData = new ArrayList<DataManager.CategoryeObj>();
	
	public static DataManager getInstance(){
		if(INSTANCE==null){
			INSTANCE = new DataManager();
		}
		return INSTANCE;
	}
	
	
	public DataManager() {
		
		
		  // Seeds five categories with the same name and icon; the first gets 30 pictures and each
		  // of the others 10.
		  CategoryeObj msObj=new CategoryeObj("My graffiti", "cover1");
		  
		  for(int i=0;i<10;i++){
			  msObj.addPic("test"+i,"test3");
			  msObj.addPic("Instagram+","test");
			  msObj.addPic("test","test2");
		  }
		  categoryData.add(msObj);
		  
		  CategoryeObj msObj2 = new CategoryeObj("My graffiti", "cover1");
		  for(int i=0;i<10;i++){
			  msObj2.addPic("test"+i,"test");
		  }
		  categoryData.add(msObj2);
		  CategoryeObj msObj3 = new CategoryeObj("My graffiti", "cover1");
		  for(int i=0;i<10;i++){
			  msObj3.addPic("test"+i,"test2");
		  }
		  categoryData.add(msObj3);
		  
		  CategoryeObj msObj4 = new CategoryeObj("My graffiti", "cover1");
		  for(int i=0;i<10;i++){
			  msObj4.addPic("test"+i,"test3");
		  }
		  categoryData.add(msObj4);
		  CategoryeObj msObj5 = new CategoryeObj("My graffiti", "cover1");
		  for(int i=0;i<10;i++){
			  msObj5.addPic("test"+i,"test");
		  }
		  categoryData.add(msObj5);
		
		
	}
	
	/**
	 * Linear search by category UUID; returns null when none matches.
	 */
	public CategoryeObj getSpaceObjByID(String spaceID) {

		for (int i = 0; i < categoryData.size(); i++) {
			if (categoryData.get(i).getID().equals(spaceID)) {
				return categoryData.get(i);
			}
		}
		return null;
	}
	/**
	 * Returns the category's own list rather than a copy, so changes made through it affect the
	 * category.
	 */
	public ArrayList<picObj> getPicDataByID(String spaceID) {

		for (int i = 0; i < categoryData.size(); i++) {
			if (categoryData.get(i).getID().equals(spaceID)) {
				return categoryData.get(i).getPicData();
			}
		}
		return null;
	}
	public CategoryeObj createNewSpace(){
			// Math.random()*8 lies in [0,8), so the icon is cover4 through cover11; the new
			// category is placed first in the list.
			CategoryeObj msObj = new CategoryeObj("new", "cover"+(4+(int)(Math.random()*8)));
			categoryData.add(0,msObj);
			return msObj;
	}
	
	public void reSet(){

		
		INSTANCE = null;
		
	}
	    
	
	/**
	 * Inner non-static classes, so each instance needs an enclosing DataManager.
	 */
	public class CategoryeObj{
		private String name;
		private String id;
		private String icon;
		
		
		private ArrayList<picObj> mObjs;
		
		public CategoryeObj(String $name,String $icon){
			mObjs = new ArrayList<DataManager.picObj>();
			
			id = UUID.randomUUID().toString();
			name = $name; 
			icon = $icon;
			
		}
		
		public String getIcon() {
			return icon;
		}
		public void addPic(String $name){
			// Pictures are tagged with this category's id, which is fixed at construction.
			mObjs.add(new picObj(id,$name));
		}
		public void addPic(String $name,String path){
			mObjs.add(new picObj(id,$name,path));
		}
		public String getName() {
			return name;
		}
		
		public String getID() {
			
			return id;
		}
		public ArrayList<picObj> getPicData(){
			return mObjs;
		}
	}
	
	 public class picObj{
		 private String spaceID;
		 private String name;
		 private String path;
		 
		 public picObj(String $spaceID,String $name) {
			 spaceID = $spaceID;
			 name=$name;
		}
		 public picObj(String $spaceID,String $name,String $path) {
			 spaceID = $spaceID;
			 name=$name;
			 path=$path;
		}
		 
		 public void setPath(String $path){
		 	path=$path;
		 }
		 public String getPath(){
		 	return path;
		 }
		 public String getName(){
			 return name;
		 }
		public String getSpaceID(){
			return spaceID;
		}
	 }
}
