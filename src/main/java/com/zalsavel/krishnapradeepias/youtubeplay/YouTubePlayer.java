package com.zalsavel.krishnapradeepias.youtubeplay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the video at the "url" extra by loading that address in a full-screen WebView. Without
 * the extra the view stays blank.
 */
public class YouTubePlayer extends Activity {
	WebView player_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		player_wv = new WebView(this);
		setContentView(player_wv);
		// The video page needs scripts, and pages it opens stay in this view.
		player_wv.getSettings().setJavaScriptEnabled(true);
		player_wv.setWebViewClient(new WebViewClient());
		player_wv.setWebChromeClient(new WebChromeClient());

		if (getIntent().hasExtra("url")) {
			player_wv.loadUrl(getIntent().getStringExtra("url"));
		}
	}

	@Override
	protected void onPause() {
		player_wv.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player_wv.onResume();
	}

	@Override
	protected void onDestroy() {
		player_wv.destroy();
		super.onDestroy();
	}
}
