package com.zalsavel.krishnapradeepias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does in the tests of the start, account, home and information screens: open the
 * screen an intent names, press a view by its text, read texts, go offline.
 */
public abstract class UserSteps extends SiteTestSupport {

	/** Starts the screen the intent names and runs what it posts. */
	protected static Activity open(Intent intent) throws Exception {
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		idle();
		return screen;
	}

	protected static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The class name of the next screen started, or null. */
	protected static String nextScreen(Activity from) {
		Intent next = next(from);
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The last view under root that can be pressed and shows the text (the bar's, where a screen has two). */
	protected static View find(View root, CharSequence text) {
		if (root instanceof TextView && root.isClickable() && text.toString().equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Presses the view of the screen that shows the string, then runs what that posts. */
	protected static void press(Activity screen, int text) {
		find(screen.getWindow().getDecorView(), screen.getString(text)).performClick();
		idle();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static void type(Object root, int id, String text) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
		((TextView) v).setText(text);
	}

	protected void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
