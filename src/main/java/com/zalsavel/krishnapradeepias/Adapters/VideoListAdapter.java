/*
 * Shows video records as rows with a title, a description and a thumbnail loaded through
 * ImageLoader, where each record is a map from caller-chosen key names to strings. The key names
 * arrive in the constructor and are looked up per row in setData. getView calls setData after
 * creating a row or recycling one through a ViewHolder kept in the view tag.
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

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListAdapter extends BaseAdapter {
	public Activity context;
	public ArrayList<HashMap<String, String>> videosList;
	public LayoutInflater inflater;
	String title_str, subject_str, description_str, path_str, thumbnail_str;
	ImageLoader imageLoader;

	public VideoListAdapter(Activity context,
			ArrayList<HashMap<String, String>> videosList, String title,
			String subject, String description, String path, String thumbnail) {
		this.context = context;
		this.videosList = videosList;
		title_str = title;
		subject_str = subject;
		description_str = description;
		path_str = path;
		thumbnail_str = thumbnail;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext(), true);

	}

	@Override
	public int getCount() {

		return videosList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the video map; code needing the
		// record must index videosList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so an id matches the same video only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vi;
		if (convertView == null) {
			vi = new ViewHolder();
			convertView = inflater.inflate(R.layout.video_item, null);
			vi.title_tv = (TextView) convertView
					.findViewById(R.id.title_textView);
			vi.description_tv = (TextView) convertView
					.findViewById(R.id.content_textView);
			vi.thumbnail = (ImageView) convertView.findViewById(R.id.person_img);
			convertView.setTag(vi);
		} else {
			vi = (ViewHolder) convertView.getTag();
		}
		setData(vi, position);
		return convertView;

	}

	public void setData(ViewHolder vi, int position) {
		HashMap<String, String> video = videosList.get(position);
		System.out.println("VI POS" + position);
		// Any failure while binding is printed and swallowed, so fields set after the failing call
		// keep whatever the recycled view showed before.
		try {
			vi.title_tv.setText(video.get(title_str));
			vi.description_tv.setText(video.get(description_str));
			imageLoader.DisplayImage(video.get(thumbnail_str), vi.thumbnail);

		} catch (Exception e) {
			System.out.println("Exception:" + e.toString());
		}

	}

	class ViewHolder {
		TextView title_tv, description_tv;
		ImageView thumbnail;
	}

}
