// Stand-in for Google Mobile Ads, which no registry here serves: see README.
// load() delivers the ad on the main looper, or fails when the ad unit id is empty.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
	public void onAdLoaded(AdT ad) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}

	public static <AdT> void load(String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId.isEmpty()) {
				callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
			} else {
				callback.onAdLoaded(ad);
			}
		});
	}
}
