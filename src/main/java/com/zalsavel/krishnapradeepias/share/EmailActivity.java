package com.zalsavel.krishnapradeepias.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

public class EmailActivity extends Activity{
	Context context;
	EditText content;
	DialogObject diaObj;
	
	/**
	 * Behaves like the system back button.
	 */
	public void back_act(View v){
		super.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_next);
		this.context=this;
		content=(EditText)this.findViewById(R.id.contenteditText);
		diaObj=new DialogObject(this.context,0,0,0);
		KPIASApplication.isScreenXlarge(context).booleanValue();
	}
	
	
	public void submit(View v){
		if(content.getText().length()!=0){
			 // The message goes out as the body of an email; the chooser lists the mail apps, so
			 // the user picks one and fills in the address there.
			 Intent i = new Intent(Intent.ACTION_SEND);
			 i.setType("message/rfc822");
			 i.putExtra(Intent.EXTRA_TEXT, content.getText().toString());
             startActivity(Intent.createChooser(i, "Send mail"));
		}else{
			diaObj.simpleAlert("ENTER THE MESSAGE TO BE SHARED","ALERT");
		}
	}
}
