// Stand-in for the ad SDK's ad sizes (no ad SDK is served here): only the medium rectangle.
package com.google.ads;

public class AdSize {

	public static final AdSize IAB_MRECT = new AdSize();

	private AdSize() {
	}
}
