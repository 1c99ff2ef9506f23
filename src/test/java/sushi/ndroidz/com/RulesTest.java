/*
 * Exercises the game rules by calling the core and object classes directly, without driving any
 * screen. It covers how orders compare, how a client reacts to served items and to passing time,
 * and how clients and machines save to a string and parse back. It also covers how a level hands
 * out and unlocks orders, how medals follow saved money, how counters persist, and how the clock
 * is formatted. Level tests get their LevelManager from level(), so the chosen level is in
 * settings before init runs. The static LevelManager.moneyBonus and the manager singletons carry
 * state between calls.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sushi.ndroidz.com.core.Achievements;
import sushi.ndroidz.com.core.BitmapManager;
import sushi.ndroidz.com.core.LevelManager;
import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.core.Utils;
import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.Machine;
import sushi.ndroidz.com.objects.Order;
import sushi.ndroidz.com.objects.OrderIngredients;

/** The game rules the screens rest on: orders, clients, machines, levels, medals, counters and the clock. */
public class RulesTest extends AppTestBase {

	/**
	 * Adds each item in argument order, so the food sequence matches the call; with no arguments
	 * the Order stays empty.
	 */
	static Order order(OrderIngredients... items) {
		Order o = new Order();
		for (OrderIngredients i : items) {
			o.addIngridient(i);
		}
		return o;
	}

	/**
	 * The level is saved to settings before the LevelManager is built and initialised; the tests
	 * below then see that level's order list and unlocks.
	 */
	LevelManager level(int level) {
		Application app = RuntimeEnvironment.getApplication();
		new SettingsManager(app).setLevel(level);
		LevelManager lm = new LevelManager(app);
		lm.init();
		return lm;
	}

	@Test
	public void anOrderMatchesOnlyTheSameFoodInTheSameSequenceAndTheSameDrink() {
		Order need = order(OrderIngredients.ZUSHI_G1, OrderIngredients.NORI_G2, OrderIngredients.TEA_D2);
		// compareTo gives 1 for a complete match, 0 for a correct partial serving and -1 for a
		// mismatch. A lone first food item gives 0, and a lone correct drink also gives 0 however
		// much food is still missing. A wrong first item, a wrong drink, an extra food item, or a
		// drink the needed order lacks each give -1.
		assertEquals(1, need.compareTo(order(OrderIngredients.ZUSHI_G1, OrderIngredients.NORI_G2, OrderIngredients.TEA_D2)));
		assertEquals(0, need.compareTo(order(OrderIngredients.ZUSHI_G1)));
		assertEquals(0, need.compareTo(order(OrderIngredients.TEA_D2)));
		assertEquals(-1, need.compareTo(order(OrderIngredients.NORI_G2)));
		assertEquals(-1, need.compareTo(order(OrderIngredients.ZUSHI_G1, OrderIngredients.TEA_D1)));
		assertEquals(-1, need.compareTo(order(OrderIngredients.ZUSHI_G1, OrderIngredients.NORI_G2, OrderIngredients.NORI_G2)));
		assertEquals(-1, order(OrderIngredients.ZUSHI_G1).compareTo(order(OrderIngredients.ZUSHI_G1, OrderIngredients.TEA_D1)));
	}

