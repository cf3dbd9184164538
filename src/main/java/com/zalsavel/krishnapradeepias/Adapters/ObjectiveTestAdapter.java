/*
 * Binds objective tests to rows built from the same descriptive_item layout used for descriptive
 * tests. Each row shows title and subject, and its button is tagged with the row's position. Views
 * are inflated once and recycled through a holder in the tag. List rows are disabled, so only the
 * button in a row responds to taps.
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

public class ObjectiveTestAdapter extends BaseAdapter {

	Activity act;
	ArrayList<Test> items;
	LayoutInflater inflater;
	KPIASApplication kpiasApp;

	SharedPreferences data_preference;

	ConnectionDetector connectionObj;

	/**
	 * Caches the two text views and the button so a recycled row skips the findViewById lookups.
	 */
	class viewHolder {

		TextView title_tv, subject_tv;
		Button test_imageview;
	}

	public ObjectiveTestAdapter(Activity c, ArrayList<Test> items) {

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

	public void setData(viewHolder holder, int position) {

		Test data_item;

		data_item = items.get(position);

		holder.title_tv.setText(data_item.getTesttitle());
		holder.subject_tv.setText(data_item.getTestsubject());

		// Written as a decimal string on every bind, for example position 0 gives "0", so the tag
		// always names the row the button now sits in.
		holder.test_imageview.setTag(position + "");

		System.out.println("ADAPTER POSITION" + position);

	}

	/**
	 * Returns false for every row, turning off item clicks and selection for the list.
	 */
	public boolean isEnabled(int position) {
		return (false);
	}

}
