/*
 * Decides when a new customer arrives and builds it with its order, wait time and screen slot.
 * makeMove is polled by the game controller, checks canMove, and on success hands the client from
 * getClient to the controller and restarts the arrival timer in lastTime. init must run at level
 * start to reset that timer.
 */
package sushi.ndroidz.com.core;

import java.util.ArrayList;

import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.OrderIngredients;
import sushi.ndroidz.com.objects.OrderObject;

public class AiManager {
	private static final int MAX_CLIENTS = 4;
	private BitmapManager bitmapManager;
	/**
	 * Base gap in milliseconds between arrivals while clients are already seated.
	 */
	private int clientIntervelTime = 10000;
	private long lastTime = 0;
	private GameController gameController;
	private ArrayList<Integer> serverOrders = new ArrayList<Integer>();

	public AiManager(GameController gameController) {
		this.gameController = gameController;
		bitmapManager = BitmapManager.getInstance();
	}

	public void makeMove() {
		if (canMove()) {
			if (gameController.getRemainLevelTime() > 0) {
				gameController.addClient(getClient());
				// Restarting the timer here makes the next gap count from this arrival.
				lastTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * In the tutorial, a client comes only when none is seated and the tutorial client has not yet
	 * been served.
	 */
	private boolean canMove() {
		boolean ret = false;
		int size = gameController.getClients().size();
		if (gameController.isTutorial()) {
			if (size == 0 && !gameController.isTutorialClientServed())
				ret = true;
		} else {
			if (size < MAX_CLIENTS) {
				int level = gameController.getLevelManager().getLevel();
				int time = (int) (System.currentTimeMillis() - lastTime);
				/*
				 * 1) left time 2) client count 3) extra time
				 */
				if (gameController.getRemainLevelTime() < 2000
						&& size > 0)
					return false;

				// An empty counter always gets a client at once. Otherwise at most two may be
				// seated, so these branches never seat more than three, and the gap shrinks with
				// the level: 3333 ms after level 24, 5000 ms for levels 3 to 24, and 10000 ms for
				// levels 1 and 2.
				if ((size == 0)) {
					ret = true;
				} else if (level > 24) {
					if (((size <= 2) && (time > clientIntervelTime / 3))) {
						ret = true;
					}
				} else if (level > 2) {
					if (((size <= 2) && (time > clientIntervelTime / 2))) {
						ret = true;
					}
				} else if (level <= 2) {
					if (((size <= 2) && (time > clientIntervelTime))) {
						ret = true;
					}
				} else if (System.currentTimeMillis() - lastTime > clientIntervelTime) {
					ret = true;
				}
			}
		}
		return ret;
	}

	public void init() {
		// Backdates the timer by 7000 ms, so at levels 1 and 2 the next timed arrival waits only
		// 3000 ms.
		lastTime = System.currentTimeMillis() - clientIntervelTime + 3000;
		serverOrders.clear();
	}

	public Client getClient() {
		Client cl = new Client();
		cl.setWaitTime(LevelManager.getInstance().getWaitTime());
		cl.setOrder(gameController.getLevelManager().getNextOrder());
		OrderObject click = new OrderObject(OrderIngredients.CLIENT);
		click.setButtonName(OrderIngredients.SCLIENT + cl.hashCode());
		click.setOnClickListener(gameController);
		click.setHeight(bitmapManager.clientBackgroundBitmap.getHeight());
		click.setWidth(bitmapManager.clientBackgroundBitmap.getWidth());
		click.setButton(false);

		// Starts one full width left of the screen edge, so the client is entirely off-screen at
		// first.
		click.setX(-bitmapManager.clientBackgroundBitmap.getWidth());

		// Takes the lowest free cell from 0 to 3, falling back to cell 0 when all four are taken.
		int cellID = 0;
		for (int i = 0; i < AiManager.MAX_CLIENTS; i++) {
			boolean taken = false;
			for (Client seated : gameController.getClients()) {
				if (i == seated.getCellId()) {
					taken = true;
					break;
				}
			}
			if (!taken) {
				cellID = i;
				break;
			}
		}

		cl.setCellId(cellID);

		// With a canvas height of 800, a text Y of 100 and a bitmap height of 150, the offset is
		// (800-100-10-450)/3 = 80. Cell 0 then lands at 800-230*3 = 110 and cell 3 at 800.
		int cellPadding = 10;
		int offset = (gameController.getCanvasH()
				- gameController.getDefaultTextPosY() - cellPadding - bitmapManager.clientBackgroundBitmap
				.getHeight() * (AiManager.MAX_CLIENTS - 1))
				/ (AiManager.MAX_CLIENTS - 1);
		click.setY(gameController.getCanvasH()
				- (bitmapManager.clientBackgroundBitmap.getHeight() + offset)
				* (AiManager.MAX_CLIENTS - 1 - cellID));

		cl.setClick(click);

		return cl;
	}
}
