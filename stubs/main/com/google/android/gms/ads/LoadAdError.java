// Stand-in for Google Mobile Ads, which no registry here serves: see README.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
