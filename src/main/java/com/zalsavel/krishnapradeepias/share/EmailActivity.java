package com.zalsavel.krishnapradeepias.share;

import android.content.Intent;
import android.view.View;

/**
 * The email share screen: TwActivity's screen (share_next, back_act), with the typed message sent
 * as an email instead of a tweet.
 */
public class EmailActivity extends TwActivity{

	@Override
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
