/*
 * Lists test results as numbered rows showing name, score out of total and timestamp, with an
 * optional checkbox per row for marking results. Checked state lives on each Result, not on the
 * views. Binding copies it into the box, and a listener copies changes back through the Result
 * stored in the box's tag, so the state survives view recycling.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.Model.Result;
import com.zalsavel.krishnapradeepias.R;

import java.util.List;

public class ResultsAdapter extends BaseAdapter {

	Activity activity;
	List<Result> resultsList;
	/**
	 * The value 1 shows the row checkboxes; any other value leaves their visibility as the layout
	 * or an earlier bind set it.
	 */
	public int selectOrNot;

	public LayoutInflater inflater;

	public ResultsAdapter(Activity act, List<Result> results, int toselect) {
		activity = act;
		resultsList = results;
		selectOrNot = toselect;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return resultsList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder view;

		if (convertView == null) {
			view = new ViewHolder();

			// The layout is chosen only when a row is first inflated, from the position at that
			// moment; a recycled view keeps its layout whatever position it is later bound to.
			if (position % 2 == 0)
				convertView = inflater.inflate(R.layout.resultitem1, null);
			else
				convertView = inflater.inflate(R.layout.resultitem2, null);

			view.id_tv = (TextView) convertView.findViewById(R.id.id_tv);
			view.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			view.scored_tv = (TextView) convertView
					.findViewById(R.id.scored_tv);

			view.time_tv = (TextView) convertView.findViewById(R.id.time_tv);

			view.id_cb = (CheckBox) convertView.findViewById(R.id.id_cb);

			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		setLayout(view, position);

		return convertView;

	}

	public void setLayout(ViewHolder view, int position) {

		Result result = resultsList.get(position);

		// Row numbers are one-based, so position 2 shows "3".
		view.id_tv.setText((String.valueOf(position + 1)));
		view.name_tv.setText(result.getName());
		// The score is shown as scored over total, for example 7 of 10 gives "7/10".
		view.scored_tv.setText(result.getScored() + "/" + result.getTotal());
		view.time_tv.setText(result.getTimestamp());

		if (selectOrNot == 1)
			view.id_cb.setVisibility(View.VISIBLE);

		// The tag must be set before any check event fires, because the listener finds its Result
		// through it. A reused box then shows this Result's checked state, not the last one's.
		view.id_cb.setTag(result);
		view.id_cb.setChecked(result.isChecked());
		setListener(view, position);
	}

	public void setListener(ViewHolder view, int position) {

		view.id_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The Result is read from the tag when the event fires, not captured when the
				// listener is made, so the listener acts on whichever Result the box is bound to
				// at that moment.
				Result result = (Result) buttonView.getTag();

				if (isChecked) {
					result.setChecked(true);
				} else
					result.setChecked(false);

				buttonView.setTag(result);
			}
		});

	}

	class ViewHolder {

		public TextView id_tv;
		public TextView name_tv;
		public TextView scored_tv;
		public TextView time_tv;
		public CheckBox id_cb;
	}

}
