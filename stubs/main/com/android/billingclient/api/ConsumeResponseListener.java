// Stand-in for Play Billing (v4 API), which no registry here serves: see README.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
