/*
 * Receives the result of PaymentManager.querySkuDetails. The list may be null when the query finds
 * nothing.
 */
package com.evvolia.jp.gunbird2.payment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {
	void onSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetailList);
}
