/*
 * Binds a list of Chapter objects to rows of the subject_item layout, reusing row views through a
 * ViewHolder kept in each view's tag. Each row shows the chapter title and either an empty price
 * cell or the word "BUY". That choice depends on the display mode, the chapter's price string and
 * the owned in-app ids held statically on ChaptersActivity.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.Model.Chapter;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.subject.ChaptersActivity;

import java.util.ArrayList;

public class ChaptersAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<Chapter> subjectList;

	/**
	 * Display mode; the value 1 hides the "BUY" label on every row, whatever the price or
	 * ownership.
	 */
	int mode;

	LayoutInflater inflater;

	public ChaptersAdapter(Activity act, ArrayList<Chapter> subjects, int mode) {
		activity = act;
		subjectList = subjects;

		this.mode = mode;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return subjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_item, null);
			viewholder = new ViewHolder();
			viewholder.nametv = (TextView) convertView
					.findViewById(R.id.textView1);

			viewholder.pricetv = (TextView) convertView
					.findViewById(R.id.textView2);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		setListItemData(viewholder, position);

		return convertView;
	}

	public void setListItemData(ViewHolder viewholder, int pos) {

		// The free test is an exact string match, so only a price of "0.00" counts as free; a
		// price written "0" or "0.0" still shows "BUY" unless the chapter's in-app id is owned.
		Chapter subject = subjectList.get(pos);

		viewholder.nametv.setText(subject.getChapterTitle());

		// Mode 1, free chapters and already owned chapters show no "BUY" label
		if (1 == mode
				|| subject.getChapterPrice().equals("0.00")
				|| (ChaptersActivity.userownedItems != null && ChaptersActivity.userownedItems
						.contains(subject.getChapterInappId()))) {
			// Clearing the text is needed because a recycled row may still show "BUY" from the
			// chapter it held before.
			viewholder.pricetv.setText("");
		} else {
			viewholder.pricetv.setText("BUY");
		}

	}

	class ViewHolder {

		TextView nametv;
		TextView pricetv;

	}

}
