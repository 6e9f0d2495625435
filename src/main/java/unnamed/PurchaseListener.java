package unnamed;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
	void onPurchased(Purchase purchase);
	void onPurchaseFailed();
}
