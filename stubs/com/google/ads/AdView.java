// Stand-in for the ad SDK's ad view (no ad SDK or ad server is here): an empty view that answers
// every request, once its caller has gone on to set the listener, with "no ad received".
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {

	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/**
	 * This always fails with NO_FILL here, while the SDK's view requests an ad from the server.
	 */
	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
