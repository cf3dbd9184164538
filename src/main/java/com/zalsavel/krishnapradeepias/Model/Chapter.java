/*
 * Holds one chapter's metadata (title, price, file path, id and several integer fields) and
 * converts it to and from a flat JSON object. toString writes the fields under the capitalised
 * KEY_ constants and toObject reads them back under the same keys, so the two must change together
 * when a field is added. Both catch JSONException and print it instead of throwing, so a caller
 * sees failure only as an empty string or partly filled fields.
 */
package com.zalsavel.krishnapradeepias.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Chapter {

	// chapter data
	int chapterId;
	String chapterTitle, chapterPrice, chapterInappId, chapterfilepath;
	/**
	 * Read with getInt, so a numeric JSON string such as "1" is coerced by org.json, but a
	 * non-numeric one such as "yes" makes toObject stop at that key.
	 */
	int chapterDescriptive, chapterObjective, chapterAudio, chapterVideo,
			chapterNews, chapterdescription;

	static final String KEY_TITLE = "Title";
	static final String KEY_CHAPTERID = "Id";
	static final String KEY_OBJECTIVE = "Objective";
	static final String KEY_DESCRIPTIVE = "Descriptive";
	static final String KEY_AUDIO = "Audio";
	static final String KEY_VIDEO = "Video";
	static final String KEY_NEWS = "News";
	static final String KEY_PRICE = "Price";
	static final String KEY_DESCRIPTION = "Description";
	static final String KEY_FILEPATH = "Filepath";
	static final String KEY_INAPPID = "Inappid";

	public Chapter() {

	}

	public String getChapterfilepath() {
		return chapterfilepath;
	}

	public void setChapterfilepath(String chapterfilepath) {
		this.chapterfilepath = chapterfilepath;
	}

	public int getChapterdescription() {
		return chapterdescription;
	}

	public void setChapterdescription(int chapterdescription) {
		this.chapterdescription = chapterdescription;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getChapterPrice() {
		return chapterPrice;
	}

	public void setChapterPrice(String chapterPrice) {
		this.chapterPrice = chapterPrice;
	}

	public String getChapterInappId() {
		return chapterInappId;
	}

	public void setChapterInappId(String chapterInappId) {
		this.chapterInappId = chapterInappId;
	}

	public int getChapterDescriptive() {
		return chapterDescriptive;
	}

	public void setChapterDescriptive(int chapterDescriptive) {
		this.chapterDescriptive = chapterDescriptive;
	}

	public int getChapterObjective() {
		return chapterObjective;
	}

	public void setChapterObjective(int chapterObjective) {
		this.chapterObjective = chapterObjective;
	}

	public int getChapterAudio() {
		return chapterAudio;
	}

	public void setChapterAudio(int chapterAudio) {
		this.chapterAudio = chapterAudio;
	}

	public int getChapterVideo() {
		return chapterVideo;
	}

	public void setChapterVideo(int chapterVideo) {
		this.chapterVideo = chapterVideo;
	}

	public int getChapterNews() {
		return chapterNews;
	}

	public void setChapterNews(int chapterNews) {
		this.chapterNews = chapterNews;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * Keys are read in the order below, and the first missing or non-convertible key throws.
	 * Earlier fields stay set and later ones keep their old values; for example, JSON lacking
	 * "Audio" sets title, id, objective and descriptive, then stops.
	 */
	public void toObject(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			setChapterTitle(jsonObject.getString(KEY_TITLE));
			setChapterId(jsonObject.getInt(KEY_CHAPTERID));
			setChapterObjective(jsonObject.getInt(KEY_OBJECTIVE));
			setChapterDescriptive(jsonObject.getInt(KEY_DESCRIPTIVE));
			setChapterAudio(jsonObject.getInt(KEY_AUDIO));
			setChapterVideo(jsonObject.getInt(KEY_VIDEO));
			setChapterNews(jsonObject.getInt(KEY_NEWS));
			setChapterPrice(jsonObject.getString(KEY_PRICE));
			setChapterdescription(jsonObject.getInt(KEY_DESCRIPTION));
			setChapterfilepath(jsonObject.getString(KEY_FILEPATH));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null String field makes put drop its key. A chapter with no file path serializes without
	 * "Filepath", and toObject on that output sets everything except the path. A chapter with no
	 * title loses "Title", so toObject on it stops at the first key and sets nothing.
	 */
	public String toString() {
		String result = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TITLE, this.getChapterTitle());
			jsonObject.put(KEY_CHAPTERID, this.getChapterId());
			jsonObject.put(KEY_OBJECTIVE, this.getChapterObjective());
			jsonObject.put(KEY_DESCRIPTIVE, this.getChapterDescriptive());
			jsonObject.put(KEY_AUDIO, this.getChapterAudio());
			jsonObject.put(KEY_VIDEO, this.getChapterVideo());
			jsonObject.put(KEY_NEWS, this.getChapterNews());
			jsonObject.put(KEY_PRICE, this.getChapterPrice());
			jsonObject.put(KEY_DESCRIPTION, this.getChapterdescription());
			jsonObject.put(KEY_FILEPATH, this.getChapterfilepath());
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
