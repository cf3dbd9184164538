package com.zalsavel.krishnapradeepias.Model;

/**
 * One stored exam result: the test name, the marks as text, the question counts and the time the
 * exam started. checked marks the row for deletion on the results screen and is not stored.
 */
public class Result {

	long id; // row id in the results table
	String name, scored, total, timestamp, positiveScore, negativeScore;
	int totalQuestions, unansweredQuestions, correctAnswers, wrongAnswers;
	boolean checked;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScored() {
		return scored;
	}

	public void setScored(String scored) {
		this.scored = scored;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPositiveScore() {
		return positiveScore;
	}

	public void setPositiveScore(String positiveScore) {
		this.positiveScore = positiveScore;
	}

	public String getNegativeScore() {
		return negativeScore;
	}

	public void setNegativeScore(String negativeScore) {
		this.negativeScore = negativeScore;
	}

	public int getTotalQuestions() {
		return totalQuestions;
	}

	public void setTotalQuestions(int totalQuestions) {
		this.totalQuestions = totalQuestions;
	}

	public int getUnansweredQuestions() {
		return unansweredQuestions;
	}

	public void setUnansweredQuestions(int unansweredQuestions) {
		this.unansweredQuestions = unansweredQuestions;
	}

	public int getCorrectAnswers() {
		return correctAnswers;
	}

	public void setCorrectAnswers(int correctAnswers) {
		this.correctAnswers = correctAnswers;
	}

	public int getWrongAnswers() {
		return wrongAnswers;
	}

	public void setWrongAnswers(int wrongAnswers) {
		this.wrongAnswers = wrongAnswers;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
