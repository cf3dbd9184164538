/*
 * A started service that polls the server for how many updates exist beyond the last known id,
 * stored under "lastknowid". It publishes the result inside the app. onCreate stores the context,
 * connection checker, application and preferences in static fields, and then runs one fetch. Each
 * onStart schedules a PollTask that runs at once and then every 30 seconds. Each tick starts a
 * GetUpdateCount task, which fetches and parses the XML off the main thread and broadcasts the
 * Count text under DISPLAY_ACTION and COUNT. The static getUpdateCount does similar work
 * synchronously and relies on onCreate having filled the static fields.
 */
package com.zalsavel.krishnapradeepias;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateCountService extends Service {
	/**
	 * Static fields, set in onCreate, are shared with the static getUpdateCount and stay null
	 * until the service has been created.
	 */
	static Context context;
	static ConnectionDetector connectionObj;
	public static KPIASApplication kpiasApp;
	static SharedPreferences data_preference;
	/**
	 * Null until the first onStart schedules polling.
	 */
	Timer timmer;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = context.getSharedPreferences("data", MODE_PRIVATE);
		// Fetches once as soon as the service is created, without waiting for a start.
		new GetUpdateCount().execute();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start replaces the polling of the one before, so only one timer runs.
		if (timmer != null) timmer.cancel();
		// A daemon timer thread does not keep the process alive on its own.
		timmer = new Timer(true);
		// poll for the update count every 30 seconds
		timmer.scheduleAtFixedRate(new PollTask(), 0, 30000);
	}

	private class PollTask extends TimerTask {

		@Override
		public void run() {
			// Each tick starts a fresh task, because an AsyncTask instance can execute only once.
			new GetUpdateCount().execute();

		}

	}

	public class GetUpdateCount extends AsyncTask<String, String, String> {

		/**
		 * Holds the Count text or one of the sentinels "nodata", "ex" or "noin".
		 */
		String res;

		@Override
		protected String doInBackground(String... args) {
			if (connectionObj.isConnectingToInternet()) {

				// The default is 0 when no id has been stored; a stored 42 makes the URL end in
				// "updateid=42".
				String str_lastid = "" + data_preference.getInt("lastknowid", 0);
				String url = kpiasApp.URL + kpiasApp.updatescounturl
						+ str_lastid.toString();
				System.out.println(url);

				try {
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(url); // getting XML
					Document doc = parser.getDomElement(xml); // getting DOM
																// element
					NodeList nl = doc.getElementsByTagName("Updates");
					// Only the first Updates element is read; a response without one yields
					// "nodata".
					if (nl.getLength() > 0) {
						Element e = (Element) nl.item(0);
						res = parser.getValue(e, "Count");

					} else {
						res = "nodata";

					}

				} catch (Exception e) {
					// Any failure while fetching or parsing turns into the "ex" sentinel instead
					// of crashing the task.
					e.printStackTrace();
					res = "ex";

				}

			} else {
				res = "noin";

				System.out.println("no internet in service");

			}
			return res;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			// A null result or any sentinel is only logged; any other text, the server's Count
			// value, is broadcast.
			if (res == null || res == "nodata" || res == "ex" || res == "noin") {
				System.out.println("please try again");
			} else {
				Intent intent = new Intent(KPIASApplication.DISPLAY_ACTION);
				intent.putExtra(KPIASApplication.COUNT, res);
				// A local broadcast reaches only receivers registered in this app's process.
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						intent);
			}

		}

	}

	/**
	 * Runs the request on the calling thread and broadcasts the "UpdateCount" action with a
	 * "count" extra. sendBroadcastSync delivers the broadcast to receivers before it returns. A
	 * Count that is not numeric throws in parseInt, and the catch below prints it.
	 */
	public static void getUpdateCount() {
		if (connectionObj.isConnectingToInternet()) {

			String str_lastid = "" + data_preference.getInt("lastknowid", 0);
			String url = kpiasApp.URL + kpiasApp.updatescounturl
					+ str_lastid.toString();
			System.out.println(url);

			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				Element e = (Element) doc.getElementsByTagName("Updates").item(
						0);
				int count = Integer.parseInt(parser.getValue(e, "Count"));
				
				// A negative count is only logged and not broadcast.
				if (count >= 0) {
					System.out.println("New updates" + count);
					Intent intent = new Intent("UpdateCount");
					if (count > 100) {
						count = 99;
					}
					intent.putExtra("count", "" + count);
					LocalBroadcastManager.getInstance(context)
					.sendBroadcastSync(intent);
					System.out.println("message sent");
				} else {
					System.out.println("No updates");
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		} else {

			System.out.println("no internet in service");

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timmer.cancel();
	}

}
