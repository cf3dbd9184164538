/*
 * Binds descriptive tests to rows of the descriptive_item layout, each with a title, a subject and
 * a button, and reuses views through a holder stored in each row's tag. Rows themselves are
 * disabled for selection. Interaction goes through the row's button, whose tag carries the row
 * position written during binding.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Test;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;

import java.util.ArrayList;

public class DescriptiveTestAdapter extends BaseAdapter {

	String Title, Path, Subject;

	Activity act;
	ArrayList<Test> items;
	LayoutInflater inflater;
	KPIASApplication kpiasApp;

	SharedPreferences data_preference;
	ConnectionDetector connectionObj;

	/**
	 * Holds one row's views; it is created once per inflated row and fetched back from the tag on
	 * reuse.
	 */
	class viewHolder {
		TextView title_tv, subject_tv;
		Button test_imageview;
	}

	public DescriptiveTestAdapter(Activity c, ArrayList<Test> items) {

		super();
		act = c;
		this.items = items;
		connectionObj = new ConnectionDetector(act);
		kpiasApp = (KPIASApplication) act.getApplication();
		data_preference = act.getSharedPreferences("data", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHolder holder;

		if (convertView == null) {
			holder = new viewHolder();

			convertView = inflater.inflate(R.layout.descriptive_item, null);

			holder.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);

			holder.subject_tv = (TextView) convertView
					.findViewById(R.id.subject_tv);

			holder.test_imageview = (Button) convertView
					.findViewById(R.id.test_imageView);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		setData(holder, position);

		return convertView;
	}

	public void setData(viewHolder holder, final int position) {

		Test data_item;
		data_item = items.get(position);

		holder.title_tv.setText(data_item.getTesttitle());
		holder.subject_tv.setText(data_item.getTestsubject());
		// The position is stored as a String, for example "4" for the fifth row. It is rewritten
		// on every bind, so a recycled button always names its current row.
		holder.test_imageview.setTag(position + "");

		System.out.println("ADT POS:" + position);

	}

	public void setImageViewAction() {

	}

	/**
	 * Returning false for every position makes no row selectable or clickable as a list item,
	 * while the button inside a row can still take taps.
	 */
	public boolean isEnabled(int position) {
		return (false);
	}

}
