// Stand-in for the ad SDK's request (no ad SDK is served here): keywords and the testing flag.
package com.google.ads;

import java.util.Set;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR
	}

	private Set<String> keywords;
	private boolean testing;

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
