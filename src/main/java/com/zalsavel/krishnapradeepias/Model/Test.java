/*
 * Holds one test's settings (title, id, duration, maximum score, question count, marks per
 * question, negative mark, subject, price and in-app id), all but the id as strings. It converts
 * them to and from a flat JSON object under the capitalised KEY_ constants. toObject and toString
 * catch JSONException and print it, so callers see an empty string or a partly filled object
 * rather than that exception.
 */
package com.zalsavel.krishnapradeepias.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Test {

	/**
	 * The only numeric field: toObject reads it with getInt and toString writes it as a JSON
	 * number, while every other value travels as a string.
	 */
	int testid; // test id
	String testtitle, testduration, testmaxscore, testtotalquestions,
			testmarksperquestion, testnegativemark, testsubject, testprice,
			testInappId;

	static final String KEY_TITLE = "Title";
	static final String KEY_ID = "Id";
	static final String KEY_DURATION = "Duration";
	static final String KEY_MAXSCORE = "MaxScore";
	static final String KEY_TOTALQUESTIONS = "TotalQuestions";
	static final String KEY_MARKSPERQUESTION = "MarksPerQuestion";
	static final String KEY_NEGATIVEMARK = "NegativeMark";
	static final String KEY_SUBJECT = "Subject";
	static final String KEY_PRICE = "Price";
	static final String KEY_INAPPID = "Inappid";

	public Test() {
	}

	public String getTestInappId() {
		return testInappId;
	}

	public void setTestInappId(String testInappId) {
		this.testInappId = testInappId;
	}

	public String getTestprice() {
		return testprice;

	}

	public void setTestprice(String testprice) {
		this.testprice = testprice;
	}

	public String getTestnegativemark() {

		return testnegativemark;
	}

	public void setTestnegativemark(String testnegativemark) {
		this.testnegativemark = testnegativemark;
	}

	public String getTestduration() {

		return testduration;
	}

	public int getTestid() {
		return testid;
	}

	public String getTestmarksperquestion() {
		// A stored "0" is reported as "1". A test saved with marks per question "0" is therefore
		// written by toString as "1", and a round trip through JSON turns 0 into 1. Calling this
		// before the field is set throws NullPointerException from equals.
		if (testmarksperquestion.equals("0")) {
			return "1";
		}

		return testmarksperquestion;
	}

	public String getTestmaxscore() {
		return testmaxscore;
	}

	public String getTestsubject() {
		return testsubject;
	}

	public String getTesttitle() {
		return testtitle;
	}

	public String getTesttotalquestions() {
		return testtotalquestions;
	}

	public void setTestduration(String testduration) {
		this.testduration = testduration;
	}

	public void setTestid(int testid) {
		this.testid = testid;
	}

	public void setTestmarksperquestion(String testmarksperquestion) {
		this.testmarksperquestion = testmarksperquestion;
	}

	public void setTestmaxscore(String testmaxscore) {
		this.testmaxscore = testmaxscore;
	}

	public void setTestsubject(String testsubject) {
		this.testsubject = testsubject;
	}

	public void setTesttitle(String testtitle) {
		this.testtitle = testtitle;
	}

	public void setTesttotalquestions(String testtotalquestions) {
		this.testtotalquestions = testtotalquestions;
	}

	/**
	 * Parses fields in order. Negative mark and price may be missing: a descriptive test has
	 * neither, toString leaves a null out, and they read back as null. Any other missing or
	 * mistyped key stops parsing there, printing the error.
	 */
	public void toObject(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			setTesttitle(jsonObject.getString(KEY_TITLE));
			setTestid(jsonObject.getInt(KEY_ID));
			setTestduration(jsonObject.getString(KEY_DURATION));
			setTestmaxscore(jsonObject.getString(KEY_MAXSCORE));
			setTesttotalquestions(jsonObject.getString(KEY_TOTALQUESTIONS));
			setTestmarksperquestion(jsonObject
					.getString(KEY_MARKSPERQUESTION));
			setTestnegativemark(jsonObject.optString(KEY_NEGATIVEMARK, null));
			setTestsubject(jsonObject.getString(KEY_SUBJECT));
			setTestprice(jsonObject.optString(KEY_PRICE, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks per question is taken through its getter, so the "0" to "1" mapping applies here. If
	 * that field is null, the getter's NullPointerException is not a JSONException, so toString
	 * itself throws instead of returning an empty string.
	 */
	public String toString() {
		String result = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TITLE, this.getTesttitle());
			jsonObject.put(KEY_ID, this.getTestid());
			jsonObject.put(KEY_DURATION, this.getTestduration());
			jsonObject.put(KEY_MAXSCORE, this.getTestmaxscore());
			jsonObject.put(KEY_TOTALQUESTIONS, this.getTesttotalquestions());
			jsonObject.put(KEY_MARKSPERQUESTION, this.getTestmarksperquestion());
			jsonObject.put(KEY_NEGATIVEMARK, this.getTestnegativemark());
			jsonObject.put(KEY_SUBJECT, this.getTestsubject());
			jsonObject.put(KEY_PRICE, this.getTestprice());
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
