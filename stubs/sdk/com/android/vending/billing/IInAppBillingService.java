// Stand-in for the Play Store's in-app billing service interface: no store is reached.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The billing calls the screens make on the service they bind to. The stand-in's own service,
 * UnpaidBillingService, answers unpaid.
 */
public interface IInAppBillingService extends IInterface {

	Bundle getBuyIntent(int apiVersion, String packageName, String sku,
			String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) throws RemoteException;

	/**
	 * The binder side of the service. Only a service in the same process is reached: there is no
	 * proxy to a store in another process.
	 */
	public static abstract class Stub extends Binder implements
			IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The binder itself when it is a billing service, else null.
		 */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IInAppBillingService) {
				return (IInAppBillingService) iin;
			}
			if (obj instanceof IInAppBillingService) {
				return (IInAppBillingService) obj;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
