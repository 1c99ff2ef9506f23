package sushi.ndroidz.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import sushi.ndroidz.com.core.Achievements;
import sushi.ndroidz.com.core.GameController;
import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.view.GameView;

/**
 * Starts the app the way the launcher does and plays the host's part that Robolectric leaves out:
 * it draws the window once so the splash starts, and it calls the game surface's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void freshProcess() throws Exception {
		// A new process starts with empty statics; the sandbox keeps them between tests.
		setStatic(SettingsManager.class, "prefs", null);
		setStatic(SettingsManager.class, "instance", null);
		setStatic(Achievements.class, "instance", null);
		// The host's media player: every sound resource plays for two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/** The controller whose game thread startSurface started and stopGame has not yet seen end. */
	private GameController started;

	/**
	 * Destroys the game surface as the host does. If that game's thread was started, it then waits
	 * for the thread's cleanup, which empties the shared bitmaps and then drops the clients, so the
	 * next game's loading is not emptied behind it.
	 */
	@After
	public void stopGame() {
		// main is null when a test never started the app, and gameView is null off the game
		// screen.
		if (main != null && main.gameView != null) {
			GameController game = main.gameView.getGameController();
			main.gameView.surfaceDestroyed(main.gameView.getHolder());
			// Only a controller whose thread startSurface started ever empties its clients, so
			// waiting on any other would time out.
			if (game == started) {
				waitFor(() -> game.getClients() == null);
				// Cleared so a second call in the same test, as GameTest makes before reopening,
				// does not wait again.
				started = null;
			}
		}
	}

	/**
	 * Uses the same file name and mode as the app, so edits committed here before startApp are
	 * what it loads.
	 */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences(SettingsManager.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Launches Main from the manifest's launcher entry and waits until the splash has finished. */
	protected Main startApp() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(Main.class, launch).setup();
		main = controller.get();
		View decor = main.getWindow().getDecorView();
		// Math.max(1, ...) is needed because createBitmap throws on a zero width or height, and
		// the decor may not be laid out yet.
		decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
		// The splash view leaves the hierarchy only when it has finished.
		waitFor(() -> main.findViewById(R.id.splashView) == null);
		return main;
	}

	/** Idles the main looper until the condition holds, for at most twenty seconds. */
	protected static void waitFor(Callable<Boolean> condition) {
		// The deadline is on the wall clock, not the looper's clock. A condition that already
		// holds returns after a single idle.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				// Idling runs the main-thread work that is due; the sleep gives the game thread
				// time to advance.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Runs what the step that met the condition posted, so the caller sees its results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game surface's pixels, as the host's surface would show them. */
	protected Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

	/**
	 * Does the host's part for the game surface: a 480x320 surface whose canvas the game draws on,
	 * created, then sized, then loaded.
	 */
	protected GameController startSurface() {
		GameView view = main.gameView;
		SurfaceHolder holder = view.getHolder();
		try {
			// The field name must match GameController's private holder. Every lockCanvas returns
			// the same canvas over screen, so each frame draws there.
			Field f = GameController.class.getDeclaredField("mSurfaceHolder");
			f.setAccessible(true);
			f.set(view.getGameController(), new ShadowSurfaceView.FakeSurfaceHolder() {
				final Canvas canvas = new Canvas(screen);

				@Override
				public Canvas lockCanvas() {
					return canvas;
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Set before surfaceCreated, so stopGame still waits for the thread if a later step
		// throws.
		started = view.getGameController();
		// Created, then sized, as the host calls them; the game only sees 480x320 from
		// surfaceChanged.
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, 0, 480, 320);
		shadowOf(Looper.getMainLooper()).idle();
		return view.getGameController();
	}

	/** A finger down and up at a point, through the game view's touch listener as Main set it. */
	protected void tap(View view, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, with no move in between.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A key pressed on the current screen, as the activity receives it. */
	protected boolean press(int keyCode) {
		// Calls onKeyDown directly; no key-up is sent, and the return value says whether the
		// activity consumed the key.
		return main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		// Static field, so the receiver is null.
		f.set(null, value);
	}
}
