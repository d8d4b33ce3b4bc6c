/*
 * Maps String keys to values through two index-aligned lists, so a key and its value share a
 * position and every lookup is a linear scan in insertion order. push and setKey add or replace,
 * remove and pop delete both entries at one index, and renameKey changes a key in place. The
 * constructor's type object only appears in log messages.
 */
package com.k3d.engine.flash.utils;

import android.util.Log;

import java.util.ArrayList;

public class Dictionary {
	private ArrayList<String> m_keys = new ArrayList<String>();
	private ArrayList<Object> m_values = new ArrayList<Object>();
	private Object m_type;
	public Dictionary (Object type){
		if (type == null){
			m_type = new Object();
	    }else{
	    	m_type = type;
		}
	}
	
	public int getLength(){
		return m_keys.size();
	}
	
	public ArrayList<Object> getKeys(){
		ArrayList<Object> arr = new ArrayList<Object>();
	    for(int i=0; i< m_keys.size(); i++ ){
	      arr.add(m_keys.get(i));
	    }
	    return arr;
	}
	
	public ArrayList<Object> getValues(){
		ArrayList<Object> arr = new ArrayList<Object>();
	    for(int i=0; i< m_values.size(); i++ ){
	      arr.add(m_values.get(i));
	    }
	    return arr;
	}
	
	public Boolean push(String name,Object value){
		Boolean b;
		// The instanceof test fails only for null, so a null value is logged and rejected with
		// false.
		if(!(value instanceof Object)){
			Log.i("K3dEngine", "Error, attempt to add an Object that does not match the defined type: " + m_type);
			b = false;
	    }else{
	      //shallow check
	      if (containsKey(name) == false){
	    	  m_keys.add(name);
	    	  m_values.add(value);
	      }else{
	        Log.i("K3dEngine","Warning, attempted to provide a duplicate key \"" + name +  "\". This key's value has been replaced by the new Object.");
	        m_values.set(m_keys.indexOf(name),value);
	      }
	      b = true;
	    }
	    return b;
	}
	
	/**
	 * 删除最后一个元素
	 * @return
	 */
	public Object pop(){
		 // Removes whichever key sits last in the list; returns null when empty.
		 return m_keys.size() > 0  ? remove(m_keys.get(m_keys.size()-1)) : null;
	}
	
	/**
	 * 删除键(key)
	 * @param name
	 * @return
	 */
	public Object remove(String name){
		int index = m_keys.indexOf(name);
		Object o ;
	    if (index < 0){
	    	Log.i("K3dEngine","Error removing key: " + name);
	    	o = null;
	    }else{
	      o = m_values.get(index);
	      m_values.set(index, null);
	      m_values.remove(index);
	      m_keys.remove(index);
	    }
	    return o;
	}
	
	public String getValue(Object value){
		String str = null;
	    // Reverse lookup by equals, giving the key of the first matching value or null.
	    if(value != null && m_values.indexOf(value) >= 0){
	    	str = m_keys.get(m_values.indexOf(value));
	    }
	    return str;
	}
	
	public Object getKey(String key){
		for (int i=0; i < m_keys.size(); ++i){
			if (key == null ? m_keys.get(i) == null : key.equals(m_keys.get(i))){
				return m_values.get(i);
			}
		}
		return null;
	}
	
	public Boolean renameKey(String key, String newKey){
		Boolean b;
		// newKey is checked first, so renaming a key to itself fails as already existing.
		if(containsKey(newKey)){
			Log.i("K3dEngine","Error, key already exists: " + newKey);
			b = false;
		}else if(!containsKey(key)) {
			Log.i("K3dEngine","Error, key does not exist: " + key);
			b = false;
		}else{
			m_keys.set(m_keys.indexOf(key), newKey);
			b = true;
		}
		return b;
	}
	
	/**
	 * 设置Key对应的value
	 * @param key
	 * @param value
	 */
	public void setKey(String key, Object value){
		// A null value for an existing key is logged and ignored; a missing key goes through push.
		if(containsKey(key)){
		 int index = m_keys.indexOf(key);
		 if(!(value instanceof Object)){
			Log.i("K3dEngine", "Error, attempt to add an Object that does not match the defined type: " + m_type);
		 }else{
		  m_values.set(index, null);
		  m_values.set(index, value);
		 }
		}else{
			push(key,value);
		}
	}
	
	public Boolean containsKey(String name){
		// Depends on stored values never being null, which push and setKey enforce.
		return (getKey(name) != null) ?  true:false;
	}
	
	public Boolean containsValue(Object value){
		return (getValue(value) != null) ? true:false;
	}
	
	public void clear(){
		while(m_keys.size()>0){
			m_keys.clear();
		}
		while(m_values.size()>0){
			m_values.clear();
		}
	}
	

}
