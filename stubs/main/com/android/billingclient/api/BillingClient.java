// Stand-in for Play Billing (v4 API), which no registry here serves: see README.
// A store that answers unpaid: only a test adds products, or purchases that the next billing flow or
// queryPurchasesAsync delivers. Answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	public static final List<SkuDetails> products = new ArrayList<>();
	public static final List<Purchase> purchases = new ArrayList<>();

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_UNAVAILABLE = 4;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/**
	 * This stub always reports setup OK and never disconnects, unlike the real client, which binds
	 * to the Play service.
	 */
	public void startConnection(BillingClientStateListener stateListener) {
		main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
	}

	/**
	 * Does nothing here, whereas the real client closes its service connection.
	 */
	public void endConnection() {
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		List<SkuDetails> found = new ArrayList<>();
		for (String sku : params.getSkusList()) {
			for (SkuDetails details : products) {
				if (details.getSku().equals(sku)) found.add(details);
			}
		}
		boolean all = found.size() == params.getSkusList().size();
		main.post(() -> responseListener.onSkuDetailsResponse(
				new BillingResult(all ? BillingResponseCode.OK : BillingResponseCode.ITEM_UNAVAILABLE), all ? found : null));
	}

	/**
	 * Shows no purchase screen. It posts the stored purchases for the SKU, or USER_CANCELED when
	 * there are none, and always returns OK.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		List<Purchase> bought = new ArrayList<>();
		for (Purchase purchase : purchases) {
			if (purchase.getSkus().contains(params.skuDetails.getSku())) bought.add(purchase);
		}
		main.post(() -> listener.onPurchasesUpdated(new BillingResult(bought.isEmpty()
				? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK), bought.isEmpty() ? null : bought));
		return new BillingResult(BillingResponseCode.OK);
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
		List<Purchase> owned = new ArrayList<>(purchases);
		main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
		purchases.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
		main.post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
	}
}
