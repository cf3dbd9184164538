/*
 * Bundles reusable dialogs for one context: a spinner dialog with a message and an alert with
 * title, message and OK button, both always built. It also has an image viewer, a test-result
 * popup and a download progress-bar dialog, which the constructor builds only when the matching
 * flag is 1. Callers build the object once, then pair start/stop or show/dismiss calls. Each
 * optional dialog's methods need that dialog's flag to have been 1. The progress-bar dialog's Open
 * button opens the file named by the last setFilePath call, so setFilePath must run before Open is
 * tapped.
 */
package com.zalsavel.krishnapradeepias.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.Model.Result;
import com.zalsavel.krishnapradeepias.R;

import java.io.File;

public class DialogObject {

	// --------------- Image viewer variables ----------------

	Dialog imgdialog;
	/**
	 * Holds the result popup, although it is grouped with the image viewer fields.
	 */
	Dialog resdialog;
	ImageView image_wv;
	ImageView cancel_iv;
	ImageLoader imageLoader;

	// --------------- Create ProgressDialog variables ---------------

	Dialog pdialog;
	/**
	 * Holds the alert shown by simpleAlert, while pdialog is the spinner used by startProgress and
	 * stopProgress.
	 */
	Dialog dialog;
	TextView message_tv;
	TextView title_tv;
	Button ok_btn;

	// ----------------Create ProgressBar Dialog variables
	// ---------------------

	Dialog pdialogbar;
	/**
	 * Holds the absolute path built by setFilePath; it stays null until that method runs.
	 */
	String fileLocation;
	ProgressBar progressbar;
	Button pBarOk_btn;
	Button pBarOpen_btn;
	TextView progresstv;

	// -----------------Create Result Dialog variables
	// -----------------------

	TextView testname, totque, corans, posscore, wrngans, negscore,
			unansques, scored, totalscore;
	Button resok_btn;

	Context context;
	TextView restitle_tv;

	/**
	 * A flag builds its dialog only when it is exactly 1, and any other value leaves that dialog's
	 * fields null. For example, new DialogObject(ctx, 0, 1, 0) supports showResultDialog but not
	 * displayImage or the progress-bar methods.
	 */
	public DialogObject(Context context, int mode, int resmode , int pbarmode) {

		this.context = context;

		pdialog = new Dialog(context, android.R.style.Theme_Dialog);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background, so only the layout's own background shows.
		pdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pdialog.setContentView(R.layout.progressdialog);

		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alertdialog);

		if (1 == mode) {
			createImgDialog(context);
			System.out.println("Img object created");
		}
		if (1 == resmode) {
			createResDialog(context);
			System.out.println("Res object created");
		}
		if(1 == pbarmode)
		{
		
			createProgressBarDialog(context);
			System.out.println("PBAR  object created");
			
		}
		

