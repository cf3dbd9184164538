/*
 * Binds a list of testimonial records into list rows showing title, profession, description and a
 * photo, where each record is a map from caller-chosen key names to strings. The four key names
 * given to the constructor are used both to read each map and as the extra names in the intent
 * that a row's read-more button sends to TestimonialReadMore. getView reuses recycled rows through
 * a ViewHolder kept in the view tag, then setData fills them. Rows themselves are disabled, so the
 * button is the tap target.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.TestimonialReadMore;
import com.zalsavel.krishnapradeepias.utilities.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class TestimonialAdapter extends BaseAdapter {
	Context c;
	ArrayList<HashMap<String, String>> items;
	LayoutInflater inflater;
	/**
	 * These hold key names, not values: each is looked up in every item map, and a key absent from
	 * a map yields null text.
	 */
	String title, profession, description, thumbnail;
	ImageLoader imageLoader;
	Bitmap defaultbitmap;

	public TestimonialAdapter(Activity con,
			ArrayList<HashMap<String, String>> items, String Title,
			String Profession, String Description, String Thumbnail) {
		c = con;
		this.items = items;
		title = Title;
		profession = Profession;
		description = Description;
		thumbnail = Thumbnail;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(c.getApplicationContext(), false);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout's root layout parameters are not resolved against the
			// list.
			convertView = inflater.inflate(R.layout.testimonial_item, null);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.title_textView);
			holder.profession_tv = (TextView) convertView
					.findViewById(R.id.profession_textView);
			holder.description_tv = (TextView) convertView
					.findViewById(R.id.content_textView);
			holder.person_img = (ImageView) convertView
					.findViewById(R.id.person_imageView);
			holder.read_more = (Button) convertView.findViewById(R.id.rm_img);

			// Storing the holder in the tag lets a recycled view skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	public void setData(ViewHolder holder, int position) {
		// Final so the click listener below can capture this row's map; a recycled row gets a
		// fresh listener on each bind, replacing the one for its old position.
		final HashMap<String, String> data_item = items.get(position);
		holder.title_tv.setText(data_item.get(title));
		holder.profession_tv.setText(data_item.get(profession));
		holder.description_tv.setText(data_item.get(description));
		System.out.println(data_item.get(thumbnail));
		imageLoader.DisplayImage(data_item.get(thumbnail), holder.person_img);
		holder.read_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent r_intent = new Intent(c, TestimonialReadMore.class);
				r_intent.putExtra(title, data_item.get(title));
				r_intent.putExtra(profession, data_item.get(profession));
				r_intent.putExtra(description, data_item.get(description));
				r_intent.putExtra(thumbnail, data_item.get(thumbnail));
				c.startActivity(r_intent);
			}
		});
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position disables row clicks and selection in the list,
		// leaving the read-more button as the way to open a testimonial.
		return false;
	}

	class ViewHolder {
		TextView title_tv, profession_tv, description_tv;
		ImageView person_img;
		Button read_more;

	}
}
