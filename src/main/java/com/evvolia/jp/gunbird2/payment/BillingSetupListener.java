/*
 * Callback for PaymentManager.setup: it relays the billing connection's setup result, or the loss
 * of that connection.
 */
package com.evvolia.jp.gunbird2.payment;

import com.android.billingclient.api.BillingResult;

public interface BillingSetupListener {
	void onSetupFinished(BillingResult billingResult);
	void onDisconnected();
}