		// These lookups depend only on pdialog and dialog, which are both built above whatever the
		// flags are.
		message_tv = (TextView) dialog.findViewById(R.id.message_tv);
		title_tv = (TextView) dialog.findViewById(R.id.textView1);
		ok_btn = (Button) dialog.findViewById(R.id.OK_btn);
		// pmessage_tv is declared further down, just above isProgress.
		pmessage_tv = (TextView) pdialog.findViewById(R.id.pmessage_tv);

		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog.isShowing())
					dialog.dismiss();
			}
		});
	}

	public void createImgDialog(Context context) {

		imgdialog = new Dialog(context, R.style.CustomDialogTheme);
		imgdialog.setContentView(R.layout.imageviewwindow);

		imageLoader = new ImageLoader(context, false);

		image_wv = (ImageView) imgdialog.findViewById(R.id.image_wv);
		cancel_iv = (ImageView) imgdialog.findViewById(R.id.cancel_iv);
		cancel_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				imgdialog.dismiss();
			}
		});
	}
	
	
	public void setFilePath(String filePath)
	{
		
		// For example, setFilePath("Downloads/notes.pdf") yields the external storage root
		// followed by "/Downloads/notes.pdf". A leading slash in the argument would give a doubled
		// slash.
		fileLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filePath;
	}
	public void setProgressTV(String text)
	{
		
		// This needs the progress-bar dialog, so pbarmode must have been 1.
		progresstv.setText(text);
	}
	
	public void createProgressBarDialog(Context context)
	{
	
		pdialogbar = new Dialog(context, R.style.CustomDialogTheme);
		pdialogbar.setContentView(R.layout.pdialogbar);

		
		progressbar = (ProgressBar)pdialogbar.findViewById(R.id.progressBar1);
		progresstv = (TextView)pdialogbar.findViewById(R.id.progresstv);
		
		pBarOk_btn = (Button)pdialogbar.findViewById(R.id.ok_btn);
		pBarOpen_btn = (Button)pdialogbar.findViewById(R.id.open_btn);
		
		// A fresh dialog shows only the bar and "0%" until the caller reveals a button.
		setPBarViewsGONE();
		
		progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.pbarstyle));
		
		pBarOk_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				pdialogbar.dismiss();
				
			}
		});
		
		pBarOpen_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				pdialogbar.dismiss();
				
				// fileLocation is read when the button is clicked, so the latest setFilePath call
				// applies.
				File file = new File(fileLocation);

				Intent intent = new Intent(Intent.ACTION_VIEW);

				// A file URI with the PDF MIME type lets the system pick a viewer for the file.
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");

				// setFlags replaces any other flags; NO_HISTORY keeps the viewer out of the back
				// stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				// This context is the parameter passed to createProgressBarDialog.
				context.startActivity(intent);

			}
		});
		
		
	}
	
	public void setOpenButtonVisible()
	{
		pBarOpen_btn.setVisibility(View.VISIBLE);
	}
	public void setOkButtonVisible()
	{
		pBarOk_btn.setVisibility(View.VISIBLE);
	}
	public void setPBarViewsGONE()
	{
		pBarOpen_btn.setVisibility(View.GONE);
		pBarOk_btn.setVisibility(View.GONE);
		progresstv.setText("0%");
	}
	public void createResDialog(Context context) {

		resdialog = new Dialog(context, R.style.CustomDialogTheme);
		resdialog.setContentView(R.layout.respopup);

		testname = (TextView) resdialog.findViewById(R.id.testname_tv);
		totque = (TextView) resdialog.findViewById(R.id.totques_tv);
		corans = (TextView) resdialog.findViewById(R.id.corans_tv);
		posscore = (TextView) resdialog.findViewById(R.id.positivescore_tv);
		wrngans = (TextView) resdialog.findViewById(R.id.wrongans_tv);
		negscore = (TextView) resdialog.findViewById(R.id.negativescore_tv);
		unansques = (TextView) resdialog
				.findViewById(R.id.unansweredques_tv);
		scored = (TextView) resdialog.findViewById(R.id.marksscored_tv);
		totalscore = (TextView) resdialog.findViewById(R.id.totalmarks_tv);
		resok_btn = (Button) resdialog.findViewById(R.id.resok_btn);

		resok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (resdialog.isShowing())
					resdialog.dismiss();
			}
		});

	}

	/**
	 * An exception thrown by show is printed and not rethrown, so the caller gets no signal that
	 * the dialog failed to appear.
	 */
	public void showPBarDialog() {
		try {

			pdialogbar.show();

		} catch (Exception e) {

			System.out.println("PBAR EX: " + e.toString());

		}
	}
	
	public void StopProgressBar(){
		
		if(pdialogbar.isShowing())
			pdialogbar.dismiss();
	}
	
	/**
	 * ProgressBar clamps the value to its range, but the label shows the raw number: 45 gives
	 * "45%", and 130 still reads "130%".
	 */
	public void UpdateProgressBar(int progress){
		
		progressbar.setProgress(progress);
		progresstv.setText(progress + "%");
		
	}

	TextView pmessage_tv;

	/**
	 * This reports only the spinner dialog; the alert and the optional dialogs are not checked.
	 */
	public boolean isProgress() {
		return pdialog.isShowing();
	}

	public void simpleAlert(String message, String title) {

		try {

			// An empty title keeps whatever title text is already shown. A null title throws, the
			// catch below prints it, and the alert is not shown.
			if (title.length() != 0)
				title_tv.setText(title);
			message_tv.setText(message);
			dialog.show();

		} catch (Exception e) {
			System.out.println("DEX" + e.toString());
		}

	}

	public void startProgress(String message) {

		try {
			// The message is set before show, so the dialog never appears with the text from an
			// earlier call.
			pmessage_tv.setText(message);
			pdialog.show();

		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public void stopProgress() {
		// Calling this while the spinner is hidden does nothing.
		if (pdialog.isShowing())
			pdialog.dismiss();
	}

	/**
	 * Every value gets a ": " prefix. If result is null or the popup was never built, the
	 * exception is caught and printed, and nothing is shown.
	 */
	public void showResultDialog(Result result) {
		System.out.println("SHOW RESULT DIALOG");
		try {

			testname.setText(": " + result.getName());

			totque
					.setText(": "
							+ String.valueOf(result.getTotalQuestions()));

			corans.setText(": "
					+ String.valueOf(result.getCorrectAnswers()));

			posscore.setText(": " + result.getPositiveScore());

			wrngans.setText(": "
					+ String.valueOf(result.getWrongAnswers()));

			negscore.setText(": " + result.getNegativeScore());

			unansques.setText(": "
					+ String.valueOf(result.getUnansweredQuestions()));

			scored.setText(": " + result.getScored());
			totalscore.setText(": " + result.getTotal());

			resdialog.show();

		} catch (Exception e) {

			System.out.println(e.toString());

		}
	}

	/**
	 * This needs the image viewer, so mode must have been 1.
	 */
	public void displayImage(String Url) {

		imageLoader.DisplayImage(Url, image_wv);
		imgdialog.show();

	}
}
