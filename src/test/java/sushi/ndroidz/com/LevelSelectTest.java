/*
 * Tests of the level select. openLevels seeds the current level, the highest unlocked level and
 * two stored bests, then opens the screen from the menu. It takes the paging LevelView as the
 * content's first child. Tiles and stars are compared by a pixel near the bottom of their bitmaps,
 * and pages by the view's horizontal scroll in whole widths. Touches go straight to the views and
 * are followed by idling the main looper. settle moves the looper three seconds ahead before
 * reading computeScroll, so a page's scroll has come to rest.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.view.LevelView;

public class LevelSelectTest extends AppTestBase {

	LevelView levels;

	void openLevels(int maxLevel) {
		prefs().edit().putInt(SettingsManager.PREFS_LEVEL, 1).putInt(SettingsManager.PREFS_MAX_LEVEL, maxLevel)
				// Level 1 at its goal (bronze), level 2 two ranges above it (gold).
				.putInt(SettingsManager.PREFS_LEVEL_MONEY + 1, 50)
				.putInt(SettingsManager.PREFS_LEVEL_MONEY + 2, 60 + 2 * 24).commit();
		startApp();
		main.findViewById(R.id.menu_play_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The paging view is the first child of the activity's content frame.
		levels = (LevelView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void unlockedLevelsShowTheirNumberAndStarsLockedOnesNeither() {
		openLevels(5);
		// With level 5 as the highest, level 1 gives the unlocked tile's pixel and level 6 the
		// locked one's.
		int green = pixel(R.id.level_1_iv), white = pixel(R.id.level_6_iv);
		assertEquals(green, pixel(R.id.level_5_iv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.level_5_tv).getVisibility());
		assertEquals("5", ((TextView) main.findViewById(R.id.level_5_tv)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.level_6_tv).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.level_6_star_1).getVisibility());
		assertNotEquals(green, white);

		// Level 2 at gold lights its third star, and level 3, with no stored best, leaves its
		// first unlit. Level 1 at its goal lights only one star.
		int lit = pixel(R.id.level_2_star_3), unlit = pixel(R.id.level_3_star_1);
		assertNotEquals(lit, unlit);
		assertEquals(lit, pixel(R.id.level_1_star_1));
		assertEquals(unlit, pixel(R.id.level_1_star_2));
		assertEquals(lit, pixel(R.id.level_2_star_1));
		assertEquals(lit, pixel(R.id.level_2_star_2));

		// Each of the three pages shows 158, the sum of the stored bests 50 and 108 (60 + 2 * 24).
		for (int id : new int[] {R.id.levels_money_count_tv_1, R.id.levels_money_count_tv_2, R.id.levels_money_count_tv_3}) {
			assertEquals("158", ((TextView) main.findViewById(id)).getText().toString());
		}
	}

	@Test
	public void arrowsAndFlingsPageFromTheMaxLevelsPage() {
		// With 13 levels unlocked, the select opens on its second page, one width in.
		openLevels(13);
		int width = levels.getWidth();
		assertEquals(width, levels.getScrollX());

		// Each arrow's id ends in its page number: right on page 2 goes to page 3, and two lefts
		// from there reach page 1.
		main.findViewById(R.id.levels_arrow_right_2).performClick();
		settle();
		assertEquals(2 * width, levels.getScrollX());
		main.findViewById(R.id.levels_arrow_left_3).performClick();
		settle();
		main.findViewById(R.id.levels_arrow_left_2).performClick();
		settle();
		assertEquals(0, levels.getScrollX());

		// A quick swipe to the left, below the tiles, turns to the next page.
		long t = SystemClock.uptimeMillis();
		int y = levels.getHeight() - 5;
		levels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		levels.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
		// 200 px in 20 ms counts as a fling, which turns from page 1 to page 2.
		levels.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
		settle();
		assertEquals(width, levels.getScrollX());

		// A slow drag released short of half a page snaps back from where the finger left it.
		t = SystemClock.uptimeMillis();
		levels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		levels.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 250, y, 0));
		levels.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 200, y, 0));
		// 100 px over 1500 ms is a slow drag, and right after the release the scroll still follows
		// the finger at width + 100. That is short of half a page, so it settles back at width.
		levels.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 200, y, 0));
		levels.computeScroll();
		assertEquals(width + 100, levels.getScrollX());
		settle();
		assertEquals(width, levels.getScrollX());
	}

	@Test
	public void tappingAnUnlockedLevelStartsItALockedOneDoesNothing() {
		openLevels(5);
		// Level 6 is above the highest unlocked level, so touching it opens no game view.
		touch(R.id.level_6_iv);
		assertNull(main.findViewById(R.id.gameView));
		touch(R.id.level_3_iv);
		assertNotNull(main.findViewById(R.id.gameView));
		// The started level becomes the stored current level.
		assertEquals(3, prefs().getInt(SettingsManager.PREFS_LEVEL, 0));
	}

	@Test
	public void upgradeButtonOpensTheUpgradeScreenAndBackReturnsToTheMenu() {
		openLevels(5);
		press(KeyEvent.KEYCODE_BACK);
		assertNotNull(main.findViewById(R.id.menu_play_btn));

		main.findViewById(R.id.menu_play_btn).performClick();
		// The upgrade button on the first page.
		main.findViewById(R.id.levels_show_upgrade_1).performClick();
		assertNotNull(main.findViewById(R.id.menu_upgrade_continue));
	}

	private void settle() {
		// idleFor moves the looper's clock ahead, which runs posted work and ends running scroll
		// animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		levels.computeScroll();
	}

	private void touch(int id) {
		View v = main.findViewById(id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int pixel(int id) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable();
		// Samples the centre column two rows above the bottom of the bitmap.
		return d.getBitmap().getPixel(d.getBitmap().getWidth() / 2, d.getBitmap().getHeight() - 2);
	}
}
