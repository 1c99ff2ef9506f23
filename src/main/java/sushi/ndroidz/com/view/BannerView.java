/*
 * Shows a banner screen with an ad, a progress bar, and continue and buy buttons. show() builds
 * the screen and uses network state to decide whether the countdown starts at once, then requests
 * an ad. The ad callbacks either resume the countdown when an ad arrives or hide the ad and
 * restart it from zero. The Task and both buttons share progressStatus, and when the Task finishes
 * the continue button is enabled. Button clicks are forwarded to the listener given to
 * setListener.
 */
package sushi.ndroidz.com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import sushi.ndroidz.com.R;

public class BannerView {
	public interface IBannerListener {
		public void onButtonClicked(Button button);
	}

	private Activity activity;
	private Button continueButton;
	/**
	 * Shared progress value, from 0 up to 101: written by show, the continue button,
	 * setButtonEnabled and startProgress, and advanced by Task on its background thread.
	 */
	protected int progressStatus;
	private ProgressBar progressBar;
	private AdView adView;
	private Task task;
	private IBannerListener listener;

	private final static int ACTIVE_BUTTON_TEXT_COLOR = Color.WHITE;
	private final static int INACTIVE_BUTTON_TEXT_COLOR = 0xffc0c0c0;

	public BannerView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Needs show() first, since continueButton is looked up there. Enabling sets progressStatus to
	 * 100, so a running Task steps once more to 101 and leaves its loop.
	 */
	public void setButtonEnabled(boolean value) {
		continueButton.setEnabled(value);
		if (value) {
			progressStatus = 100;
			continueButton.setTextColor(ACTIVE_BUTTON_TEXT_COLOR);
		} else {
			continueButton.setTextColor(INACTIVE_BUTTON_TEXT_COLOR);
		}
	}

	/**
	 * Starts a new Task on each call; the Task reads progressStatus rather than its argument, so
	 * counting goes on from whatever shared value is current.
	 */
	public void startProgress(final int progress) {
		progressStatus = progress;
		Task t = new Task();
		t.execute(progress);
	}

	public void show() {
		activity.setContentView(R.layout.banner);

		progressStatus = 0;
		progressBar = (ProgressBar) activity.findViewById(R.id.banner_view_pb);
		continueButton = (Button) activity
				.findViewById(R.id.banner_view_continue_button);
		Button buyButton = (Button) activity
				.findViewById(R.id.banner_view_buy_button);
		try {
			ConnectivityManager connec = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = connec.getActiveNetworkInfo();
			if (net == null)
				net = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (net == null)
				net = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Without a connection no ad will arrive, so start the countdown right away
			if (net != null
					&& net.getState() != NetworkInfo.State.CONNECTED
					&& net.getState() != NetworkInfo.State.CONNECTING) {
				startProgress(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			startProgress(0);
		}

		// After startProgress(0), progressStatus is 0 here, so the button stays disabled until the
		// Task ends.
		if (progressStatus >= 100)
			setButtonEnabled(true);
		else
			setButtonEnabled(false);

		// Both handlers call the listener without a null check, so setListener must be called
		// before the user can click.
		continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressStatus = 100;
				listener.onButtonClicked((Button) v);
			}
		});
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onButtonClicked((Button) v);
			}
		});
		loadAds();
	}

	private void loadAds() {
		// Chooses one of two ad unit ids by whether the current time in milliseconds is even or
		// odd.
		if (System.currentTimeMillis() % 2==0)
			adView = new AdView(activity, AdSize.IAB_MRECT, "YOUR_AD_UNIT_ID_1");
		else
			adView = new AdView(activity, AdSize.IAB_MRECT, "YOUR_AD_UNIT_ID_2");

		LinearLayout layout = (LinearLayout) this.activity
				.findViewById(R.id.adview);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		Set<String> set = new HashSet<String>();
		String data = this.activity.getResources()
				.getString(R.string.banner_keywords);
		// Keywords come from a comma-separated string resource; the set drops duplicate tokens and
		// keeps each token as written, spaces included.
		StringTokenizer token = new StringTokenizer(data, ",");
		while (token.hasMoreElements()) {
			String keyword = token.nextToken();
			set.add(keyword);
		}
		adRequest.setKeywords(set);
		adRequest.setTesting(true);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad ad) {

			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				adView.setVisibility(View.GONE);
				startProgress(0);
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			}

			@Override
			public void onLeaveApplication(Ad ad) {

			}

			@Override
			public void onPresentScreen(Ad ad) {

			}

			@Override
			public void onReceiveAd(Ad ad) {
				adView.setVisibility(View.VISIBLE);
				// Resumes the countdown from the current value instead of restarting it.
				startProgress(progressStatus);
			}
		});
	}

	public void setListener(IBannerListener listener) {
		this.listener = listener;
	}

	private class Task extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Ignores startValue; starting from progressStatus 0, the loop runs 101 times with a 100
		 * ms sleep each, about ten seconds, and ends at 101.
		 */
		protected Integer doInBackground(Integer... startValue) {
			while (progressStatus <= 100) {
				progressBar.setProgress(progressStatus);
				progressStatus++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread once the loop ends, which is where the button gets enabled.
		 */
		protected void onPostExecute(Integer result) {
			setButtonEnabled(true);
		}
	}
}
