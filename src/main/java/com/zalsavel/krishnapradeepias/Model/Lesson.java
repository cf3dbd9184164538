package com.zalsavel.krishnapradeepias.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lesson record, converted to and from JSON by toString and toObject using the capitalised keys
 * below. description is the 0/1 flag telling whether the lesson has notes to read.
 */
public class Lesson {

	// lesson data
	int id, description;
	String name, filepath;

	static final String KEY_TITLE = "Title";
	static final String KEY_ID = "Id";
	static final String KEY_DESCRIPTION = "Description";
	static final String KEY_FILEPATH = "Filepath";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDescription() {
		return description;
	}

	public void setDescription(int description) {
		this.description = description;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * Fills fields in the order listed and stops at the first missing or mistyped key, printing
	 * the error.
	 */
	public void toObject(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			setName(jsonObject.getString(KEY_TITLE));
			setId(jsonObject.getInt(KEY_ID));
			setDescription(jsonObject.getInt(KEY_DESCRIPTION));
			setFilepath(jsonObject.getString(KEY_FILEPATH));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the JSON text, or an empty string if building it fails.
	 */
	public String toString() {
		String result = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TITLE, this.getName());
			jsonObject.put(KEY_ID, this.getId());
			jsonObject.put(KEY_DESCRIPTION, this.getDescription());
			jsonObject.put(KEY_FILEPATH, this.getFilepath());
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
