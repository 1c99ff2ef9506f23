/*
 * Plays the tutorial end to end through the real activity and game surface, starting from the
 * menu's tutorial button. Fixed screen taps from the shared play base advance the tutorial, and
 * the step number is checked after each action. The test serves the one seated client its food and
 * tea and collects the money. A last tap returns to the main menu.
 */
package sushi.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import sushi.ndroidz.com.core.GameController;
import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.Machine;
import sushi.ndroidz.com.objects.OrderIngredients;

public class TutorialTest extends PlayTestBase {

	/**
	 * A screen point, x then y, passed to tap like the base class's points.
	 */
	static final int[] T2 = {270, 195};

	void expectStep(int step) {
		assertEquals(step, game.getTutorialStep());
	}

	@Test
	public void tutorialServesItsClientStepByStepAndReturnsToTheMenu() {
		startApp();
		main.findViewById(R.id.menu_tutorial_btn).performClick();
		game = startSurface();
		assertTrue(game.isTutorial());
		assertEquals(GameController.STATE_PLAY, game.getStateGame());
		Client c = seatedClient();
		assertEquals(Arrays.asList(OrderIngredients.ZUSHI_G1, OrderIngredients.UNAGI_T2, OrderIngredients.NORI_G2), c.getOrder().getFood());
		Machine tea = game.getMachines().get(0);

		// Two taps on an empty spot of the game view move the tutorial to step 2.
		tap(main.gameView, 100, 300);
		tap(main.gameView, 100, 300);
		expectStep(2);
		tap(G1);
		tap(TEA);
		// The first drink choice puts no glass in the tea machine; the second sets TEA_D2 and
		// moves to step 3.
		tap(CHOICE_1);
		assertFalse(tea.isGlass());
		tap(CHOICE_2);
		expectStep(3);
		assertEquals(OrderIngredients.TEA_D2, tea.getDrinkType());

		tap(main.gameView, 100, 300);
		expectStep(4);
		tap(T2);
		// Serving T2 before G1 is wrong for this order, so the client's served food is cleared.
		tap(c);
		assertTrue(c.getCurrentOrder().getFood().isEmpty());
		tap(G1);
		tap(c);
		expectStep(5);
		tap(T2);
		tap(c);
		tap(G2);
		tap(c);
		// Step 6 arrives as the game runs, not at once, so the test polls.
		waitFor(() -> game.getTutorialStep() == 6);

		waitFor(tea::isFullGlass);
		tap(TEA);
		expectStep(7);
		tap(BIN);
		assertTrue(tea.isGlass());
		tap(c);
		expectStep(8);
		assertEquals(Client.STATE_GET_MONEY, c.getState());
		tap(c);
		expectStep(9);
		assertTrue(game.getLevelManager().getCurrentMoney() > 0);

		tap(main.gameView, 100, 300);
		assertNotNull(main.findViewById(R.id.menu_play_btn));
		assertNull(main.findViewById(R.id.gameView));
	}
}
