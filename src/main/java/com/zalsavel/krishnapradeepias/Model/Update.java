/*
 * Holds one update entry, an integer id and a description, and converts it to and from a JSON
 * object with keys "id" and "description", printing rather than throwing on any failure.
 */
package com.zalsavel.krishnapradeepias.Model;

import org.json.JSONObject;

public class Update {

	static String KEY_ID="id";
	static String KEY_DESCRIPTION="description";
	

	int id;
	String updateDescription;
	

	
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getUpdateDescription() {
		return updateDescription;
	}


	public void setUpdateDescription(String updateDescription) {
		this.updateDescription = updateDescription;
	}


	@Override
	public String toString() {
		String json = "";
		
		try {
			
			JSONObject jobj=new JSONObject();
			
			jobj.put(KEY_ID, getId());
			jobj.put(KEY_DESCRIPTION, getUpdateDescription());
			json = jobj.toString();
			
		} catch (Exception e) {
			System.out.println("Ex:"+e.toString());
		}

		return json;
	}

	/**
	 * If "id" is missing or not numeric, parsing stops before the description is read, so both
	 * fields keep their earlier values.
	 */
	public void toObject(String jsonStr) {
		
		try {
			
			JSONObject jobj=new JSONObject(jsonStr);
			setId(jobj.getInt(KEY_ID));
			setUpdateDescription(jobj.getString(KEY_DESCRIPTION));
			
			
			
		} catch (Exception e) {
			System.out.println("Ex:"+e.toString());
		}

		
		
	}

}
