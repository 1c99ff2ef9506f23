/*
 * Tests of the banner shown between levels. openBanner stores the banner as the screen at the last
 * pause, so startApp reopens it. The tests then check its progress bar, where Continue leads at
 * each level, and where Buy sends the user.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Test;

import sushi.ndroidz.com.core.SettingsManager;

public class BannerTest extends AppTestBase {

	/**
	 * Fetched again after showBannerView, so the button on the new screen is the one clicked.
	 */
	Button continueButton;

	/** The banner was the screen at the last pause, so the start shows it again. */
	void openBanner(int level) {
		prefs().edit().putInt(SettingsManager.PREFS_LEVEL, level).putInt(SettingsManager.PREFS_MAX_LEVEL, level)
				.putInt(SettingsManager.PREFS_EXIT_VIEW, Main.BANNER_VIEW).commit();
		startApp();
		continueButton = (Button) main.findViewById(R.id.banner_view_continue_button);
	}

	@Test
	public void withNoAdTheProgressRunsFullAndEnablesContinue() {
		openBanner(4);
		// Continue starts disabled and is enabled only after the progress bar reaches 100; waitFor
		// polls for up to twenty seconds.
		assertFalse(continueButton.isEnabled());
		waitFor(continueButton::isEnabled);
		assertEquals(100, ((ProgressBar) main.findViewById(R.id.banner_view_pb)).getProgress());
	}

	@Test
	public void continueStartsTheNextLevelOrTheUpgradeScreenAtAnUpgradeLevel() {
		openBanner(4);
		waitFor(continueButton::isEnabled);
		continueButton.performClick();
		assertNotNull(main.findViewById(R.id.gameView));

		main.showBannerView();
		// The level is written after the banner opens but before Continue, so the click reads
		// level 5 and goes to the upgrade screen.
		prefs().edit().putInt(SettingsManager.PREFS_LEVEL, 5).putInt(SettingsManager.PREFS_MAX_LEVEL, 5).commit();
		continueButton = (Button) main.findViewById(R.id.banner_view_continue_button);
		waitFor(continueButton::isEnabled);
		continueButton.performClick();
		assertNotNull(main.findViewById(R.id.menu_upgrade_continue));
	}

	@Test
	public void buyOpensTheStorePageAndBackDoesNothing() {
		openBanner(4);
		// Back is consumed (returns true), yet the activity keeps running with the banner still
		// shown.
		assertTrue(press(KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertNotNull(main.findViewById(R.id.banner_view_pb));

		main.findViewById(R.id.banner_view_buy_button).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=sushifull.ndroidz.com", store.getDataString());
		// Opening the store page also finishes the activity.
		assertTrue(main.isFinishing());
	}
}
