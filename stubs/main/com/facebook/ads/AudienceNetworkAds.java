// Stand-in for Meta Audience Network, an ad service that can't be had here: see README.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
	public static void initialize(Context context) {
	}
}
