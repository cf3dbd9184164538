/*
 * Shows the saved exam results in a list, opens one in a result dialog on click, and deletes
 * either all rows or the rows marked checked. Every list refresh goes through setAdapter, which
 * opens ResultsDataSource, reloads all results into the results field, builds a new adapter and
 * closes the source again. The two delete buttons share one confirmation dialog: each sets the
 * selected mode and rebinds the yes and no buttons, and yes_act reads that mode to choose what to
 * delete. A banner ad is added only when a connection is present, so adView may stay null for the
 * whole lifecycle.
 */
package com.zalsavel.krishnapradeepias.results;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.ResultsAdapter;
import com.zalsavel.krishnapradeepias.Model.Result;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

import java.util.List;

public class ResultsActivity extends Activity {

	private List<Result> results;
	private ResultsDataSource datasource;
	private ListView listview;
	private LinearLayout deleteLayout;
	private Button yes_btn, no_btn;
	private TextView message_tv;
	/**
	 * Set by deleteall_act or delete_act just before the dialog is shown; yes_act branches on it,
	 * and it stays null until one of them runs.
	 */
	private Selected selected;
	private Dialog dialog;
	private DialogObject diaObj;
	private AdView adView;
	LinearLayout adlayout;
	Context context;
	ConnectionDetector connectionObj;

	private enum Selected {
		deleteAll, delete
	};
	
	//AD
		public void adFunctionality(){
			// With no connection nothing is created, which is why onResume, onPause and onDestroy
			// check adView for null.
			if(connectionObj.isConnectingToInternet()){
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admobunitid));
			// Add the AdView to the view hierarchy.
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultscreen);
		
		context=this;
		connectionObj=new ConnectionDetector(this.context);
		//ad
		adlayout=(LinearLayout)findViewById(R.id.adviewLayout);
		adFunctionality();
		
		listview = (ListView) findViewById(R.id.listView1);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);

		datasource = new ResultsDataSource(this);
		// dialog without title bar
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		diaObj = new DialogObject(this, 0, 1, 0);

		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.dialog.setContentView(R.layout.alertdialog21);// layout

		// click on listview item 
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// results is the same list handed to the adapter in setAdapter, so the clicked
				// position indexes it directly.
				Result res = results.get(position);
				System.out.println(res.toString());
				diaObj.showResultDialog(res);

			}
		});
		// dialog elements
		message_tv = (TextView) dialog.findViewById(R.id.message_tv);
		yes_btn = (Button) dialog.findViewById(R.id.yes_btn);
		no_btn = (Button) dialog.findViewById(R.id.no_btn);
		// listview adpater
		setAdapter(0);
	}

	public void deleteall_act(View v) {
		try {
			message_tv.setText("Do you want to delete all results?");
			// The buttons are rebound on every call because the dialog is shared with delete_act;
			// both yes handlers call yes_act, and only this mode decides what it deletes.
			selected = Selected.deleteAll;
			yes_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						yes_act();
				}
			});
			no_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						no_act();
				}
			});
			dialog.show();
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * The val flag goes unchanged to ResultsAdapter: select_act passes 1 and every other caller
	 * passes 0. A new adapter is built on each call, so the list reflects the database after every
	 * delete.
	 */
	public void setAdapter(int val) {
		try {
			datasource.open();
			results = datasource.getAllResults();
			System.out.println("Size" + results.size());
			listview.setAdapter(new ResultsAdapter(this, results, val));
			listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// Outside the try so the source is closed even when loading fails; in that case the list
		// keeps whatever adapter it had before.
		datasource.close();
	}

	public void delete_act(View v) {
		try {
			message_tv.setText("Do you want to delete selected results?");
			// Same dialog and flow as deleteall_act; only the message and the mode differ.
			selected = Selected.delete;
			yes_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					yes_act();
				}
			});
			no_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 no_act();
				}
			});
			dialog.show();
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	public void select_act(View v) {
		setAdapter(1);
	}

	public void delete(View v) {
		try {
			// The tag works as a two-state toggle: "1" shows the delete buttons and flips the tag
			// to "0", any other value hides them and flips it back to "1". Either way the list is
			// reloaded with flag 0. A view without a tag makes getTag() return null, which throws
			// inside the try and is only printed, leaving the layout unchanged.
			if (v.getTag().toString().equals("1")) {
				v.setTag("0");
				deleteLayout.setVisibility(View.VISIBLE);
			} else {
				v.setTag("1");
				deleteLayout.setVisibility(View.GONE);
			}
			setAdapter(0);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	public void yes_act() {
		// Opens the source for the deletes itself and closes it before setAdapter opens it again
		// to reload.
		datasource.open();
		if (selected == Selected.deleteAll) {
			// Deletes every row, whether or not it is checked.
			datasource.removeAllResults();
		} else if (selected == Selected.delete) {
			// The checked state is read from each Result of the adapter, so rows scrolled off screen
			// count too.
			int count = listview.getAdapter().getCount();
			for (int i = 0; i < count; i++) {
				Result result = (Result) listview.getAdapter().getItem(i);
				if (result.isChecked()) {
					System.out.println("CHECKED" + i);
					datasource.deleteResult(result);
				} else {
					System.out.println("NOT CHECKED" + i);
				}
			}
		}
		datasource.close();
		setAdapter(0);
		dialog.dismiss();
	}

	public void no_act() {
		dialog.dismiss();
	}

	@Override
	protected void onResume() {
	super.onResume();
	if(adView != null) {
	adView.resume();
	}
	}
	
	@Override
	protected void onPause() {
	if(adView != null) {
	adView.pause();
	}
	// Closes the confirmation dialog and stops diaObj's progress indicator whenever the activity
	// pauses, so a pending confirmation is dropped and has to be started again.
	if(dialog.isShowing()){
		dialog.dismiss();
	}
	diaObj.stopProgress();
	super.onPause();
	}
	
	@Override
	protected void onDestroy() {
	if(adView != null) {
	// Releases the ad view only if adFunctionality created one.
	adView.destroy();
	}
	super.onDestroy();
	}
	
}
