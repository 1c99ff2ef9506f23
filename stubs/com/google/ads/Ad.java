// Stand-in for the ad SDK's Ad type (no ad SDK is served here): only what BannerView uses.
package com.google.ads;

public interface Ad {
}
