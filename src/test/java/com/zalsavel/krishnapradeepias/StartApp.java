/*
 * Runs the app from its launcher screen under Robolectric and prints what a user would read: first
 * the splash, then the screen whose intent the splash started once the main looper's clock has
 * moved 2 s on. print walks the window's view tree depth first, in child order, and writes each
 * shown text view, with buttons in brackets.
 */
package com.zalsavel.krishnapradeepias;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.mainscreens.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README): the app as a user starts it, under Robolectric, against the server
 * replacement. It prints the splash, then, 2 s later, the screen the splash opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends SiteTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("Server: " + server.url());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		// Moves the main looper's clock 2 s on, so that what the splash posts with a delay runs
		// before its started intent is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = next(splash);
		// asSubclass throws ClassCastException when the started class is not an Activity.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		print(Robolectric.buildActivity(screen, next).setup().get());
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// isShown is false for a view that is hidden itself or sits under a hidden parent, so only
		// text on screen is printed.
		if (view instanceof TextView && view.isShown())
			System.out.println((view instanceof android.widget.Button ? "[" : "")
					+ ((TextView) view).getText()
					+ (view instanceof android.widget.Button ? "]" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
