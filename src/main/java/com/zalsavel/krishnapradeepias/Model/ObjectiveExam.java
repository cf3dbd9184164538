/*
 * Holds one multiple-choice question: question text, four option texts, the correct answer, the
 * answer chosen so far, and an image URL for the question and for each option. It carries no logic
 * beyond its getters and setters.
 */
package com.zalsavel.krishnapradeepias.Model;

public class ObjectiveExam {
	String question_text, optiona_text, optionb_text, optionc_text,
			optiond_text, answer;
	/**
	 * Starts empty rather than null, so a call such as selectedAnswer.equals(answer) works before
	 * any choice is recorded.
	 */
	String selectedAnswer = "";
	String question_url, optiona_url, optionb_url, optionc_url, optiond_url;

	public String getQuestion_url() {
		return question_url;
	}

	public void setQuestion_url(String question_url) {
		this.question_url = question_url;
	}

	public String getOptiona_url() {
		return optiona_url;
	}

	public void setOptiona_url(String optiona_url) {
		this.optiona_url = optiona_url;
	}

	public String getOptionb_url() {
		return optionb_url;
	}

	public void setOptionb_url(String optionb_url) {
		this.optionb_url = optionb_url;
	}

	public String getOptionc_url() {
		return optionc_url;
	}

	public void setOptionc_url(String optionc_url) {
		this.optionc_url = optionc_url;
	}

	public String getOptiond_url() {
		return optiond_url;
	}

	public void setOptiond_url(String optiond_url) {
		this.optiond_url = optiond_url;
	}

	/**
	 * Options and their URLs default to empty strings, while question_text, answer and
	 * question_url stay null until set, so only those three can be null on a fresh object.
	 */
	public ObjectiveExam() {
		optiona_text = "";
		optionb_text = "";
		optionc_text = "";
		optiond_text = "";
		optiona_url = "";
		optionb_url = "";
		optionc_url = "";
		optiond_url = "";
	}

	public String getSelectedAnswer() {
		return selectedAnswer;
	}

	public void setSelectedAnswer(String selectedAnswer) {
		this.selectedAnswer = selectedAnswer;
	}

	public String getQuestionText() {
		return question_text;
	}

	public void setQuestionText(String question) {
		this.question_text = question;
	}

	public String getOptionaText() {
		return optiona_text;
	}

	public void setOptionaText(String optiona) {
		this.optiona_text = optiona;
	}

	public String getOptionbText() {
		return optionb_text;
	}

	public void setOptionbText(String optionb) {
		this.optionb_text = optionb;
	}

	public String getOptioncText() {
		return optionc_text;
	}

	public void setOptioncText(String optionc) {
		this.optionc_text = optionc;
	}

	public String getOptiondText() {
		return optiond_text;
	}

	public void setOptiondText(String optiond) {
		this.optiond_text = optiond;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
