package com.zalsavel.krishnapradeepias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidBillingService;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.SiteServer;

/**
 * Common ground for the tests: one server replacement for the run, the application pointed at it,
 * AsyncTasks run in place, and the billing stand-in (unpaid) handed in for the store's intent.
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
}
