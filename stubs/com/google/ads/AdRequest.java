// Stand-in for the ad SDK's request (no ad SDK or ad server is here): it takes the keywords and
// the testing flag, which no server reads.
package com.google.ads;

import java.util.Set;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}

	/**
	 * The body is empty here, while the SDK's request keeps the keywords to send.
	 */
	public void setKeywords(Set<String> keywords) {
	}

	public void setTesting(boolean testing) {
	}
}