	@Test
	public void aClientRejectsAWrongItemPaysABonusForSpeedAndLeavesWhenTimeRunsOut() {
		// Static, so it holds for every Client until changed; the bonus asserted below is derived
		// from this 5.
		LevelManager.moneyBonus = 5;
		Client c = new Client();
		c.setOrder(order(OrderIngredients.ZUSHI_G1, OrderIngredients.EBI_G5));
		c.setWaitTime(20000);
		c.setState(Client.STATE_WAIT);

		// Serving EBI_G5 while ZUSHI_G1 is due is an error: the served food is cleared and 5000 ms
		// come off the wait, 20000 to 15000.
		c.addCurrentIngridient(OrderIngredients.EBI_G5);
		c.getCurrentOrder().setCurrentIngredient(OrderIngredients.EBI_G5);
		c.equalsOrders();
		assertEquals(Client.STATE_ERROR_INGREDIENT, c.getState());
		assertTrue(c.getCurrentOrder().getFood().isEmpty());
		assertEquals(15000, c.getWaitTime());
		// 100 ms of update does not leave the error state.
		c.update(100);
		assertEquals(Client.STATE_ERROR_INGREDIENT, c.getState());

		// A wrong whole order is taken back whole, and costs five seconds more.
		c.setState(Client.STATE_WAIT);
		c.addCurrentOrder(order(OrderIngredients.EBI_G5, OrderIngredients.ZUSHI_G1));
		assertEquals(Client.STATE_ERROR_INGREDIENT, c.getState());
		assertTrue(c.getCurrentOrder().getFood().isEmpty());

		c.setState(Client.STATE_WAIT);
		c.addCurrentOrder(order(OrderIngredients.ZUSHI_G1, OrderIngredients.EBI_G5));
		// With two five-second penalties, 10000 of the 20000 ms remain. With moneyBonus 5, integer
		// half 2 plus one gives 3.
		assertEquals(Client.STATE_GET_MONEY, c.getState());
		// Half the wait used: half the bonus, plus one.
		assertEquals(3, c.getMoneyBonus());

		Client late = new Client();
		late.setOrder(order(OrderIngredients.TEA_D1));
		late.setWaitTime(1000);
		late.setState(Client.STATE_WAIT);
		// Elapsed time equal to the remaining wait, 1000 of 1000, already ends in STATE_TIME_OVER.
		late.update(1000);
		assertEquals(Client.STATE_TIME_OVER, late.getState());
	}

	@Test
	public void aSavedClientAndMachineComeBackAsTheyWere() {
		// The BitmapManager singleton is created with an empty loading callback, and the game
		// bitmaps are loaded before any client or machine is built.
		new BitmapManager(RuntimeEnvironment.getApplication()).setLoading(p -> { });
		BitmapManager.getInstance().loadLevelBitmaps(BitmapManager.GAME);

		Client c = new Client();
		c.setClick(new sushi.ndroidz.com.widget.ClickObject("CL"));
		c.setOrder(order(OrderIngredients.ZUSHI_G1, OrderIngredients.NORI_G2, OrderIngredients.SAKE_S2));
		c.setWaitTime(30000);
		c.setState(Client.STATE_WAIT);
		c.update(4000);
		c.addCurrentIngridient(OrderIngredients.ZUSHI_G1);
		Client back = new Client();
		back.setClick(new sushi.ndroidz.com.widget.ClickObject("CL2"));
		back.setOrder(new Order());
		// Semicolons are stripped from the saved string before parsing. The wait comes back as
		// what remained, 30000 minus the 4000 already updated, so 26000.
		back.parseFromString(c.getString().replace(";", ""));
		assertEquals(c.getOrder().getFood(), back.getOrder().getFood());
		assertEquals(OrderIngredients.SAKE_S2, back.getOrder().getDrink());
		assertEquals(List.of(OrderIngredients.ZUSHI_G1), back.getCurrentOrder().getFood());
		assertEquals(26000, back.getWaitTime());
		assertEquals(Client.STATE_WAIT, back.getState());

		Machine sake = new Machine(OrderIngredients.SAKE, 10, "ready", null);
		sake.setDrinkType(OrderIngredients.SAKE_S2);
		sake.addGlass();
		// The glass is not full after 4000 ms but is after 5000 in all, so filling takes more than
		// 4000 and at most 5000 ms.
		sake.update(4000);
		assertFalse(sake.isFullGlass());
		sake.update(1000);
		assertTrue(sake.isFullGlass());
		Machine tea = new Machine(OrderIngredients.TEA, 10, "ready", null);
		Machine sakeBack = new Machine(OrderIngredients.SAKE, 10, "ready", null);
		// Both machines parse the same joined string, and each restores only its own type's state.
		// The tea machine finds no glass; the sake machine gets its drink type and activity back,
		// but not a full glass.
		String saved = tea.getString() + sake.getString();
		tea.parseFromString(saved);
		sakeBack.parseFromString(saved);
		assertFalse(tea.isGlass());
		assertEquals(OrderIngredients.SAKE_S2, sakeBack.getDrinkType());
		assertTrue(sakeBack.isActive());
		assertFalse(sakeBack.isFullGlass());
	}

