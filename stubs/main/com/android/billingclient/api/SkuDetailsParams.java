// Stand-in for Play Billing (v4 API), which no registry here serves: see README.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
	private List<String> skus;

	public static Builder newBuilder() {
		return new Builder();
	}

	public List<String> getSkusList() {
		return skus;
	}

	public static final class Builder {
		private final SkuDetailsParams params = new SkuDetailsParams();

		public Builder setSkusList(List<String> skus) {
			params.skus = skus;
			return this;
		}

		public Builder setType(String type) {
			return this;
		}

		public SkuDetailsParams build() {
			return params;
		}
	}
}
