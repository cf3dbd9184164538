package com.zalsavel.krishnapradeepias.Model;

/**
 * One descriptive question: its text, or the url of its image when it is asked as a picture.
 */
public class DescriptiveExam {
	String text, image;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
