/*
 * Receives PaymentManager's outcomes: a purchase that has been consumed, or a failure.
 */
package com.evvolia.jp.gunbird2.payment;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
	void onPurchased(Purchase purchase);
	void onPurchaseFailed();
}
