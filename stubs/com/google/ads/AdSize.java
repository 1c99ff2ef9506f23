// Stand-in for the ad SDK's ad sizes (no ad SDK is served here): only the medium rectangle.
package com.google.ads;

public class AdSize {

	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
