/*
 * Binds a list of ObjectiveExam items to list rows, each showing a numbered question and up to
 * four answer options, where every part appears either as text or as an image loaded through
 * ImageLoader. getView inflates or recycles a row, then runs setData to fill the content and
 * setLinearLayout to restore the highlighted choice from the model. When status is 1, it also runs
 * setResult to lock the options and mark the correct and wrong choices. A selection is kept in two
 * places that must agree: the item's selected answer code ("1" to "4", or "" for none) and a 0/1
 * tag on each option row. The click listeners from setListener update both, and they find the item
 * through the row position stored as a tag on each option text view.
 */
package com.zalsavel.krishnapradeepias.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.Model.ObjectiveExam;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ImageLoader;

import java.util.ArrayList;

public class ObjectiveExamAdapter extends BaseAdapter
{





	/**
	 * Obtained once from the activity in the constructor and used to inflate every new row.
	 */
	public LayoutInflater inflater;
	/**
	 * One loader is shared by all rows and is built on the application context instead of the
	 * activity.
	 */
	ImageLoader imageLoader;
	/**
	 * The caller's list is stored by reference, so setSelectedAnswer calls from the click
	 * listeners change the very items the caller passed in.
	 */
	ArrayList<ObjectiveExam> objectiveList;

	/**
	 * Caches one row's views so a recycled row skips findViewById; per option letter it holds the
	 * row layout, text, image, letter label, and the correct and wrong marker frames.
	 */
	public class ViewHolder
	{
		public ImageView ques_wv,a_o_wv,b_o_wv,c_o_wv,d_o_wv;
		public LinearLayout a_linear,b_linear,c_linear,d_linear;
		public TextView ques_tv,a_o_tv,b_o_tv,c_o_tv,d_o_tv;
		public TextView a_tv,b_tv,c_tv,d_tv;
		public TextView quesno_tv;
		public FrameLayout a_correct_Frame,b_correct_Frame,c_correct_Frame,d_correct_Frame;
		public FrameLayout a_wrong_Frame,b_wrong_Frame,c_wrong_Frame,d_wrong_Frame;

	}
	
	/**
	 * A value of 1 puts rows into result mode in getView and setResult; any other value leaves the
	 * options selectable.
	 */
	int status;

