/*
 * Drives the register, log-in and forgot-password screens through their own widgets, then checks
 * the alert each one shows, the screen it starts next and what it leaves in the preferences.
 * subscribe and login each open MainActivity, press the matching button, open the screen it leads
 * to, fill its fields with type and press submit. They return the screen that was submitted, so a
 * test asks next or nextScreenName which screen it started, if any. The last two tests point
 * app.URL and app.forgoturl at a closed local port or at a host that cannot resolve, to reach the
 * failure replies.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register, log in, forgot password; their rules and replies. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends SiteTestSupport {
	/**
	 * Counts the emails made by fresh; it is static, so it keeps counting across the test methods
	 * of one class load, even though JUnit makes a new instance for each test.
	 */
	static int accounts;

	/**
	 * Fills the four fields in the order name, email, password, confirmation, then presses
	 * Subscribe on the registration screen itself, not on the main screen.
	 */
	Activity subscribe(String name, String email, String password, String confirm) throws Exception {
		Activity main = open(MainActivity.class, null);
		press(main, R.string.subscribe_str);
		Activity register = open(main, RegistrationActivity.class);
		type(register, R.id.usernameeditText, name);
		type(register, R.id.emaileditText, email);
		type(register, R.id.passwordeditText, password);
		type(register, R.id.cnfpwdeditText, confirm);
		press(register, R.string.subscribe_str);
		return register;
	}

	/**
	 * Returns the login screen rather than the screen it leads to, so a caller can check that no
	 * screen was started when the credentials fail.
	 */
	Activity login(String email, String password) throws Exception {
		Activity main = open(MainActivity.class, null);
		press(main, R.string.login_str);
		Activity login = open(main, LoginActivity.class);
		type(login, R.id.emaileditText, email);
		type(login, R.id.passwordeditText, password);
		press(login, R.string.submit_str);
		return login;
	}

	/** Types the text into the field of the screen or dialog. */
	static void type(Object root, int id, String text) {
		// A Dialog is not an Activity, so the root is cast to whichever it is; any other type
		// fails the Dialog cast, and an id that is not found leaves null, so setText throws.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
		((TextView) v).setText(text);
	}

	/**
	 * The counter is pre-incremented, so the first call gives new1 and the third gives new3, each
	 * followed by the nanosecond clock so separate runs differ as well.
	 */
	static String fresh() {
		return "new" + (++accounts) + "." + System.nanoTime() + "@kpias.example";
	}

	@Test
	public void registerOpensLoginAndAlertsAnEmailThatHasAnAccount() throws Exception {
		// A fresh email must be accepted and lead to LoginActivity, while a second registration
		// with an email the site already holds must start nothing.
		assertEquals(LoginActivity.class.getName(), nextScreenName(subscribe("Meera", fresh(), "secret1", "secret1")));
		Activity taken = subscribe("Meera", "aspirant@kpias.example", "secret1", "secret1");
		assertNull(next(taken));
		assertEquals("ALREADY AN ACCOUNT EXISTS WITH THIS EMAIL ID", alertMessage());
	}

	@Test
	public void registerNamesEachBrokenRuleInOneAlertAndSendsNothing() throws Exception {
		// Every rule fails at once: a 3-letter name, an empty email, a 5-character password and a
		// confirmation that differs. Each message is padded with a space on both sides, so two
		// joined messages meet with two spaces between them.
		subscribe("Abc", "", "12345", "123456");
		assertEquals(" USERNAME MUST CONTAIN MINIMUM OF 4 CHARACTERS  ENTER THE EMAIL "
				+ " PASSWORD MUST CONTAIN MINIMUM OF 6 CHARACTERS  PASSWORD AND CONFIRM PASSWORD MUST BE SAME ",
				alertMessage());
		// each rule alone blocks an otherwise good request, which would open login
		String[][] broken = { { "Abc", fresh(), "secret1", "secret1", " USERNAME MUST CONTAIN MINIMUM OF 4 CHARACTERS " },
				{ "Meera", "meera@kpias", "secret1", "secret1", " ENTERED EMAIL IS INVALID " },
				{ "Meera", fresh(), "  five  ", "five", " PASSWORD MUST CONTAIN MINIMUM OF 6 CHARACTERS " },
				{ "Meera", fresh(), "secret1", "secret2", " PASSWORD AND CONFIRM PASSWORD MUST BE SAME " } };
		// The third case pads a four-letter password with spaces to eight characters and still
		// expects the six-character alert, so the length rule counts the password without its
		// outer spaces.
		for (String[] c : broken) {
			Activity register = subscribe(c[0], c[1], c[2], c[3]);
			assertEquals(c[4], alertMessage());
			assertNull(next(register));
		}
	}

	@Test
	public void loginStoresTheSecretAndOpensHomeAndAlertsInvalidCredentials() throws Exception {
		assertNull(next(login("aspirant@kpias.example", "wrong1")));
		assertEquals("PLEASE ENTER VALID EMAIL AND PASSWORD", alertMessage());

		Activity login = login("aspirant@kpias.example", "aspirant1");
		assertEquals(HomeActivity.class.getName(), nextScreenName(login));
		// Mode 0 is private mode; a good login must set login_status to 1 and keep a secret_id
		// that is non-empty and shorter than 60 characters.
		SharedPreferences data = app.getSharedPreferences("data", 0);
		assertEquals(1, data.getInt("login_status", 0));
		String secret = data.getString("secret_id", "");
		assertTrue(secret.length() > 0 && secret.length() < 60);
	}

	@Test
	public void loginAlertsEmptyOrInvalidFieldsWithoutARequest() throws Exception {
		// An email of one space counts as empty, and both messages come in one alert, email first.
		login(" ", "");
		assertEquals(" Enter the Email  Enter the Password ", alertMessage());
		// the email rule: a name, "@", a domain and a top level of two letters or more
		for (String email : new String[] { "aspirant@kpias", "aspirant@kpias.e", "as pirant@kpias.example",
				"aspirant..x@kpias.example", "aspirantkpias.example" }) {
			// The bad addresses are: no dot after the @, a one-letter top level, a space in the
			// name, two dots in a row, and no @ at all. Each address is passed as the assertion
			// message, so a failure names the case.
			Activity login = login(email, "aspirant1");
			assertEquals(email, " Email valid email ", alertMessage());
			assertNull(next(login));
		}
		// An address with an underscore, a hyphen, a digit, dots and a subdomain passes the email
		// rule, leaving only the password message.
		login("first_last-1.x@mail.kpias.example", "");
		assertEquals(" Enter the Password ", alertMessage());
		assertEquals(0, app.getSharedPreferences("data", 0).getInt("login_status", 0));
	}

	@Test
	public void forgotPasswordSendsForARegisteredEmailAndRejectsOthers() throws Exception {
		Activity main = open(MainActivity.class, null);
		press(main, R.string.login_str);
		Activity login = open(main, LoginActivity.class);
		press(login, R.string.forgotpwd_str);
		// The forgot-password form is a dialog, taken as the latest one recorded by ShadowDialog.
		Dialog forgot = ShadowDialog.getLatestDialog();
		assertTrue(forgot.isShowing());
		EditText email = (EditText) forgot.findViewById(R.id.forgotpwd_et);

		// Empty and malformed emails show as the field's own error text, not as an alert.
		email.setText("");
		forgot.findViewById(R.id.send_btn).performClick();
		assertEquals(" Enter the Email ", email.getError().toString());
		email.setText("aspirant@kpias");
		forgot.findViewById(R.id.send_btn).performClick();
		assertEquals(" Enter valid Email ", email.getError().toString());

		// An unregistered email gets an alert and the dialog stays open for another try; a
		// registered one closes it after the success alert.
		email.setText("nobody@kpias.example");
		forgot.findViewById(R.id.send_btn).performClick();
		idle();
		assertEquals("PLEASE ENTER YOUR REGISTERED EMAIL AND PASSWORD", alertMessage());
		assertTrue(forgot.isShowing());

		email.setText("aspirant@kpias.example");
		forgot.findViewById(R.id.send_btn).performClick();
		idle();
		assertEquals("A MAIL SENT SUCCESSFULLY TO YOUR REGISTERED EMAIL.PLEASE CHECK IT", alertMessage());
		assertFalse(forgot.isShowing());
	}

	@Test
	public void aLoginRequestThatFailsAsksToTryAgainAndStoresNothing() throws Exception {
		// Port 0 lets the system pick a free port, and closing it at once leaves a local port with
		// nothing listening, so the login request cannot connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		app.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/webservices/";
		Activity login = login("aspirant@kpias.example", "aspirant1");
		assertEquals("PLEASE TRY AGAIN", alertMessage());
		assertNull(next(login));
		assertEquals(0, app.getSharedPreferences("data", 0).getInt("login_status", 0));
	}

	@Test
	public void unknownHostAlertsANetworkErrorOnLoginAndForgotPassword() throws Exception {
		// Hosts under the reserved .invalid top-level domain never resolve, and the test expects a
		// different alert for that than for a refused connection.
		app.URL = "http://kpias-site.invalid/webservices/";
		app.forgoturl = "http://kpias-site.invalid/forgot/appforgot";
		Activity login = login("aspirant@kpias.example", "aspirant1");
		assertEquals("ERROR IN NETWORK", alertMessage());
		assertNull(next(login));

		press(login, R.string.forgotpwd_str);
		Dialog forgot = ShadowDialog.getLatestDialog();
		type(forgot, R.id.forgotpwd_et, "aspirant@kpias.example");
		forgot.findViewById(R.id.send_btn).performClick();
		idle();
		assertEquals("ERROR IN NETWORK", alertMessage());
		assertTrue(forgot.isShowing());
	}
}
