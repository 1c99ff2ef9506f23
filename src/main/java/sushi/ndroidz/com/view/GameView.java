/*
 * Hosts the game's drawing surface and passes surface lifecycle, touch, key, pause and stop calls
 * to a GameController created in the constructor. Loading starts when any message is sent to
 * loadHandler, which sets up sound, loads bitmaps and then tells the controller to show the game.
 * The screen height is only stored here for other code to read.
 */
package sushi.ndroidz.com.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import sushi.ndroidz.com.core.BitmapManager;
import sushi.ndroidz.com.core.GameController;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * dispatchMessage is overridden, so every message runs the full load sequence whatever its
	 * content, on the thread the handler is bound to.
	 */
	public Handler loadHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			gameController.initSound();
			loadImages();
			gameController.onShow();
		}
	};

	private SurfaceHolder surfaceHolder;
	private Context context;
	private GameController gameController;
	private int screenHeight;

	public GameView(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		context = _context;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		gameController = new GameController(this, surfaceHolder, context);

		requestFocus();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		gameController.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		gameController.onInit();
	}

	/**
	 * The loading-screen bitmaps load first so the controller, set to STATE_INIT, can show
	 * progress. Level-view bitmaps are cleared before the game bitmaps load, and the progress
	 * callback is set before that load.
	 */
	private void loadImages() {
		final BitmapManager bm = BitmapManager.getInstance();
		bm.loadLevelBitmaps(BitmapManager.LOADING);
		gameController.setStateGame(GameController.STATE_INIT);
		bm.clear(BitmapManager.LEVEL_VIEW);
		// Report loading progress to the controller while the game bitmaps load
		bm.setLoading(new BitmapManager.Loading() {
			@Override
			public void update(int procent) {
				gameController.setLoadingProcent(procent);
			}
		});
		bm.loadLevelBitmaps(BitmapManager.GAME);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		gameController.onDestroy();
	}

	public void setPause() {
		gameController.onPause();
	}

	public void onStop() {
		gameController.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gameController.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return gameController.onKeyDown(keyCode, event);
	}

	/**
	 * Returns -1 when there is no controller, and otherwise the controller's exit value.
	 */
	public int isExit() {
		return (gameController == null) ? -1 : gameController.getExit();
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public GameController getGameController() {
		return gameController;
	}
}