	@Test
	public void aLevelServesEveryListedClientInTurn() {
		// Level 1 lists twelve clients; the twelfth wants only the first tea.
		LevelManager lm = level(1);
		Order first = lm.getNextOrder();
		// Together with the first call this loop makes eleven calls, so the next call returns the
		// twelfth listed client.
		for (int i = 2; i < 12; i++) {
			lm.getNextOrder();
		}
		Order last = lm.getNextOrder();
		assertTrue(last.getFood().isEmpty());
		assertEquals(OrderIngredients.TEA_D1, last.getDrink());
		assertEquals(5, last.getMoney());
		// A thirteenth call wraps back to the first order.
		Order again = lm.getNextOrder();
		assertEquals(first.getFood(), again.getFood());
		assertEquals(first.getDrink(), again.getDrink());
	}

	@Test
	public void aRandomOrderFromTheWholeMenuLeavesTheLevelsOrdersAsTheyWere() {
		LevelManager lm = level(36);
		Order first = lm.getNextOrder();
		for (int i = 0; i < 200; i++) {
			lm.getRandomOrder();
		}
		// Random orders leave the level's sequence alone. Setting the index to -1 makes the next
		// getNextOrder return the first entry again.
		lm.setOrderSetInd(-1);
		assertEquals(first.getFood(), lm.getNextOrder().getFood());
	}

	@Test
	public void ordersOpenWithTheirLevels() {
		LevelManager lm = level(1);
		// Returns the order indices open at a level. Level 0 and level 1 differ in one index (9
		// against 7). Index 8 is open by 3, indices 4 and 5 open at 13, and 2, 3 and 6 open at 25.
		// By 36, 17 indices are open.
		assertEquals(java.util.Set.of(0, 1, 7), lm.getAvailableOrders(1));
		assertEquals(java.util.Set.of(0, 1, 9), lm.getAvailableOrders(0));
		assertTrue(lm.getAvailableOrders(3).contains(8));
		assertFalse(lm.getAvailableOrders(12).contains(4));
		assertTrue(lm.getAvailableOrders(13).containsAll(List.of(4, 5)));
		assertFalse(lm.getAvailableOrders(24).contains(2));
		assertTrue(lm.getAvailableOrders(25).containsAll(List.of(2, 3, 6)));
		assertEquals(17, lm.getAvailableOrders(36).size());
	}

	@Test
	public void medalsFollowTheMoneyAboveTheGoalAndTheGoalIsReportedOnce() {
		LevelManager lm = level(2);
		// Medals step by the score range above the goal: goal gives bronze, goal plus one range
		// gives silver, goal plus two gives gold, and nothing saved gives 0.
		int goal = lm.getLevelMoney(), range = lm.getScoreRange();
		SettingsManager sm = SettingsManager.getInstance();
		assertEquals(0, lm.getLevelMedal(2));
		sm.saveLevelMoney(2, goal);
		assertEquals(LevelManager.MEDAL_BRONZE, lm.getLevelMedal(2));
		sm.saveLevelMoney(2, goal + range);
		assertEquals(LevelManager.MEDAL_SILVER, lm.getLevelMedal(2));
		sm.saveLevelMoney(2, goal + 2 * range);
		assertEquals(LevelManager.MEDAL_GOLD, lm.getLevelMedal(2));

		assertFalse(lm.isGoalReached());
		// The goal is reported true once after money reaches it; the next call returns false.
		lm.addCurrentMoney(goal);
		assertTrue(lm.isGoalReached());
		assertFalse(lm.isGoalReached());
	}

	@Test
	public void countersSurviveASaveAndTheClockReadsMinutesAndSeconds() {
		new SettingsManager(RuntimeEnvironment.getApplication());
		Achievements a = Achievements.getInstance();
		a.incCounter(Achievements.BEER_COUNTER);
		a.incMoneyCounter(120);
		a.saveCounters();
		// This increment is never saved, so init reloads the saved 1.
		a.incCounter(Achievements.BEER_COUNTER);
		a.init();
		assertEquals(1, a.getCounterAtPos(Achievements.BEER_COUNTER));
		assertEquals(120, a.getCounterAtPos(Achievements.MONEY_COUNTER));

		// Milliseconds become minutes and zero-padded whole seconds, with the remainder dropped:
		// 65999 ms is 65 s, "1 : 05". Negative input reads "0 : 00".
		assertEquals("1 : 10", Utils.formatTime(70000));
		assertEquals("1 : 05", Utils.formatTime(65999));
		assertEquals("0 : 00", Utils.formatTime(-5));
	}
}
