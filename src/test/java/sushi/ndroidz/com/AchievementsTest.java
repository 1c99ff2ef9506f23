/*
 * Robolectric tests of the medal screen and of counter bookkeeping during play. Each test first
 * seeds the comma-separated counters in the shared preferences. The screen test then checks what
 * each medal image shows by comparing bitmap pixels. The play test serves one full order and then
 * forces the level to end, so the counters are written back.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import sushi.ndroidz.com.core.GameController;
import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.Machine;

public class AchievementsTest extends PlayTestBase {

	/**
	 * Reads the centre pixel of an ImageView's bitmap, so two medals count as the same image when
	 * these pixels match. It throws ClassCastException if the drawable is not a BitmapDrawable.
	 */
	int pixel(int id) {
		Bitmap b = ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void earnedMedalsShowTheRestStayClosedAndATapShowsOneLarge() {
		// Counter 0 has reached its bronze threshold, counter 2 its gold one.
		prefs().edit().putString(SettingsManager.PREFS_ACHIEVEMENTS_COUNTERS, "10,0,200,0,0,0,0,0,0,0,").commit();
		// The counters are committed before the launch so the app reads them when it starts.
		startApp();
		main.findViewById(R.id.menu_scores_btn).performClick();

		// The reference images: achievement_2 stays closed, achievement_1 is bronze from counter 0
		// and achievement_9 is gold from counter 2.
		int closed = pixel(R.id.achievement_2);
		int bronze = pixel(R.id.achievement_1);
		int gold = pixel(R.id.achievement_9);
		assertNotEquals(closed, bronze);
		assertNotEquals(bronze, gold);
		assertNotEquals(closed, gold);
		// A counter still at zero leaves its medal closed.
		assertEquals(closed, pixel(R.id.achievement_24));
		// A gold threshold earns the bronze and silver medals below it too.
		assertEquals(bronze, pixel(R.id.achievement_7));
		// The medal between 7 and 9 matches neither bronze nor gold, so it shows the third image,
		// earned under the same counter.
		assertNotEquals(bronze, pixel(R.id.achievement_8));
		assertNotEquals(gold, pixel(R.id.achievement_8));

		String[] texts = main.getResources().getStringArray(R.array.achievements_texts);
		TextView current = (TextView) main.findViewById(R.id.current_achievement_tv);
		main.findViewById(R.id.achievement_1).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.current_achievement_iv).getVisibility());
		// A tap on an earned medal shows the large image and the text at its index: achievement_1
		// maps to texts[0].
		assertEquals(texts[0], current.getText().toString());
		main.findViewById(R.id.achievement_2).performClick();
		// A closed medal shows the shared achievement_close text instead of its own.
		assertEquals(main.getString(R.string.achievement_close), current.getText().toString());

		press(KeyEvent.KEYCODE_BACK);
		assertNotNull(main.findViewById(R.id.menu_play_btn));
	}

	@Test
	public void servingTheClientThatReachesAThresholdShowsTheBannerAndTheLevelEndStoresCounters() {
		// One served guest short of the first guests' medal.
		prefs().edit().putString(SettingsManager.PREFS_ACHIEVEMENTS_COUNTERS, "0,0,0,0,0,24,0,0,0,0,").commit();
		// play waits until the ready/go countdown is over before any tap.
		play(1);
		Client c = seatedClient();
		tap(G1);
		tap(c);
		tap(G5);
		tap(c);
		tap(TEA);
		tap(CHOICE_2);
		Machine tea = game.getMachines().get(0);
		// Tea can only be carried once the machine reports a full glass. The next tap on the
		// client hands it over and the second collects the money.
		waitFor(tea::isFullGlass);
		tap(TEA);
		tap(c);
		tap(c);
		// Payment pushes counter 5 to its threshold, which shows up as the message state.
		waitFor(() -> game.getStateGame() == GameController.STATE_MESSAGE);

		// Moving the clock to the level's length and setting every remaining guest's wait time to
		// 1 ends the level without more play.
		game.setCurrentLevelTime(game.getLevelManager().getLevelTime());
		for (Client other : game.getClients()) {
			other.setWaitTime(1);
		}
		waitFor(() -> game.getStateGame() == GameController.STATE_GAME_OVER);
		String counters = prefs().getString(SettingsManager.PREFS_ACHIEVEMENTS_COUNTERS, "");
		// Only the counters this serve touched rise: index 5 goes from 24 to 25, indices 1 and 2
		// from 0 to 1, and index 0 stays 0.
		assertTrue(counters, counters.startsWith("0,1,1,0,0,25,"));
	}
}
