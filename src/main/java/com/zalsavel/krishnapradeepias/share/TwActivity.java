package com.zalsavel.krishnapradeepias.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

public class TwActivity extends Activity{
	Context context;
	EditText content;
	DialogObject diaObj;
	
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
			 Intent i = new Intent(Intent.ACTION_VIEW);
			 // Uri.encode escapes spaces, the newline and other reserved characters, so the whole
			 // text, suffix included, stays one value of the message parameter.
			 i.setData(Uri.parse("twitter://post?message=" + Uri.encode(content.getText().toString()+" \n TWEETED VIA "+"KPIAS")));
             startActivity(i);
		}else{
			diaObj.simpleAlert("ENTER THE MESSAGE TO BE SHARED","ALERT");
		}
	}
}
