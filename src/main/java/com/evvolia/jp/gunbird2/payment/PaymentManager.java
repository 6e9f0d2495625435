/*
 * Runs in-app billing as one process-wide instance bound to the first Activity passed in. setup
 * connects the client and stores the listeners. querySkuDetails caches details by SKU, and
 * purchase needs that cache to launch a flow. Purchase updates and queryPurchases both pass
 * through handlePurchase, which consumes an item before reporting it. destroy ends the connection
 * and clears the instance, so the next getInstance call builds a new one.
 */
package com.evvolia.jp.gunbird2.payment;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentManager implements PurchasesUpdatedListener {

	/**
	 * Set together with the instance and cleared by destroy, so callers can check for an instance
	 * without creating one.
	 */
	public static boolean initialized = false;
	private static PaymentManager instance;

	private final Activity activity;
	private BillingClient billingClient;
	private SkuDetailsListener skuDetailsListener;
	private PurchaseListener purchaseListener;
	/**
	 * SKUs for querySkuDetails. setSkuList replaces this list rather than copying it.
	 */
	private ArrayList<String> skuList = new ArrayList<String>();
	private final Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

	private PaymentManager(Activity activity) {
		this.activity = activity;
	}

	public static PaymentManager getInstance(Context context) {
		if (instance == null) {
			// The cast requires the context to be an Activity, because the billing flow is
			// launched from it.
			instance = new PaymentManager((Activity) context);
			initialized = true;
		}
		return instance;
	}

	/**
	 * Must run before the query and purchase methods, which all use billingClient and the
	 * listeners. Calling it again replaces both with a new client.
	 */
	public void setup(final BillingSetupListener setupListener, SkuDetailsListener skuListener, PurchaseListener listener) {
		skuDetailsListener = skuListener;
		purchaseListener = listener;
		billingClient = BillingClient.newBuilder(activity).setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				setupListener.onSetupFinished(billingResult);
			}
			@Override
			public void onBillingServiceDisconnected() {
				setupListener.onDisconnected();
			}
		});
	}

	public void setSkuList(ArrayList<String> skus) {
		skuList = skus;
	}

	public void querySkuDetails() {
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
		// The map is never cleared, so details from earlier queries stay usable. The listener is
		// called even when the list is null.
		billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				if (skuDetailsList != null) {
					for (SkuDetails skuDetails : skuDetailsList) {
						skuDetailsMap.put(skuDetails.getSku(), skuDetails);
					}
				}
				skuDetailsListener.onSkuDetails(billingResult, skuDetailsList);
			}
		});
	}

	public void queryPurchases() {
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}
			}
		});
	}

	public void purchase(String sku) {
		SkuDetails skuDetails = skuDetailsMap.get(sku);
		// A SKU with no cached details fails without a launch, and so does a non-OK launch result.
		// A successful launch reports later, through onPurchasesUpdated.
		if (skuDetails == null || billingClient.launchBillingFlow(activity,
				BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
				.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			purchaseListener.onPurchaseFailed();
		}
	}

	public void destroy() {
		// Clearing instance lets getInstance build a fresh manager around a new Activity.
		billingClient.endConnection();
		instance = null;
		initialized = false;
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// A cancelled or failed flow, or an OK result that carries no list, counts as one failure.
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
			purchaseListener.onPurchaseFailed();
			return;
		}
		for (Purchase purchase : purchases) {
			handlePurchase(purchase);
		}
	}

	// The items are consumable: a bought one is consumed before it is reported; a pending one waits.
	private void handlePurchase(final Purchase purchase) {
		if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			return;
		}
		ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		billingClient.consumeAsync(params, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				// The purchase is reported only after the consume succeeds.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					purchaseListener.onPurchased(purchase);
				} else {
					purchaseListener.onPurchaseFailed();
				}
			}
		});
	}
}
