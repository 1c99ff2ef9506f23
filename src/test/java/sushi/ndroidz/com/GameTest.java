/*
 * End-to-end tests of levels played on the 480x320 test surface. Each test opens or plays a level
 * through PlayTestBase and drives it with taps at board coordinates. It reads results straight
 * from the GameController, its LevelManager, clients and machines. Several tests shortcut time by
 * setting the level clock or a client's wait time, then wait for the state to move between
 * message, play, pause and game over. Stored bests, unlocks and settings are checked in the shared
 * preferences.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import sushi.ndroidz.com.core.BitmapManager;
import sushi.ndroidz.com.core.GameController;
import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.Machine;
import sushi.ndroidz.com.objects.OrderIngredients;

public class GameTest extends PlayTestBase {

	@Test
	public void levelLoadsCountsReadyGoThenClientsBringTheLevelsOrders() {
		open(1);
		// The load handler has decoded every game bitmap, and the ready/go countdown is running.
		assertNotNull(BitmapManager.getInstance().pauseButtonPressedBgBmp);
		// Right after loading the state is the countdown's message state, and play follows it on
		// its own.
		assertEquals(GameController.STATE_MESSAGE, game.getStateGame());
		waitFor(() -> game.getStateGame() == GameController.STATE_PLAY);

		// Level 1 has the tea machine only, and its first client wants zushi, ebi and the second tea.
		assertEquals(1, game.getMachines().size());
		assertNotNull(machine(OrderIngredients.TEA));
		Client first = seatedClient();
		assertEquals(Arrays.asList(OrderIngredients.ZUSHI_G1, OrderIngredients.EBI_G5), first.getOrder().getFood());
		assertEquals(OrderIngredients.TEA_D2, first.getOrder().getDrink());
		// 15 is the order's price; after the serve it splits into 10 for food and 5 for drinks.
		assertEquals(15, first.getMoney());

		// No nori tile at level 1: tapping its cell and then the client adds nothing.
		tap(G2);
		tap(first);
		assertTrue(first.getCurrentOrder().getFood().isEmpty());
	}

	@Test
	public void servingBuildsTheOrderAWrongItemCostsTimeAndTheFinishedOrderIsPaid() {
		play(1);
		Client c = seatedClient();
		tap(G1);
		tap(c);
		assertEquals(List.of(OrderIngredients.ZUSHI_G1), c.getCurrentOrder().getFood());

		// A repeated ingredient puts the client in the error state and takes at least 5000 off its
		// wait time. The order built so far is left unchanged.
		int waitBefore = c.getWaitTime();
		tap(G1);
		tap(c);
		assertEquals(Client.STATE_ERROR_INGREDIENT, c.getState());
		assertTrue(c.getWaitTime() <= waitBefore - 5000);
		assertEquals(List.of(OrderIngredients.ZUSHI_G1), c.getCurrentOrder().getFood());
		// Serving can go on only after the client returns to waiting.
		waitFor(() -> c.getState() == Client.STATE_WAIT);

		tap(G5);
		tap(c);
		tap(TEA);
		tap(CHOICE_2);
		Machine tea = machine(OrderIngredients.TEA);
		waitFor(tea::isFullGlass);
		tap(TEA);
		tap(c);
		assertEquals(Client.STATE_GET_MONEY, c.getState());
		// The handed-over drink completes the order, so the client waits to pay and the machine no
		// longer holds a glass.
		assertFalse(tea.isGlass());

		tap(c);
		assertEquals(Client.STATE_SERVED, c.getState());
		// The till gains the price plus the client's bonus, which is more than 1 here.
		assertEquals(15 + c.getMoneyBonus(), game.getLevelManager().getCurrentMoney());
		assertTrue(c.getMoneyBonus() > 1);
		waitFor(() -> !game.getClients().contains(c));
		// The food and drinks totals are read only after the client leaves, and they hold the base
		// price alone: 10 + 5 = 15, without the bonus.
		assertEquals(10, game.getLevelManager().getFoodMoney());
		assertEquals(5, game.getLevelManager().getDrinksMoney());
	}

	@Test
	public void machinesOpenTheirSelectorPourAndTheBinEmptiesWhatIsHeld() {
		// Level 25 has all three machines, unlike level 1's single tea machine.
		play(25);
		Machine beer = machine(OrderIngredients.BEER), sake = machine(OrderIngredients.SAKE), tea = machine(OrderIngredients.TEA);
		assertEquals(3, game.getMachines().size());

		tap(BEER);
		tap(CHOICE_2);
		// A choice starts pouring at once: the machine is active with its drink set, but its glass
		// is not yet full.
		assertEquals(OrderIngredients.BEER_B2, beer.getDrinkType());
		assertTrue(beer.isActive());
		assertFalse(beer.isFullGlass());

		tap(SAKE);
		tap(CHOICE_1);
		assertEquals(OrderIngredients.SAKE_S1, sake.getDrinkType());

		// The selector's close button shuts it without pouring.
		tap(TEA);
		tap(main.gameView, 400, 100);
		assertFalse(tea.isGlass());

		waitFor(beer::isFullGlass);
		tap(BEER);
		// Tapping a machine with a full glass selects that glass, and the bin then empties the
		// machine.
		assertTrue(beer.isSelected());
		tap(BIN);
		assertFalse(beer.isGlass());

		// A held ingredient is dropped by the bin: the client then gets nothing.
		Client c = seatedClient();
		tap(G1);
		tap(BIN);
		tap(c);
		assertTrue(c.getCurrentOrder().getFood().isEmpty());
	}

	@Test
	public void timeRunsDownTheGoalBannerShowsOnceAndAnUnservedClientLeavesUnpaid() {
		play(1);
		long remain = game.getRemainLevelTime();
		Client c = seatedClient();
		// The level clock already runs while the first guest is being seated.
		assertTrue(game.getRemainLevelTime() < remain);

		// Setting the money to the goal raises the message state once, after which play resumes.
		game.getLevelManager().setCurrentMoney(game.getLevelManager().getLevelMoney());
		waitFor(() -> game.getStateGame() == GameController.STATE_MESSAGE);
		waitFor(() -> game.getStateGame() == GameController.STATE_PLAY);

		// A wait time of 1 makes the client leave. The money stays at the goal, so nothing was
		// paid, and the level goes on.
		c.setWaitTime(1);
		waitFor(() -> !game.getClients().contains(c));
		assertEquals(game.getLevelManager().getLevelMoney(), game.getLevelManager().getCurrentMoney());
		assertEquals(GameController.STATE_PLAY, game.getStateGame());
	}

	@Test
	public void aPassStoresTheBestUnlocksTheNextLevelAndContinuesToTheBanner() {
		open(2);
		endLevelWith(200);
		// A pass stores 200 as level 2's best, unlocks level 3 and earns medal 3.
		assertEquals(200, prefs().getInt(SettingsManager.PREFS_LEVEL_MONEY + 2, 0));
		assertEquals(3, prefs().getInt(SettingsManager.PREFS_MAX_LEVEL, 0));
		assertEquals(3, game.getLevelManager().getCurrentMedal());

		// Replay steps back to the level just passed and counts ready/go again.
		tap(LEFT_BUTTON);
		assertEquals(2, prefs().getInt(SettingsManager.PREFS_LEVEL, 0));
		assertEquals(GameController.STATE_MESSAGE, game.getStateGame());

		// Sixty ends this second run below the stored best.
		endLevelWith(60);
		// The best stays; level 3 is an upgrade level reached for the first time.
		assertEquals(200, prefs().getInt(SettingsManager.PREFS_LEVEL_MONEY + 2, 0));
		tap(RIGHT_BUTTON);
		assertNotNull(main.findViewById(R.id.menu_upgrade_continue));
	}

	@Test
	public void continueAfterAnOrdinaryPassOpensTheBanner() {
		open(1);
		// After a pass at an ordinary level, the right cheque button leads to the banner.
		endLevelWith(100);
		tap(RIGHT_BUTTON);
		assertNotNull(main.findViewById(R.id.banner_view_pb));
	}

	@Test
	public void aFailOffersReplayAndMenuBackToTheLevelSelect() {
		open(1);
		// Ten fails level 1: no level is unlocked and no best is stored, and the right button
		// returns to the level select.
		endLevelWith(10);
		assertEquals(1, prefs().getInt(SettingsManager.PREFS_MAX_LEVEL, 0));
		assertEquals(0, prefs().getInt(SettingsManager.PREFS_LEVEL_MONEY + 1, 0));
		tap(RIGHT_BUTTON);
		assertNotNull(main.findViewById(R.id.level_1_iv));
	}

	@Test
	public void phaseWindowsComeBeforeLeavingAfterLevel12AndTheFinalWindowAfter36() {
		open(12);
		endLevelWith(1000);
		tap(RIGHT_BUTTON);
		// The first Continue raises the phase window; its Continue is centred on the cheque.
		assertNotNull(main.findViewById(R.id.gameView));
		tap(main.gameView, 240, 276);
		// The phase window's own Continue then leads on to the banner.
		assertNotNull(main.findViewById(R.id.banner_view_pb));

		// Called directly so the first game's thread finishes its cleanup before level 36 loads.
		stopGame();
		open(36);
		endLevelWith(2000);
		tap(RIGHT_BUTTON);
		// At level 36 the first right tap only opens the final window. Its second tap marks the
		// game completed and shows the level select.
		assertFalse(prefs().getBoolean(SettingsManager.PREFS_GAME_COMPLETED, false));
		tap(RIGHT_BUTTON);
		assertTrue(prefs().getBoolean(SettingsManager.PREFS_GAME_COMPLETED, false));
		assertNotNull(main.findViewById(R.id.level_36_iv));
	}

	@Test
	public void pauseOffersContinueSoundMusicAndMenu() {
		play(1);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(GameController.STATE_PAUSE, game.getStateGame());
		// Captured while paused, so the later check proves that the toggles left the clock still.
		long remain = game.getRemainLevelTime();

		tap(PAUSE_SOUND);
		assertFalse(prefs().getBoolean(SettingsManager.PREFS_SOUND, true));
		tap(PAUSE_MUSIC);
		assertFalse(prefs().getBoolean(SettingsManager.PREFS_MUSIC, true));
		assertEquals(remain, game.getRemainLevelTime());

		tap(PAUSE_CONTINUE);
		assertEquals(GameController.STATE_PLAY, game.getStateGame());

		// The menu key pauses the game as well as back.
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(GameController.STATE_PAUSE, game.getStateGame());
		tap(PAUSE_MENU);
		assertNotNull(main.findViewById(R.id.menu_play_btn));
	}

	@Test
	public void leavingMidLevelSavesAndTheNextStartOfThatLevelRestoresItOnce() {
		play(1);
		Client c = seatedClient();
		tap(G1);
		tap(c);
		tap(TEA);
		tap(CHOICE_2);
		game.getLevelManager().setCurrentMoney(23);
		// At least a second of level time must pass, so the restored clock is checked against a
		// non-zero value.
		waitFor(() -> game.getCurrentLevelTime() > 1000);
		long time = game.getCurrentLevelTime();
		// The host destroys the surface when the app goes to the background.
		stopGame();
		// Pausing and stopping the activity saves the level in progress.
		controller.pause().stop();

		startApp();
		game = startSurface();
		assertEquals(23, game.getLevelManager().getCurrentMoney());
		// The restored clock starts no earlier than where it was saved.
		assertTrue(game.getCurrentLevelTime() >= time);
		Client restored = game.getClients().get(0);
		assertEquals(List.of(OrderIngredients.ZUSHI_G1), restored.getCurrentOrder().getFood());
		assertEquals(Arrays.asList(OrderIngredients.ZUSHI_G1, OrderIngredients.EBI_G5), restored.getOrder().getFood());
		assertEquals(OrderIngredients.TEA_D2, machine(OrderIngredients.TEA).getDrinkType());

		// Once only: left through the pause menu, the next start of the level begins afresh.
		waitFor(() -> game.getStateGame() == GameController.STATE_PLAY);
		press(KeyEvent.KEYCODE_BACK);
		tap(PAUSE_MENU);
		stopGame();
		// Starts level 1 directly, as the level select does.
		main.showGameView(1);
		game = startSurface();
		// Zero money and no clients show that the level began afresh.
		assertEquals(0, game.getLevelManager().getCurrentMoney());
		assertTrue(game.getClients().isEmpty());
	}
}
