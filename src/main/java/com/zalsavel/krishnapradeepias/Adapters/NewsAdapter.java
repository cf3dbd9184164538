/*
 * Shows news entries, each a map of strings, as rows with a title, a content snippet and a
 * read-more button that opens NewsReadMore. The two key strings given to the constructor serve
 * twice. They look up the title and description in each map, and they name the extras passed to
 * NewsReadMore.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.NewsReadMore;
import com.zalsavel.krishnapradeepias.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> items;

	/**
	 * Map keys supplied by the caller; a map lacking one of them yields null for that field, both
	 * on screen and in the extras.
	 */
	String title, description;

	class ViewHolder {
		TextView news_title;
		TextView news_content;
		Button read_more;
	}

	LayoutInflater inflater;

	public NewsAdapter(Activity con,
			ArrayList<HashMap<String, String>> items, String Title,
			String Description) {
		context = con;
		this.items = items;

		title = Title;
		description = Description;

		inflater = (LayoutInflater) context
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
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.news_item, null);

			holder.news_title = (TextView) convertView
					.findViewById(R.id.title_textView);

			holder.news_content = (TextView) convertView
					.findViewById(R.id.content_textView);

			holder.read_more = (Button) convertView
					.findViewById(R.id.rm_imageView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder, position);

		return convertView;
	}

	public void setData(ViewHolder holder, int position) {

		final HashMap<String, String> data_item;

		data_item = items.get(position);

		holder.news_title.setText(data_item.get(title));
		holder.news_content.setText(data_item.get(description));

		// A new listener is attached on every bind and captures this row's map, so a recycled
		// button opens the entry shown now, not the one the view was first built for.
		holder.read_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The context is the Activity given to the constructor, so the new screen starts
				// in the same task without extra intent flags.
				Intent r_intent = new Intent(context, NewsReadMore.class);
				r_intent.putExtra(title, data_item.get(title));
				r_intent.putExtra(description, data_item.get(description));

				context.startActivity(r_intent);
			}
		});

	}

	/**
	 * Whole rows are disabled; only the read-more button reacts to taps.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
