package sushi.ndroidz.com;

import sushi.ndroidz.com.core.GameController;
import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.Machine;
import sushi.ndroidz.com.objects.OrderIngredients;

/**
 * Plays levels on the 480x320 canvas: the board's cells are 60x78 from the right edge, the drink
 * selector's two choices sit at (256,160) and (342,160), the cheque's buttons at (170,276) and
 * (310,276).
 */
public abstract class PlayTestBase extends AppTestBase {

	/**
	 * Cells are 60 wide from the right edge: G5 is at 480 - 30 = 450, and each earlier cell is 60
	 * less. y 39 is half of a 78 row.
	 */
	static final int[] G1 = {210, 39}, G2 = {270, 39}, G3 = {330, 39}, G5 = {450, 39};
	static final int[] BEER = {240, 273}, TEA = {360, 273}, SAKE = {450, 152}, BIN = {450, 273};
	static final int[] CHOICE_1 = {256, 160}, CHOICE_2 = {342, 160};
	static final int[] LEFT_BUTTON = {170, 276}, RIGHT_BUTTON = {310, 276};
	static final int[] PAUSE_CONTINUE = {240, 124}, PAUSE_SOUND = {240, 169}, PAUSE_MUSIC = {240, 214}, PAUSE_MENU = {240, 259};

	GameController game;

	/** Opens the game screen at a level as the level select does, and loads it. */
	GameController open(int level) {
		// Only MAX_LEVEL is stored, so the level counts as unlocked; showGameView is given the
		// level directly.
		prefs().edit().putInt(SettingsManager.PREFS_MAX_LEVEL, level).commit();
		startApp();
		main.showGameView(level);
		game = startSurface();
		return game;
	}

	GameController play(int level) {
		open(level);
		waitFor(() -> game.getStateGame() == GameController.STATE_PLAY);
		return game;
	}

	Client seatedClient() {
		// Orders can only be served once the first client is seated in WAIT.
		waitFor(() -> !game.getClients().isEmpty() && game.getClients().get(0).getState() == Client.STATE_WAIT);
		return game.getClients().get(0);
	}

	void tap(int[] p) {
		tap(main.gameView, p[0], p[1]);
	}

	void tap(Client c) {
		// Taps the centre of the client's click area.
		tap(main.gameView, c.getClick().getX() + c.getClick().getWidth() / 2, c.getClick().getY() + c.getClick().getHeight() / 2);
	}

	Machine machine(OrderIngredients type) {
		for (Machine m : game.getMachines()) {
			if (m.getMachineType() == type) {
				return m;
			}
		}
		// Returns null when the level has no machine of that type.
		return null;
	}

	/** Before the ready/go countdown ends: the level's time is used up and its money is set. */
	void endLevelWith(int money) {
		game.getLevelManager().setCurrentMoney(money);
		game.setCurrentLevelTime(game.getLevelManager().getLevelTime());
		waitFor(() -> game.getStateGame() == GameController.STATE_GAME_OVER);
	}
}
