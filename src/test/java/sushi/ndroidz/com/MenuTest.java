/*
 * Tests of the main menu and of what the activity does around it: the splash, the wake lock, the
 * screen stored at a pause, the sound and music toggles, the store link and the free version's
 * level cap. Each test launches through startApp, which already waits for the splash to end. It
 * then clicks views, sends keys or drives the activity controller through its lifecycle. Results
 * are checked through views, stored preferences, the shadowed wake lock and dialogs, or the next
 * started intent.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.widget.SplashView;

public class MenuTest extends AppTestBase {

	@Test
	public void firstStartShowsSplashThenMenu() {
		startApp();
		assertNotNull(main.findViewById(R.id.menu_play_btn));
		System.out.println("Reached the first screen: main menu");
	}

	@Test
	public void theSplashFinishesOnceHoweverOftenItIsDrawnBeforeItsFadeStarts() throws Exception {
		startApp();
		// A second splash, inflated outside the window, counts how many times its finish callback
		// is called.
		SplashView splash = (SplashView) main.getLayoutInflater().inflate(R.layout.splash, null);
		int[] finished = {0};
		splash.setOnSplashFinish(() -> finished[0]++);
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Three draws made before the fade starts must still finish it just once.
		for (int i = 0; i < 3; i++) {
			splash.draw(canvas);
		}
		waitFor(() -> finished[0] > 0);
		// After the first finish, the sleep and a further idle give any extra finish time to
		// arrive before the count must be exactly 1.
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(1, finished[0]);
	}

	@Test
	public void theScreenIsKeptOnAgainWhenTheStoppedAppComesBack() {
		startApp();
		// The latest wake lock is held while the activity is resumed, released on stop and held
		// again after restart and resume.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause().stop();
		assertFalse(lock.isHeld());
		controller.restart().resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void laterStartShowsTheScreenStoredAtThePause() {
		startApp();
		main.findViewById(R.id.menu_scores_btn).performClick();
		controller.pause().stop();
		// Stopping stores the screen on show, here the medal screen.
		assertEquals(Main.ACHIEVEMENTS_VIEW, prefs().getInt(SettingsManager.PREFS_EXIT_VIEW, 0));

		startApp();
		// The next launch opens the medal screen in place of the menu.
		assertNotNull(main.findViewById(R.id.achievement_24));
		assertEquals(null, main.findViewById(R.id.menu_play_btn));
	}

	@Test
	public void soundAndMusicTogglesFlipIconLabelAndSetting() {
		startApp();
		View sound = main.findViewById(R.id.menu_sound_button);
		int onColor = centre(sound);
		// The label names the action a click would take: sound_off while sound is on.
		assertEquals(main.getString(R.string.sound_off), text(R.id.menu_sound_tv));

		main.findViewById(R.id.menu_sound_click).performClick();
		assertFalse(prefs().getBoolean(SettingsManager.PREFS_SOUND, true));
		assertEquals(main.getString(R.string.sound_on), text(R.id.menu_sound_tv));
		assertTrue(onColor != centre(sound));

		// A second click brings back both the setting and the original icon.
		main.findViewById(R.id.menu_sound_click).performClick();
		assertTrue(prefs().getBoolean(SettingsManager.PREFS_SOUND, false));
		assertEquals(onColor, centre(sound));

		View music = main.findViewById(R.id.menu_music_button);
		int musicOn = centre(music);
		main.findViewById(R.id.menu_music_click).performClick();
		assertFalse(prefs().getBoolean(SettingsManager.PREFS_MUSIC, true));
		assertEquals(main.getString(R.string.music_on), text(R.id.menu_music_tv));
		assertTrue(musicOn != centre(music));
	}

	@Test
	public void buyFullVersionOpensTheStorePageAndCloses() {
		startApp();
		main.findViewById(R.id.menu_buy_full_btn).performClick();
		assertStorePageOpenedAndClosed();
	}

	@Test
	public void freeVersionCapsTheLevelAndOffersTheFullVersion() {
		prefs().edit().putInt(SettingsManager.PREFS_LEVEL, 14).putInt(SettingsManager.PREFS_MAX_LEVEL, 14).commit();
		startApp();
		// A stored level above 13 is lowered to 13 at start, and the offer dialog is shown.
		assertEquals(13, prefs().getInt(SettingsManager.PREFS_MAX_LEVEL, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Closing the dialog leaves the app running.
		dialog.findViewById(R.id.dialog_button).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		// Showing the menu again raises the offer, and its buy button goes to the store.
		main.showMenu();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_buy_button).performClick();
		assertStorePageOpenedAndClosed();
	}

	@Test
	public void backOnTheMenuClosesTheApp() {
		startApp();
		press(KeyEvent.KEYCODE_BACK);
		// Back on the menu finishes the activity.
		assertTrue(main.isFinishing());
	}

	private void assertStorePageOpenedAndClosed() {
		// The next started activity is a view intent on the store URI, and the activity is
		// finishing.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=sushifull.ndroidz.com", store.getDataString());
		assertTrue(main.isFinishing());
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int centre(View v) {
		BitmapDrawable d = (BitmapDrawable) v.getBackground();
		// Reads the centre pixel of the view's background bitmap, which changes with the toggle.
		return d.getBitmap().getPixel(d.getBitmap().getWidth() / 2, d.getBitmap().getHeight() / 2);
	}
}