	Activity activity;
	/**
	 * Needs an Activity because it supplies both the inflater service and the application context
	 * for the image loader.
	 */
	public ObjectiveExamAdapter(Activity Act,ArrayList<ObjectiveExam> ObjectiveList,int Status)
	{


		activity=Act;
		status=Status;
		objectiveList=ObjectiveList;


		// The inflater comes from the activity's system service, so it is tied to the activity
		// passed in.
		inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext(), false);


	}

	@Override
	public int getCount() {
		// One row per item in the shared list.
		return objectiveList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model object itself, the same instance the listeners mutate.
		return objectiveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; nothing in this adapter reads
		// them.
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Turns off list-level selection for every position; an answer is chosen only through the
		// click listeners on the option rows inside each item.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewholder;

		// A row is inflated and wired only when there is no view to recycle. The listeners can be
		// attached once here because they read the item position from view tags at click time
		// instead of capturing it.
		if (convertView == null)
		{
			viewholder=new ViewHolder();

			convertView=inflater.inflate(R.layout.objectiveexamitem, null);

			viewholder.ques_tv=(TextView) convertView.findViewById(R.id.que_tv);
			viewholder.quesno_tv=(TextView) convertView.findViewById(R.id.obj_ques_no);
			viewholder.a_o_tv=(TextView) convertView.findViewById(R.id.a_option_textView);
			viewholder.b_o_tv=(TextView) convertView.findViewById(R.id.b_option_textView);
			viewholder.c_o_tv=(TextView) convertView.findViewById(R.id.c_option_textView);
			viewholder.d_o_tv=(TextView) convertView.findViewById(R.id.d_option_textView);

			viewholder.a_tv=(TextView) convertView.findViewById(R.id.a_textView);
			viewholder.b_tv=(TextView) convertView.findViewById(R.id.b_textView);
			viewholder.c_tv=(TextView) convertView.findViewById(R.id.c_textView);
			viewholder.d_tv=(TextView) convertView.findViewById(R.id.d_textView);



			viewholder.ques_wv=(ImageView) convertView.findViewById(R.id.que_wv);
			viewholder.a_o_wv=(ImageView) convertView.findViewById(R.id.a_option_webView);
			viewholder.b_o_wv=(ImageView) convertView.findViewById(R.id.b_option_webView);
			viewholder.c_o_wv=(ImageView) convertView.findViewById(R.id.c_option_webView);
			viewholder.d_o_wv=(ImageView) convertView.findViewById(R.id.d_option_webView);

			viewholder.a_linear=(LinearLayout) convertView.findViewById(R.id.a_linear);
			viewholder.b_linear=(LinearLayout) convertView.findViewById(R.id.b_linear);
			viewholder.c_linear=(LinearLayout) convertView.findViewById(R.id.c_linear);
			viewholder.d_linear=(LinearLayout) convertView.findViewById(R.id.d_linear);


			viewholder.a_correct_Frame=(FrameLayout) convertView.findViewById(R.id.a_rightframe);
			viewholder.b_correct_Frame=(FrameLayout) convertView.findViewById(R.id.b_rightframe);
			viewholder.c_correct_Frame=(FrameLayout) convertView.findViewById(R.id.c_rightframe);
			viewholder.d_correct_Frame=(FrameLayout) convertView.findViewById(R.id.d_rightframe);
			viewholder.a_wrong_Frame=(FrameLayout) convertView.findViewById(R.id.a_wrongframe);
			viewholder.b_wrong_Frame=(FrameLayout) convertView.findViewById(R.id.b_wrongframe);
			viewholder.c_wrong_Frame=(FrameLayout) convertView.findViewById(R.id.c_wrongframe);
			viewholder.d_wrong_Frame=(FrameLayout) convertView.findViewById(R.id.d_wrongframe);


			// Must come after the option rows are looked up, since the listeners attach to those
			// layouts.
			setListener(viewholder);

			// Storing the holder lets later recycles of this view skip every lookup above.
			convertView.setTag(viewholder);
		}
		else
		{
			// A recycled row's holder still points at views showing another item, so the steps
			// below have to rewrite every view whose state depends on the item.
			viewholder=(ViewHolder) convertView.getTag();
		}


		// A failure while binding one item is printed and swallowed, so the highlight and result
		// steps below still run for this row.
		try
		{
			setData(viewholder,position);
		}catch(Exception e){System.out.println(e.toString());}

		// Re-applied on every bind because a recycled row still carries the previous item's
		// backgrounds and 0/1 tags.
		setLinearLayout(viewholder,position);

		// In result mode, the marker frames and the disabled clicks are layered on top of the
		// restored highlight.
		if(1==status)
		{
			setResult(viewholder,position);

		}
		return convertView;
	}




	/**
	 * Each part is shown as text when its URL is empty, or as an image when its text is empty. An
	 * option with both empty is hidden, and letter labels are counted only over visible options
	 * through i. For example, if option a is empty and b, c, d are present, rows b, c and d read
	 * A, B and C, while the stored answer codes stay tied to the row, so b still stores "2".
	 */
	public void setData(ViewHolder viewholder,int position)
	{

		ObjectiveExam objective=objectiveList.get(position);

		int i = 0;
		// Questions are numbered from 1: position 0 shows "1)".
		viewholder.quesno_tv.setText(""+(position+1)+")");
		System.out.println(objective.toString());
		if(objective.getQuestion_url().equals(""))
		{
			viewholder.ques_tv.setVisibility(View.VISIBLE);
			viewholder.ques_wv.setVisibility(View.GONE);
			viewholder.ques_tv.setText(objective.getQuestionText());
		}

		else if(objective.getQuestionText().equals(""))
		{
			viewholder.ques_tv.setVisibility(View.GONE);
			viewholder.ques_wv.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(objective.getQuestion_url(),viewholder.ques_wv);
			viewholder.ques_wv.setTag(objective.getQuestion_url());

		}


		if(objective.getOptiona_url().equals("") && objective.getOptionaText().equals(""))
		{
			System.out.println(position+""+"NO OPTION FOR A");
			viewholder.a_linear.setVisibility(View.GONE);
		}
		else
		{
			viewholder.a_linear.setVisibility(View.VISIBLE);
			// The label comes from how many options have already been shown, not from the row's
			// own letter.
			viewholder.a_tv.setText(getOptionName(i));
			i++;
			if(objective.getOptiona_url().equals(""))
			{
				viewholder.a_o_tv.setVisibility(View.VISIBLE);
				viewholder.a_o_wv.setVisibility(View.GONE);
				viewholder.a_o_tv.setText(objective.getOptionaText());
			}
			else if(objective.getOptionaText().equals(""))
			{
				viewholder.a_o_tv.setVisibility(View.GONE);
				viewholder.a_o_wv.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(objective.getOptiona_url(),viewholder.a_o_wv);
				viewholder.a_o_wv.setTag(objective.getOptiona_url());
			}
		}
		if(objective.getOptionb_url().equals("")&& objective.getOptionbText().equals(""))
		{
			System.out.println(position+""+"NO OPTION FOR B");
			viewholder.b_linear.setVisibility(View.GONE);
		}
		else
		{
			viewholder.b_linear.setVisibility(View.VISIBLE);
			viewholder.b_tv.setText(getOptionName(i));
			i++;
			if(objective.getOptionb_url().equals(""))
			{
				viewholder.b_o_tv.setVisibility(View.VISIBLE);
				viewholder.b_o_wv.setVisibility(View.GONE);
				viewholder.b_o_tv.setText(objective.getOptionbText());
			}
			else if(objective.getOptionbText().equals(""))
			{
				viewholder.b_o_tv.setVisibility(View.GONE);
				viewholder.b_o_wv.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(objective.getOptionb_url(),viewholder.b_o_wv);
				viewholder.b_o_wv.setTag(objective.getOptionb_url());
			}

		}
		if(objective.getOptionc_url().equals("")&& objective.getOptioncText().equals(""))
		{
			System.out.println(position+""+"NO OPTION FOR C");
			viewholder.c_linear.setVisibility(View.GONE);
		}
		else
		{
			viewholder.c_linear.setVisibility(View.VISIBLE);
			viewholder.c_tv.setText(getOptionName(i));
			i++;
			if(objective.getOptionc_url().equals(""))
			{
				viewholder.c_o_tv.setVisibility(View.VISIBLE);
				viewholder.c_o_wv.setVisibility(View.GONE);
				viewholder.c_o_tv.setText(objective.getOptioncText());
			}
			else if(objective.getOptioncText().equals(""))
			{
				viewholder.c_o_tv.setVisibility(View.GONE);
				viewholder.c_o_wv.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(objective.getOptionc_url(),viewholder.c_o_wv);
				viewholder.c_o_wv.setTag(objective.getOptionc_url());
			}

		}
		if(objective.getOptiond_url().equals("")&& objective.getOptiondText().equals(""))
		{
			System.out.println(position+""+"NO OPTION FOR D");
			viewholder.d_linear.setVisibility(View.GONE);
		}
		else
		{
			viewholder.d_linear.setVisibility(View.VISIBLE);
			viewholder.d_tv.setText(getOptionName(i));
			i++;
			if(objective.getOptiond_url().equals(""))
			{
				viewholder.d_o_tv.setVisibility(View.VISIBLE);
				viewholder.d_o_wv.setVisibility(View.GONE);
				viewholder.d_o_tv.setText(objective.getOptiondText());
			}
			else if(objective.getOptiondText().equals(""))
			{
				viewholder.d_o_tv.setVisibility(View.GONE);
				viewholder.d_o_wv.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(objective.getOptiond_url(),viewholder.d_o_wv);
				viewholder.d_o_wv.setTag(objective.getOptiond_url());
			}

		}


		// Every option text view carries the item position even when it is hidden behind an image,
		// because each click listener reads it from inside the clicked row to find the
		// ObjectiveExam to update.
		viewholder.a_o_tv.setTag(position);
		viewholder.b_o_tv.setTag(position);
		viewholder.c_o_tv.setTag(position);
		viewholder.d_o_tv.setTag(position);



	}


	/**
	 * Restores a row's highlight and 0/1 tags from the item's stored selection, so what the user
	 * picked survives scrolling and recycling.
	 */
	public void setLinearLayout(ViewHolder viewHolder,int position)
	{
		ObjectiveExam objective=objectiveList.get(position);

		// The highlighted row is passed first: "1" to "4" map to rows a to d, and "" clears all
		// four. When the stored value matches none of these branches, the row keeps the
		// backgrounds and tags it already had.
		if(objective.getSelectedAnswer()=="1")
		{
			setLinearLayoutBgChange(viewHolder.a_linear,viewHolder.b_linear,viewHolder.c_linear,viewHolder.d_linear);
		}

		else if(objective.getSelectedAnswer()=="2")
		{
			setLinearLayoutBgChange(viewHolder.b_linear,viewHolder.a_linear,viewHolder.c_linear,viewHolder.d_linear);
		}
		else if(objective.getSelectedAnswer()=="3")
		{
			setLinearLayoutBgChange(viewHolder.c_linear,viewHolder.a_linear,viewHolder.b_linear,viewHolder.d_linear);
		}
		else if(objective.getSelectedAnswer()=="4")
		{
			setLinearLayoutBgChange(viewHolder.d_linear,viewHolder.a_linear,viewHolder.c_linear,viewHolder.b_linear);
		}
		else if(objective.getSelectedAnswer()=="")
		{
			setLinearLayoutBgNChange(viewHolder.a_linear,viewHolder.b_linear,viewHolder.c_linear,viewHolder.d_linear);
		}
	}

	/**
	 * Attaches one listener per option row. All four follow the same steps and differ only in
	 * which row they highlight and which code ("1" to "4") they store.
	 */
	public void setListener(ViewHolder viewholder)
	{
		// Each option row's tag is 1 when selected and 0 otherwise; a click toggles the selection.
		viewholder.a_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The four option rows are siblings under this parent, so they are found from it
				// at click time; this local holder only gathers those four layouts.
				LinearLayout linear=(LinearLayout) v.getParent();
				ViewHolder viewholder=new ViewHolder();
				viewholder.a_linear=(LinearLayout) linear.findViewById(R.id.a_linear);
				viewholder.b_linear=(LinearLayout) linear.findViewById(R.id.b_linear);
				viewholder.c_linear=(LinearLayout) linear.findViewById(R.id.c_linear);
				viewholder.d_linear=(LinearLayout) linear.findViewById(R.id.d_linear);				

				// This text view sits inside the clicked row and holds the item position that
				// setData set, even when the option is shown as an image.
				TextView tv=(TextView) v.findViewById(R.id.a_option_textView);
				// Both tags are parsed from their string form, so the row tag must be 0 or 1 and
				// the text tag must be a valid index into objectiveList. For example, on an
				// unselected row a at position 3, a click stores "1" on item 3, highlights a, tags
				// it 1 and tags b, c, d as 0; a second click stores "" and clears all four.
				if(Integer.parseInt(v.getTag().toString())==0)
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("1");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg_hover);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg);

					viewholder.a_linear.setTag(1);
					viewholder.b_linear.setTag(0);
					viewholder.c_linear.setTag(0);
					viewholder.d_linear.setTag(0);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}
				else
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg);

					viewholder.a_linear.setTag(0);
					viewholder.b_linear.setTag(0);
					viewholder.c_linear.setTag(0);
					viewholder.d_linear.setTag(0);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}

			}
		});

		// Same steps as for row a, except that selecting stores "2" and highlights row b.
		viewholder.b_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout linear=(LinearLayout) v.getParent();


				ViewHolder viewholder=new ViewHolder();
				viewholder.a_linear=(LinearLayout) linear.findViewById(R.id.a_linear);
				viewholder.b_linear=(LinearLayout) linear.findViewById(R.id.b_linear);
				viewholder.c_linear=(LinearLayout) linear.findViewById(R.id.c_linear);
				viewholder.d_linear=(LinearLayout) linear.findViewById(R.id.d_linear);

				TextView tv=(TextView) v.findViewById(R.id.b_option_textView);
				if(Integer.parseInt(v.getTag().toString())==0)
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("2");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg_hover);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg);

					viewholder.a_linear.setTag(0);
					viewholder.b_linear.setTag(1);
					viewholder.c_linear.setTag(0);
					viewholder.d_linear.setTag(0);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}
				else
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg);

					viewholder.a_linear.setTag(0);
					viewholder.b_linear.setTag(0);
					viewholder.c_linear.setTag(0);
					viewholder.d_linear.setTag(0);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}



			}


		});

		// Same steps as for row a, except that selecting stores "3" and highlights row c.
		viewholder.c_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout linear=(LinearLayout) v.getParent();

				ViewHolder viewholder=new ViewHolder();
				viewholder.a_linear=(LinearLayout) linear.findViewById(R.id.a_linear);
				viewholder.b_linear=(LinearLayout) linear.findViewById(R.id.b_linear);
				viewholder.c_linear=(LinearLayout) linear.findViewById(R.id.c_linear);
				viewholder.d_linear=(LinearLayout) linear.findViewById(R.id.d_linear);

				TextView tv=(TextView) v.findViewById(R.id.c_option_textView);
				if(Integer.parseInt(v.getTag().toString())==0)
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("3");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg_hover);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg);

					viewholder.a_linear.setTag(0);
					viewholder.b_linear.setTag(0);
					viewholder.c_linear.setTag(1);
					viewholder.d_linear.setTag(0);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}
				else
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg);

					viewholder.a_linear.setTag(0);
					viewholder.b_linear.setTag(0);
					viewholder.c_linear.setTag(0);
					viewholder.d_linear.setTag(0);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}

			}
		});

		// Same steps as for row a, except that selecting stores "4" and highlights row d.
		viewholder.d_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout linear=(LinearLayout) v.getParent();

				ViewHolder viewholder=new ViewHolder();
				viewholder.a_linear=(LinearLayout) linear.findViewById(R.id.a_linear);
				viewholder.b_linear=(LinearLayout) linear.findViewById(R.id.b_linear);
				viewholder.c_linear=(LinearLayout) linear.findViewById(R.id.c_linear);
				viewholder.d_linear=(LinearLayout) linear.findViewById(R.id.d_linear);

				TextView tv=(TextView) v.findViewById(R.id.d_option_textView);
				if(Integer.parseInt(v.getTag().toString())==0)
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("4");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg_hover);

					viewholder.a_linear.setTag(0);
					viewholder.b_linear.setTag(0);
					viewholder.c_linear.setTag(0);
					viewholder.d_linear.setTag(1);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}
				else
				{
					objectiveList.get(Integer.parseInt(tv.getTag().toString())).setSelectedAnswer("");
					viewholder.a_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.b_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.c_linear.setBackgroundResource(R.drawable.chapter_a_bg);
					viewholder.d_linear.setBackgroundResource(R.drawable.chapter_a_bg);

					viewholder.a_linear.setTag(0);
					viewholder.b_linear.setTag(0);
					viewholder.c_linear.setTag(0);
					viewholder.d_linear.setTag(0);
					System.out.println("TAG SELSTATUS"+viewholder.a_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.b_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.c_linear.getTag());
					System.out.println("TAG SELSTATUS"+viewholder.d_linear.getTag());
				}
			}
		});

	}


	/**
	 * Checks status again, so calls made outside getView do nothing unless result mode is on.
	 * Option rows lose clickability, then markers are chosen by comparing the stored selection
	 * with the item's answer code. For example, answer "2" with selection "4" shows b's correct
	 * frame and d's wrong frame and hides all others.
	 */
	public void setResult(ViewHolder viewholder,int position)
	{
		if(1==status)
		{
			ObjectiveExam objective=objectiveList.get(position);
			// Turning off clicks stops the listeners from changing the stored answer while results
			// are on screen.
			viewholder.a_linear.setClickable(false);
			viewholder.b_linear.setClickable(false);
			viewholder.c_linear.setClickable(false);
			viewholder.d_linear.setClickable(false);
			// The comparison ignores case. In this branch every wrong frame is hidden, so a
			// recycled row cannot keep one from an earlier item.
			if(objective.getSelectedAnswer()!="" && objective.getSelectedAnswer().equalsIgnoreCase(objective.getAnswer()))
			{
				if(objective.getAnswer().equals("1"))
				{
					setFrameLayoutVisible(viewholder.a_correct_Frame,viewholder.b_correct_Frame,viewholder.c_correct_Frame,viewholder.d_correct_Frame);
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getAnswer().equals("2"))
				{
					setFrameLayoutVisible(viewholder.b_correct_Frame,viewholder.a_correct_Frame,viewholder.c_correct_Frame,viewholder.d_correct_Frame);
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getAnswer().equals("3"))
				{
					setFrameLayoutVisible(viewholder.c_correct_Frame,viewholder.b_correct_Frame,viewholder.a_correct_Frame,viewholder.d_correct_Frame);	
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getAnswer().equals("4"))
				{
					setFrameLayoutVisible(viewholder.d_correct_Frame,viewholder.b_correct_Frame,viewholder.c_correct_Frame,viewholder.a_correct_Frame);
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				System.out.println("CORRECTANSWER IS:"+objective.getAnswer()+" WRONG IS:"+objective.getSelectedAnswer());
			}
			else if(objective.getSelectedAnswer()!="")
			{
				if(objective.getAnswer().equals("1"))
				{
					setFrameLayoutVisible(viewholder.a_correct_Frame,viewholder.b_correct_Frame,viewholder.c_correct_Frame,viewholder.d_correct_Frame);
				}
				else if(objective.getAnswer().equals("2"))
				{
					setFrameLayoutVisible(viewholder.b_correct_Frame,viewholder.a_correct_Frame,viewholder.c_correct_Frame,viewholder.d_correct_Frame);
				}
				else if(objective.getAnswer().equals("3"))
				{
					setFrameLayoutVisible(viewholder.c_correct_Frame,viewholder.a_correct_Frame,viewholder.b_correct_Frame,viewholder.d_correct_Frame);
				}
				else if(objective.getAnswer().equals("4"))
				{
					setFrameLayoutVisible(viewholder.d_correct_Frame,viewholder.a_correct_Frame,viewholder.c_correct_Frame,viewholder.b_correct_Frame);
				}
				// The row the user chose gets the only visible wrong frame of its set.
				if(objective.getSelectedAnswer().equals("1"))
				{
					setFrameLayoutVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getSelectedAnswer().equals("2"))
				{
					setFrameLayoutVisible(viewholder.b_wrong_Frame,viewholder.a_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getSelectedAnswer().equals("3"))
				{
					setFrameLayoutVisible(viewholder.c_wrong_Frame,viewholder.b_wrong_Frame,viewholder.a_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getSelectedAnswer().equals("4"))
				{
					setFrameLayoutVisible(viewholder.d_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.a_wrong_Frame);
				}
				System.out.println("WRONGANSWER IS:"+objective.getAnswer()+" WRONG IS:"+objective.getSelectedAnswer());
			}
			else if(objective.getSelectedAnswer()=="")
			{
				if(objective.getAnswer().equals("1"))
				{
					setFrameLayoutVisible(viewholder.a_correct_Frame,viewholder.b_correct_Frame,viewholder.c_correct_Frame,viewholder.d_correct_Frame);
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getAnswer().equals("2"))
				{
					setFrameLayoutVisible(viewholder.b_correct_Frame,viewholder.a_correct_Frame,viewholder.c_correct_Frame,viewholder.d_correct_Frame);
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getAnswer().equals("3"))
				{
					setFrameLayoutVisible(viewholder.c_correct_Frame,viewholder.a_correct_Frame,viewholder.b_correct_Frame,viewholder.d_correct_Frame);	
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
				else if(objective.getAnswer().equals("4"))
				{
					setFrameLayoutVisible(viewholder.d_correct_Frame,viewholder.a_correct_Frame,viewholder.c_correct_Frame,viewholder.b_correct_Frame);
					setFrameLayoutInVisible(viewholder.a_wrong_Frame,viewholder.b_wrong_Frame,viewholder.c_wrong_Frame,viewholder.d_wrong_Frame);
				}
			}
		}
	}

	/**
	 * Maps a zero-based count of visible options to a letter, 0 to "A" through 3 to "D"; any other
	 * value returns "". setData only passes 0 to 3, since i grows by one per shown option and
	 * there are four options.
	 */
	public String getOptionName(int val)
	{
		String optName = "";
		switch(val)
		{
		case 0:
			optName = "A";
			break;

		case 1:
			optName = "B";
			break;

		case 2:
			optName = "C";
			break;

		case 3:
			optName = "D";
			break;
		}


		return optName;
	}


	/**
	 * Shows the first frame and hides the other three. INVISIBLE keeps their space in the layout,
	 * and the order of the last three arguments makes no difference.
	 */
	public void setFrameLayoutVisible(View frameLayout1,View frameLayout2,View frameLayout3,View frameLayout4)
	{

		frameLayout1.setVisibility(View.VISIBLE);
		frameLayout2.setVisibility(View.INVISIBLE);
		frameLayout3.setVisibility(View.INVISIBLE);
		frameLayout4.setVisibility(View.INVISIBLE);


	}
	/**
	 * Hides all four frames; setResult uses it to clear the wrong markers.
	 */
	public void setFrameLayoutInVisible(View frameLayout1,View frameLayout2,View frameLayout3,View frameLayout4)
	{
		frameLayout1.setVisibility(View.INVISIBLE);
		frameLayout2.setVisibility(View.INVISIBLE);
		frameLayout3.setVisibility(View.INVISIBLE);
		frameLayout4.setVisibility(View.INVISIBLE);		
	}


	/**
	 * Highlights the first row and tags it 1, then resets the other three to the plain background
	 * and tag 0. The click listeners read these tags to decide between selecting and deselecting.
	 */
	public void setLinearLayoutBgChange(View linearLayout1,View linearLayout2,View linearLayout3,View linearLayout4)
	{

		linearLayout1.setBackgroundResource(R.drawable.chapter_a_bg_hover);
		linearLayout2.setBackgroundResource(R.drawable.chapter_a_bg);
		linearLayout3.setBackgroundResource(R.drawable.chapter_a_bg);
		linearLayout4.setBackgroundResource(R.drawable.chapter_a_bg);

		linearLayout1.setTag(1);
		linearLayout2.setTag(0);
		linearLayout3.setTag(0);
		linearLayout4.setTag(0);	


	}
	/**
	 * Resets all four rows to the plain background and tag 0, the state in which the next click on
	 * any row selects it.
	 */
	public void setLinearLayoutBgNChange(View linearLayout1,View linearLayout2,View linearLayout3,View linearLayout4)
	{
		linearLayout1.setBackgroundResource(R.drawable.chapter_a_bg);
		linearLayout2.setBackgroundResource(R.drawable.chapter_a_bg);
		linearLayout3.setBackgroundResource(R.drawable.chapter_a_bg);
		linearLayout4.setBackgroundResource(R.drawable.chapter_a_bg);
		linearLayout1.setTag(0);
		linearLayout2.setTag(0);
		linearLayout3.setTag(0);
		linearLayout4.setTag(0);
	}


}
