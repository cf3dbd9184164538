// Stand-in for the Play Store's in-app billing service: every answer is unpaid.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The billing service that the start and the tests register for the
 * "com.android.vending.billing.InAppBillingService.BIND" intent. The user owns nothing, and a
 * purchase cannot start: RESPONSE_CODE 3 is billing unavailable, and no BUY_INTENT is given.
 */
public class UnpaidBillingService extends IInAppBillingService.Stub {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
			String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		return answer;
	}
}
