/*
 * Lists lessons by name in rows of the lessonlistitem layout, recycling views through a one-field
 * holder in each view's tag. Every row is disabled for selection, and each name's TextView is
 * tagged with the lesson's toString text.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.Model.Lesson;
import com.zalsavel.krishnapradeepias.R;

import java.util.ArrayList;

public class LessonsAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<Lesson> lessonsList;
	LayoutInflater inflater;

	public LessonsAdapter(Activity act, ArrayList<Lesson> lessonslist) {
		activity = act;
		lessonsList = lessonslist;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return lessonsList.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder view;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.lessonlistitem, null);
			view = new ViewHolder();

			view.nametv = (TextView) convertView.findViewById(R.id.textView1);

			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		setLayout(view, pos);

		return convertView;
	}

	public void setLayout(ViewHolder view, int pos) {
		Lesson lesson = lessonsList.get(pos);

		view.nametv.setText(lesson.getName());
		// The tag is refreshed on each bind, so a reused TextView carries the string for the
		// lesson it now shows.
		view.nametv.setTag(lesson.toString());
	}

	class ViewHolder {

		TextView nametv;
	}

	/**
	 * Returns false for all rows, which turns off item clicks and selection for the whole list.
	 */
	@Override
	public boolean isEnabled(int position) {

		return false;
	}
}
