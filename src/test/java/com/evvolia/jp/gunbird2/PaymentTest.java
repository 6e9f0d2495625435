/*
 * Runs PaymentManager through MainActivity against the BillingClient stub. Before each test the
 * six premium SKUs get prices, and the tests check the price string sent to the engine, failed
 * charges, consumption, and purchases delivered at start.
 */
package com.evvolia.jp.gunbird2;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import engine.ShadowMainActivity;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class PaymentTest extends AppTestBase {

	@Before
	public void fillStore() throws JSONException {
		BillingClient.products.clear();
		BillingClient.purchases.clear();
		// The prices are out of SKU order, so the expected string shows they are sorted by value.
		String[] prices = {"$49.99", "$2.99", "$99.99", "$29.99", "$4.99", "$9.99"};
		for (int i = 0; i < prices.length; i++) {
			BillingClient.products.add(new SkuDetails("{\"productId\":\"" + activity.premiumSkus[i] + "\",\"price\":\"" + prices[i] + "\"}"));
		}
	}

	/**
	 * Builds a purchase of SKU index with token "token" plus the index and the given state, as
	 * JSON that Purchase parses.
	 */
	private Purchase bought(int index, int state) throws JSONException {
		return new Purchase("{\"productId\":\"" + activity.premiumSkus[index] + "\",\"purchaseToken\":\"token" + index
				+ "\",\"purchaseState\":" + state + "}", "");
	}

	@Test
	public void pricesReachTheEngineSortedByValue() {
		start();
		assertEquals("$2.99|$4.99|$9.99|$29.99|$49.99|$99.99", ShadowMainActivity.chargePrices);
	}

	@Test
	public void chargeUnpaidOrOutOfRangeFails() {
		start();
		// No purchase is stored, so the flow answers USER_CANCELED and the flag reads 2. After the
		// reset, index 6 lies past the six SKUs and also fails.
		jni.doCharge(0);
		idle();
		assertEquals(2, jni.getIsPremiumItemCodeUser());
		jni.initIsPremiumItemCodeUser();
		jni.doCharge(6);
		idle();
		assertEquals(2, jni.getIsPremiumItemCodeUser());
	}

	@Test
	public void boughtItemIsConsumedAndReported() throws JSONException {
		start();
		BillingClient.purchases.add(bought(2, Purchase.PurchaseState.PURCHASED));
		jni.doCharge(2);
		idle();
		assertEquals(1, jni.getIsPremiumItemCodeUser());
		// The consume removes the purchase from the stub's list, and only then is 1 reported.
		assertEquals(0, BillingClient.purchases.size());
	}

	@Test
	public void unconsumedPurchaseIsDeliveredAtStartAndPendingOneWaits() throws JSONException {
		Purchase pending = bought(1, Purchase.PurchaseState.PENDING);
		BillingClient.purchases.addAll(Arrays.asList(bought(0, Purchase.PurchaseState.PURCHASED), pending));
		start();
		assertEquals(1, jni.getIsPremiumItemCodeUser());
		// Only the PURCHASED one is consumed at start, and the PENDING one stays.
		assertEquals(Arrays.asList(pending), BillingClient.purchases);
	}
}
