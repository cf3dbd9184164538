/*
 * Shows descriptive exam questions in a list, one numbered row per DescriptiveExam, each as either
 * text or an image. Rows are reused through a holder kept in the view's tag. setData decides for
 * each question which of the row's TextView and ImageView is shown. Image paths go to an
 * ImageLoader created once per adapter with the application context.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.Model.DescriptiveExam;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ImageLoader;

import java.util.ArrayList;

public class DescriptiveExamAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<DescriptiveExam> questions;
	LayoutInflater inflater;

	ImageLoader imageLoader;

	public DescriptiveExamAdapter(Activity act,
			ArrayList<DescriptiveExam> questions) {
		activity = act;
		this.questions = questions;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = new ImageLoader(activity.getApplicationContext(), false);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class viewHolder {
		TextView qno_tv;
		TextView question_tv;
		ImageView question_iv;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder v;
		if (convertView == null) {
			v = new viewHolder();

			convertView = inflater.inflate(R.layout.descriptivetests_nextitem,
					null);
			v.question_tv = (TextView) convertView.findViewById(R.id.des_ques);
			v.qno_tv = (TextView) convertView.findViewById(R.id.des_ques_no);
			v.question_iv = (ImageView) convertView
					.findViewById(R.id.des_quesiv);
			convertView.setTag(v);

		} else {
			v = (viewHolder) convertView.getTag();
		}

		setData(position, v);
		return convertView;
	}

	public void setData(int position, viewHolder v) {
		DescriptiveExam des = questions.get(position);
		// Numbers are one-based and follow list position, so position 0 shows "1 ) " and position
		// 4 shows "5 ) ".
		v.qno_tv.setText((position + 1) + " ) ");

		System.out.println("KEY_IMAGE" + des.getImage());
		System.out.println("KEY_TEXT " + des.getText());

		// An empty image string marks a text question. When the image and the text are both
		// non-empty, neither branch runs, so the row keeps the visibility and content left from
		// its last binding.
		if (des.getImage().equals("")) {
			// TEXT
			System.out.println("TEXT");
			v.question_iv.setVisibility(View.GONE);
			v.question_tv.setVisibility(View.VISIBLE);
			v.question_tv.setText(des.getText());
		} else if (des.getText().equals("")) {
			// IMAGE
			System.out.println("IMAGE");
			v.question_iv.setVisibility(View.VISIBLE);
			v.question_tv.setVisibility(View.GONE);

			try {

				imageLoader.DisplayImage(des.getImage(), v.question_iv);
				// The ImageView's tag records which image path it was last asked to show.
				v.question_iv.setTag(des.getImage());

			} catch (Exception e) {
				System.out.println("Exception" + e.toString());
			}
		}

	}

}
