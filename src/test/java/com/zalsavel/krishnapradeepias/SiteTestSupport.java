package com.zalsavel.krishnapradeepias;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidBillingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.SiteServer;

/**
 * Common ground for the tests: one server replacement for the run, the application pointed at it,
 * AsyncTasks run in place, and the billing stand-in (unpaid) handed in for the store's intent; the
 * steps a user takes on any screen: open it, press a view by its text, read texts, go offline.
 */
public abstract class SiteTestSupport {
	protected static SiteServer server;
	protected KPIASApplication app;

	@BeforeClass
	public static void startServer() throws IOException {
		if (server == null)
			server = SiteServer.start(0);
	}

	@Before
	public void pointAppAtServer() {
		app = (KPIASApplication) RuntimeEnvironment.getApplication();
		app.URL = server.url();
		app.forgoturl = server.forgotUrl();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		handBilling(new UnpaidBillingService());
	}

	/** Hands a billing service to every bind of the store's billing intent. */
	protected void handBilling(IInAppBillingService.Stub billing) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
	}

	/**
	 * Billing that answers paid, only here among the tests: the user owns these products. A purchase
	 * asked is recorded in asked and answered as the unpaid stand-in answers it.
	 */
	public static class Owning extends UnpaidBillingService {
		public final List<String> asked = new ArrayList<String>();
		final List<String> owned;

		public Owning(String... products) {
			owned = Arrays.asList(products);
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			asked.add(sku);
			return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
			answer.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").addAll(owned);
			return answer;
		}
	}

	/** Stores what a successful login stores. */
	protected void logIn(String secret) {
		app.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("secret_id", secret).putInt("login_status", 1).commit();
	}

	/** Runs what is posted to the main thread now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the newest alert (DialogObject.simpleAlert) still showing, or null. */
	protected static String alertMessage() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			TextView message = (TextView) d.findViewById(R.id.message_tv);
			if (d.isShowing() && message != null)
				return message.getText().toString();
		}
		return null;
	}

	/** Starts the screen with the intent (null: the plain one a launch gives) and runs what it posts. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return opened;
	}

	/** Opens the screen that from started last, with the intent it gave; it must be of that class. */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = next(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	/** The intent of the screen that from started last, or null. */
	protected static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The class name of the next screen started, or null. */
	protected static String nextScreenName(Activity from) {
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

	/** The text of the view with the id under root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the view with the id on the screen. */
	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The row of the list at the position, scrolled into view. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Holds back the loads (AsyncTasks) that screens start from now on, for runLoads. */
	protected static List<Runnable> holdLoads() {
		List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		return loads;
	}

	/** Runs the loads held back, then what they post. */
	protected static void runLoads(List<Runnable> loads) {
		for (Runnable load : loads)
			load.run();
		idle();
	}

	/** Takes the network away. */
	protected void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
