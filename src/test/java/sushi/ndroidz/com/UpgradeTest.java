/*
 * Checks the upgrade screen that sits between the level list and play. openUpgrade writes the same
 * value as current and maximum level to preferences, starts the app, then taps Play and the
 * upgrade button. Order names and ingredient icons are read through name() and tinted(), where any
 * colour filter on an icon counts as tinted. At level 5 an unlock popup names the newly opened
 * order; at level 6 none appears. Back and Menu keys leave the screen, and Continue starts play
 * with the new order open.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sushi.ndroidz.com.core.SettingsManager;

public class UpgradeTest extends PlayTestBase {

	void openUpgrade(int level) {
		// commit writes synchronously, so both values are stored before the app starts and reads
		// them.
		prefs().edit().putInt(SettingsManager.PREFS_LEVEL, level).putInt(SettingsManager.PREFS_MAX_LEVEL, level).commit();
		startApp();
		main.findViewById(R.id.menu_play_btn).performClick();
		main.findViewById(R.id.levels_show_upgrade_1).performClick();
	}

	TextView name(int id) {
		return (TextView) main.findViewById(id);
	}

	boolean tinted(int id) {
		return ((ImageView) main.findViewById(id)).getDrawable().getColorFilter() != null;
	}

	@Test
	public void ordersUnlockedBelowTheMaxLevelShowPlainTheOthersTinted() {
		openUpgrade(6);
		String[] names = main.getResources().getStringArray(R.array.order_names);
		assertEquals(names[0], name(R.id.menu_upgrade_item1_tv).getText().toString());
		assertEquals(names[8], name(R.id.menu_upgrade_item9_tv).getText().toString());
		assertEquals(Color.BLACK, name(R.id.menu_upgrade_item2_tv).getCurrentTextColor());
		assertFalse(tinted(R.id.menu_upgrade_item2_ing3));
		// At level 6 the second order shows plain with black text, while the third and ninth
		// orders are still tinted and not black.
		assertNotEquals(Color.BLACK, name(R.id.menu_upgrade_item3_tv).getCurrentTextColor());
		assertTrue(tinted(R.id.menu_upgrade_item3_ing1));
		assertTrue(tinted(R.id.menu_upgrade_item9_ing5));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void reachingAnUpgradeLevelPopsTheUnlockedOrder() {
		openUpgrade(5);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("Unagi maki", ((TextView) popup.findViewById(R.id.unlock_item_name)).getText().toString());
		// The popup shows one icon per ingredient of the unlocked order: the third is visible, the
		// fourth and fifth gone.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.unlock_item_ing3).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.unlock_item_ing4).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.unlock_item_ing5).getVisibility());
		assertFalse(tinted(R.id.menu_upgrade_item2_ing1));
		popup.findViewById(R.id.unlock_item_continue).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void continuePlaysTheLevelWithTheNewOrderBackAndMenuLeave() {
		openUpgrade(5);
		// Back returns to the level list, where level_1_iv exists again.
		press(KeyEvent.KEYCODE_BACK);
		assertNotNull(main.findViewById(R.id.level_1_iv));

		main.findViewById(R.id.levels_show_upgrade_1).performClick();
		press(KeyEvent.KEYCODE_MENU);
		assertNotNull(main.findViewById(R.id.menu_play_btn));

		// Reopens the upgrade screen directly; the Menu key left it for the main menu.
		main.showUpgradeView();
		main.findViewById(R.id.menu_upgrade_continue).performClick();
		game = startSurface();
		assertEquals(5, game.getLevelManager().getLevel());
		// The level keeps 5 and order index 9 is open in play.
		assertTrue(game.getLevelManager().getAvailableOrderBool()[9]);
	}
}
