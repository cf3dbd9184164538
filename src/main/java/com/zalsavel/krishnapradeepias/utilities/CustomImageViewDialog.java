/*
 * Shows an image from a URL in a themed dialog. The constructor builds the dialog once from the
 * imageviewwindow layout and wires its cancel icon to dismiss it. Each displayImage call then
 * hands the URL to an ImageLoader and shows that same dialog.
 */
package com.zalsavel.krishnapradeepias.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalsavel.krishnapradeepias.R;

public class CustomImageViewDialog {
	
	Context context;	
	Dialog dialog;
	ImageView image_wv;
	ImageView cancel_iv;
ImageLoader imageLoader;
	
	public CustomImageViewDialog(Context context) {
		
		this.context = context;
		imageLoader = new ImageLoader(context.getApplicationContext(),false);
		dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.imageviewwindow);
		image_wv = (ImageView) dialog.findViewById(R.id.image_wv);
		cancel_iv = (ImageView) dialog.findViewById(R.id.cancel_iv);
		
		cancel_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				
			}
		});
		
	}


	/**
	 * This can be called again and again: each call reuses the one dialog and image view, so the
	 * new image takes the place of the previous one.
	 */
	public void displayImage(String Url){
		
		imageLoader.DisplayImage(Url, image_wv);
		dialog.show();
		
	}
}
