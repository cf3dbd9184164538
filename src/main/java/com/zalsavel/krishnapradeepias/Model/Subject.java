/*
 * Holds one subject's id, title, in-app id, course type, price, URL and purchase mode, and
 * converts it to and from a flat JSON object under the lower-case KEY_ constants. Both conversions
 * catch any exception and print it. Failure therefore shows up only as an empty string from
 * toString or a partly filled object after toObject.
 */
package com.zalsavel.krishnapradeepias.Model;

import org.json.JSONObject;

public class Subject {

	// subject data
	String subjectId, subjectTitle, subjectInappId, courseType, subjectPrice,
			url;

	/**
	 * Defaults to 1 until toObject or setPurchaseMode replaces it; it is the only numeric field
	 * and travels as a JSON number under "mode".
	 */
	int purchaseMode = 1;

	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	static final String KEY_COURSETYPE = "coursetype";
	static final String KEY_INAPPID = "inappid";
	static final String KEY_URL = "url";
	static final String KEY_PRICE = "price";
	static final String KEY_MODE = "mode";

	public Subject() {

	}

	public String getSubjectPrice() {
		return subjectPrice;
	}

	public void setSubjectPrice(String subjectPrice) {
		this.subjectPrice = subjectPrice;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	public String getSubjectInappId() {
		return subjectInappId;
	}

	public void setSubjectInappId(String subjectInappId) {
		this.subjectInappId = subjectInappId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPurchaseMode() {
		return purchaseMode;
	}

	public void setPurchaseMode(int purchaseMode) {
		this.purchaseMode = purchaseMode;
	}

	public String toString() {

		String res = "";
		try {

			JSONObject json = new JSONObject();
			json.put(KEY_ID, this.getSubjectId());
			json.put(KEY_TITLE, this.getSubjectTitle());
			json.put(KEY_INAPPID, this.getSubjectInappId());
			json.put(KEY_URL, this.getUrl());
			json.put(KEY_MODE, this.getPurchaseMode());
			json.put(KEY_PRICE, this.getSubjectPrice());
			json.put(KEY_COURSETYPE, this.getCourseType());
			res = json.toString();

		} catch (Exception e) {
			System.out.println("Ex" + e.toString());
		}

		return res;
	}

	/**
	 * Keys are read in a fixed order and reading stops at the first missing one. Because toString
	 * drops keys whose value is null, a subject saved without an in-app id comes back with only id
	 * and title set, while url, mode, price and course type keep their previous values.
	 */
	public void toObject(String jsonStr) {

		try {
			JSONObject json = new JSONObject(jsonStr);

			this.setSubjectId(json.getString(KEY_ID));
			this.setSubjectTitle(json.getString(KEY_TITLE));
			this.setSubjectInappId(json.getString(KEY_INAPPID));
			this.setUrl(json.getString(KEY_URL));
			this.setPurchaseMode(json.getInt(KEY_MODE));
			this.setSubjectPrice(json.getString(KEY_PRICE));
			this.setCourseType(json.getString(KEY_COURSETYPE));
		} catch (Exception e) {
			System.out.println("Ex" + e.toString());
		}

	}

}
