/*
 * Runs a game's screens inside one activity by swapping its content view between the splash, main
 * menu, level list, game, upgrade list, achievements and a banner. currentView records which
 * screen is showing. onResume rebuilds the managers and shows the splash, and when the splash
 * finishes, the exit view saved by onPause or onStop picks the first screen. After that, screens
 * change through button and touch listeners, the banner callback, and the back and menu keys,
 * which onKeyDown routes by currentView. The upgrade screen compares the saved max level with an
 * upgrade-level resource array to mark orders as unlocked and can pop up a new-item dialog.
 */
package sushi.ndroidz.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sushi.ndroidz.com.core.BitmapManager;
import sushi.ndroidz.com.core.Constants;
import sushi.ndroidz.com.core.GameController;
import sushi.ndroidz.com.core.LevelManager;
import sushi.ndroidz.com.core.SettingsManager;
import sushi.ndroidz.com.view.AchievementsView;
import sushi.ndroidz.com.view.BannerView;
import sushi.ndroidz.com.view.GameView;
import sushi.ndroidz.com.view.LevelView;
import sushi.ndroidz.com.widget.SplashView;

/*******************************************************************************************************************
 * 
 * Main activity
 * 
 * Current layouts :
 * main : 1
 * game : 2
 * drinks_menu : 3
 * banner_view : 4
 * achivements : 5
 * Null : 6
 * level_viev : 7
 * 
 *******************************************************************************************************************/

public class Main extends Activity {

	/**
	 * Screen codes used for currentView and for the saved exit view. The splash callback maps
	 * codes 1 to 5 to their screens and sends any other code, including LEVEL_VIEW and INIT_VIEW,
	 * to the menu.
	 */
	public final static int MAIN_VIEW = 1;
	public final static int GAME_VIEW = 2;
	public static final int DRINKS_MENU_VIEW = 3;
	public static final int BANNER_VIEW = 4;
	public static final int ACHIEVEMENTS_VIEW = 5;
	/**
	 * Value held before any show method has run; onKeyDown swallows the back key while currentView
	 * still holds it.
	 */
	private static final int INIT_VIEW = 6;
	public static final int LEVEL_VIEW = 7;
	/**
	 * showMenu treats a saved level at or above this value as the end: level 14 sets the max level
	 * to 13 and opens the free-game dialog.
	 */
	public static final int MAX_LEVEL = 14;

	/**
	 * Every show method sets this, and onPause and onStop store it as the exit view that the next
	 * splash reads.
	 */
	private int currentView = INIT_VIEW;

	private SettingsManager settingsManager;
	private LevelManager levelManager;
	private BitmapManager bitmapManager;
	public GameView gameView;
	/**
	 * Holds the last dialog built by showFreeGameDialog or showNewItemDialog, each of which
	 * replaces it; the upgrade screen's continue button dismisses it if it is still showing.
	 */
	private Dialog dialog;
	private AchievementsView achievementsView;
	private static PowerManager.WakeLock wakeLock;
	private Resources res;

	/**
	 * Loaded from assets on every resume and applied to the menu, upgrade and dialog texts; being
	 * public static, it can be read without an instance, as through getTypeFaceBonzai.
	 */
	public static Typeface typeFaceBonzai;
	
	/**
	 * Only sets the window flags and takes the wake lock, leaving layout and managers to onResume;
	 * the no-title feature is requested before any content view is set, as the platform requires.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set awake wakeLock
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A bright-screen wake lock keeps the display on while the activity is started: onStop
		// releases it and onRestart takes it again.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "burgerfree");
		wakeLock.acquire();

	}

	/**
	 * Takes back the wake lock that onStop released, because a restart after onStop does not run
	 * onCreate again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		wakeLock.acquire();
	}

	/**
	 * Runs on every resume, so the managers, font and splash are rebuilt each time the activity
	 * returns, not only at launch. settingsManager.init runs before the splash callback reads the
	 * exit view and level.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		res = getResources();		
		typeFaceBonzai = Typeface.createFromAsset (getAssets(), "fonts/bonzai.ttf");
		
		//initialize managers
		settingsManager = new SettingsManager(this);
		levelManager = new LevelManager(this);
		bitmapManager = new BitmapManager(this);

		settingsManager.init();

		// Show SplashView
		setContentView(R.layout.splash);
		SplashView splashView = (SplashView) findViewById(R.id.splashView);
		splashView.setOnSplashFinish(new SplashView.OnSplashFinish() {

			// Example: a saved exit view of 2 restarts the game at the saved level, while 7
			// (LEVEL_VIEW, stored after a game over) falls to default and opens the menu.
			@Override
			public void onFinish() {
				final int exitView = settingsManager.getExitView();
				switch (exitView) {			
				case MAIN_VIEW:
					showMenu();
					break;
				case GAME_VIEW:			
					showGameView(settingsManager.getLevel());
					break;
				case DRINKS_MENU_VIEW:
					showUpgradeView();
					break;
				case BANNER_VIEW:
					showBannerView();
					break;
				case ACHIEVEMENTS_VIEW:
					showAchievements();
					break;
				default:
					showMenu();	
					break;
				}
			}
		});
	}

	/**
	 * Outside the game the save-game flag is cleared. Inside the game it is kept unless the game
	 * is over, in which case currentView itself is changed to LEVEL_VIEW before being stored.
	 */
	@Override
	protected void onPause() {
		//save data
		if(currentView != GAME_VIEW){
			settingsManager.setSaveGameFlag(false);
		}
		else if(gameView != null && gameView.getGameController().getStateGame() == GameController.STATE_GAME_OVER){
			currentView = LEVEL_VIEW;
		}
		settingsManager.setExitView(currentView);

		super.onPause();

	}
	/**
	 * Repeats onPause's exit-view save, then drops levelManager, releases the wake lock and frees
	 * the bitmaps. An exception inside the try is printed and swallowed, so super.onStop still
	 * runs.
	 */
	@Override
	protected void onStop() {
		//save data
		if(currentView != GAME_VIEW)
		settingsManager.setSaveGameFlag(false);
		else if(gameView != null && gameView.getGameController().getStateGame() == GameController.STATE_GAME_OVER){
			currentView = LEVEL_VIEW;
		}
		
		settingsManager.setExitView(currentView);

		levelManager = null;
		try {
			// The wake lock is acquired in onCreate and onRestart, so only check that it is still
			// held before releasing it.
			if ((wakeLock != null) && (wakeLock.isHeld()))
				wakeLock.release();

			bitmapManager.onRemove();
			bitmapManager = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStop();
	}

	/**
	 * Sets the main layout first, because findViewById searches only the current content view;
	 * every lookup below depends on that order.
	 */
	public void showMenu() {

		setContentView(R.layout.main);
		currentView = MAIN_VIEW;

		// Example: a saved level of 14 gives 14 >= 14, so the max level is set to 13 and the
		// free-game dialog opens over the menu.
		if(settingsManager.getLevel() >= MAX_LEVEL){
			settingsManager.setMaxLevel(MAX_LEVEL-1);
			showFreeGameDialog();
		}

		final TextView sushiMenu = (TextView) findViewById(R.id.menu_sushi_bar);
		sushiMenu.setTypeface(typeFaceBonzai);
		
		final TextView soundTv = (TextView) findViewById(R.id.menu_sound_tv);
		soundTv.setTypeface(typeFaceBonzai);
		
		final TextView musicTv = (TextView) findViewById(R.id.menu_music_tv);
		musicTv.setTypeface(typeFaceBonzai);
		
		final Button playBtn = (Button) findViewById(R.id.menu_play_btn);
		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the save-game flag before opening the level list.
				settingsManager.setSaveGameFlag(false);
				changeSettings();
				showLevelView();

			}
		});
		final Button scoresBtn = (Button) findViewById(R.id.menu_scores_btn);
		
		scoresBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showAchievements();

			}
		});
		
		final Button tutorialBtn = (Button) findViewById(R.id.menu_tutorial_btn);
		tutorialBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the tutorial flag and starts play at level 0, which showGameView also
				// stores as the current level.
				settingsManager.setTutorial(true);
				showGameView(0);
			}
		});
		
		final Button buyFullBtn = (Button) findViewById(R.id.menu_buy_full_btn);
		
		buyFullBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the full version's store page and then closes this activity.
				buyFullVersion();
				finish();
			}
		});

		final ImageView sound = (ImageView) findViewById(R.id.menu_sound_button);
		
		// The label names the action a tap would take: while sound is on, the text is the
		// sound_off string.
		if(settingsManager.getSound()){
			sound.setBackgroundResource(R.drawable.sound_on);
			soundTv.setText(getResources().getString(R.string.sound_off));
		}
		else{
			sound.setBackgroundResource(R.drawable.sound_off);
			soundTv.setText(getResources().getString(R.string.sound_on));
		}

		final LinearLayout soundClick = (LinearLayout) findViewById(R.id.menu_sound_click);
		soundClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the stored setting and swaps icon and label together, so both keep
				// matching getSound on later taps.
				if(settingsManager.getSound()){
					settingsManager.setSound(false);
					sound.setBackgroundResource(R.drawable.sound_off);
					soundTv.setText(getResources().getString(R.string.sound_on));
				}
				else{
					settingsManager.setSound(true);
					sound.setBackgroundResource(R.drawable.sound_on);
					soundTv.setText(getResources().getString(R.string.sound_off));
				}

			}
		});

		final ImageView music = (ImageView) findViewById(R.id.menu_music_button);
		
		// Same on/off labelling as sound, driven by getMusic.
		if(settingsManager.getMusic()){
			music.setBackgroundResource(R.drawable.music_on);
			musicTv.setText(getResources().getString(R.string.music_off));
		}
		else{
			music.setBackgroundResource(R.drawable.music_off);
			musicTv.setText(getResources().getString(R.string.music_on));
		}

		final LinearLayout musicClick = (LinearLayout) findViewById(R.id.menu_music_click);
		musicClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(settingsManager.getMusic()){
					settingsManager.setMusic(false);
					music.setBackgroundResource(R.drawable.music_off);
					musicTv.setText(getResources().getString(R.string.music_on));
				}
				else{
					settingsManager.setMusic(true);
					music.setBackgroundResource(R.drawable.music_on);
					musicTv.setText(getResources().getString(R.string.music_off));
				}

			}
		});
		
		// Removes the buy button's background drawable, so only its text shows.
		buyFullBtn.setBackgroundDrawable(null);
		
		tutorialBtn.setTypeface(typeFaceBonzai);
		playBtn.setTypeface(typeFaceBonzai);
		scoresBtn.setTypeface(typeFaceBonzai);
		buyFullBtn.setTypeface(typeFaceBonzai);
	}
	
	/**
	 * Sets the layout, then hands this activity to LevelView through its static setter.
	 */
	public void showLevelView() {
		currentView = LEVEL_VIEW;
		setContentView(R.layout.level_view);
		LevelView.setActivity(this);
	}

	/**
	 * Stores the level first, so later getLevel calls, such as when the banner or upgrade screen
	 * resumes play, return it.
	 */
	public void showGameView(final int level) {
		settingsManager.setLevel(level);
		setContentView(R.layout.game);
		currentView = GAME_VIEW;
		gameView = null;
		gameView = (GameView) findViewById(R.id.gameView);
		gameView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				final GameView gm = (GameView) v;
				// Exit checks run only on finger-up, and the event is then passed to the game view
				// whatever screen was opened.
				if (action == MotionEvent.ACTION_UP) {

					if (gm.isExit() == GameController.EXIT_TO_MENU)
						showMenu();
					if (gm.isExit() == GameController.EXIT_TO_BANNER)
						showBannerView();
					if (gm.isExit() == GameController.EXIT_TO_LEVEL_VIEW)
						showLevelView();
					if (gm.isExit() == GameController.EXIT_TO_UPGRADE)
						showUpgradeView();

				}
				return gm.onTouchEvent(event);
			}
		});
	}

	/**
	 * The view object is built before the layout is set and loads its components after, once the
	 * achievements layout is in place; onKeyDown cleans it up when back leaves this screen.
	 */
	public void showAchievements() {
		
		changeSettings();

		currentView = ACHIEVEMENTS_VIEW;

		achievementsView = new AchievementsView(this);
		setContentView(R.layout.achievements);
		achievementsView.loadComponents(this);
	}

	public void showUpgradeView() {

		setContentView(R.layout.drinks_menu);
		currentView = DRINKS_MENU_VIEW;
		
		// The nine ids are in row order, so index i refers to the same order here, in
		// getOrderIngredientsImages and in the order-name array.
		final Integer[] textViewIds = {R.id.menu_upgrade_item1_tv,
				R.id.menu_upgrade_item2_tv,
				R.id.menu_upgrade_item3_tv,
				R.id.menu_upgrade_item4_tv,
				R.id.menu_upgrade_item5_tv,
				R.id.menu_upgrade_item6_tv,
				R.id.menu_upgrade_item7_tv,
				R.id.menu_upgrade_item8_tv,
				R.id.menu_upgrade_item9_tv};
		
		TextView upgrade = (TextView) findViewById(R.id.menu_upgrade_tv);
		upgrade.setTypeface(typeFaceBonzai);
		
		ArrayList<TextView> textViews = new ArrayList<TextView>();
		
		for (int i = 0; i < textViewIds.length; i++) {
			textViews.add((TextView) findViewById(textViewIds[i]));
			textViews.get(i).setTypeface(typeFaceBonzai);
		}
		
		final Button continueBtn = (Button) findViewById(R.id.menu_upgrade_continue);
		continueBtn.setTypeface(typeFaceBonzai);
		continueBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGameView(settingsManager.getLevel());
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		
		// upgrade_levels holds one level per order; checkOrders indexes the nine text views with
		// the same counter, so this array may have at most nine entries.
		int[] upgradeLevels = res.getIntArray(R.array.upgrade_levels);

		checkOrders(upgradeLevels, textViews);

	}
	
	/**checks if on each level there are new orders
	 * @param upgradeLevels - upgrade levels in game
	 * @param textView - TV with order names
	 */
	public void checkOrders(final int[] upgradeLevels, final ArrayList<TextView> textView){
		
		// Each order i has three cases. If the max level equals its upgrade level, the name turns
		// black, a popup shows orders_unlock[i] and the tint is cleared. If the max level is
		// higher, only the black name and cleared tint apply. If it is lower, the images are
		// darkened. Example: with upgrade level 5, max level 5 pops up, 6 shows unlocked and 4
		// stays dark.
		final String[] orderNames = res.getStringArray(R.array.order_names);
				
		for (int i = 0; i < upgradeLevels.length; i++) {
			
			final ArrayList<ImageView> orderIngredients = getOrderIngredientsImages(i);
			
			textView.get(i).setText(orderNames[i]);
			
			if(settingsManager.getMaxLevel() == upgradeLevels[i]){
				textView.get(i).setTextColor(Color.BLACK);
				
				showNewItemDialog(res.getIntArray(R.array.orders_unlock)[i], i);
				
				for (ImageView img : orderIngredients) {
					// mutate gives this view its own drawable state, so the filter change does not
					// spread to other views that share the same drawable resource.
					img.getDrawable().mutate().setColorFilter(null);
				}
			}
			else if(settingsManager.getMaxLevel() > upgradeLevels[i]){
				textView.get(i).setTextColor(Color.BLACK);
				
				for (ImageView img : orderIngredients) {
					img.getDrawable().mutate().setColorFilter(null);
				}
			}
			else{
				for (ImageView img : orderIngredients) {
					// Locked orders get their ingredient images tinted half-transparent black with a
					// SRC_ATOP filter.
					img.getDrawable().mutate().setColorFilter(Constants.COLOR_BLACK80, PorterDuff.Mode.SRC_ATOP);
				}
			}
		}
		
	}
	/**get order ingredients imageViews
	 * @param orderInd - order index
	 * @return - ingredients imageViews array
	 */
	private ArrayList<ImageView> getOrderIngredientsImages(final int orderInd){
		
		// Row orderInd has between two and five ingredient images. An index outside 0 to 8 returns
		// an empty list, so the caller's loops do nothing.
		ArrayList<ImageView> ingredientsImg = new ArrayList<ImageView>();
		
		switch (orderInd) {
		case 0:			
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item1_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item1_ing2));
			break;
		case 1:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item2_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item2_ing2));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item2_ing3));
			break;
		case 2:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item3_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item3_ing2));
			break;
		case 3:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item4_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item4_ing2));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item4_ing3));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item4_ing4));
			break;
		case 4:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item5_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item5_ing2));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item5_ing3));
			break;
		case 5:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item6_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item6_ing2));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item6_ing3));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item6_ing4));
			break;
		case 6:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item7_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item7_ing2));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item7_ing3));
			break;
		case 7:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item8_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item8_ing2));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item8_ing3));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item8_ing4));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item8_ing5));
			break;
		case 8:
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item9_ing1));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item9_ing2));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item9_ing3));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item9_ing4));
			ingredientsImg.add((ImageView)findViewById(R.id.menu_upgrade_item9_ing5));
			break;
		default:
			break;
		}
		
		return ingredientsImg;
	}

	/**
	 * Shows a BannerView object instead of a layout; while it is up, onKeyDown swallows every key.
	 */
	public void showBannerView() {

		currentView = BANNER_VIEW;
		final BannerView b = new BannerView(this);

		b.setListener(new BannerView.IBannerListener() {

			@Override
			public void onButtonClicked(final Button button) {
				switch (button.getId()) {
				case R.id.banner_view_continue_button:
					
					// Continue goes to the upgrade screen only when the max level is an upgrade
					// level, the player is on that max level, and getLevelMoney for that level is
					// 0. Otherwise play resumes at the saved level. Example: max 5, level 5, money
					// 0 and 5 in upgrade_levels opens the upgrade screen.
					int[] upgradeLevels = res.getIntArray(R.array.upgrade_levels);
					
					for (int i = 0; i < upgradeLevels.length; i++) {
						if((settingsManager.getMaxLevel() == upgradeLevels[i]) 
								&& (settingsManager.getMaxLevel() == settingsManager.getLevel())
								&& (settingsManager.getLevelMoney(settingsManager.getLevel()) == 0)){
							
							showUpgradeView();
							return;
						}
					}			
					showGameView(settingsManager.getLevel());
					break;
				case R.id.banner_view_buy_button:
					buyFullVersion();
					finish();
					break;
				}
			}
		});

		b.show();
	}
	
	/**
	 * Close only cancels the dialog; buy opens the store page, cancels the dialog and finishes the
	 * activity.
	 */
	public void showFreeGameDialog() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_text);
		tv.setTypeface(typeFaceBonzai);
		
		Button btn = (Button) dialog.findViewById(R.id.dialog_button);
		btn.setTypeface(typeFaceBonzai);
		
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button btnBuy = (Button) dialog.findViewById(R.id.dialog_buy_button);
		btnBuy.setTypeface(typeFaceBonzai);
		
		btnBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buyFullVersion();
				dialog.cancel();
				finish();
			}
		});
		dialog.show();
	}
	
	/**
	 * Returning true marks the key as consumed, and cases that break or fall through reach the
	 * default handling. Back on the main menu calls finish and still passes the key to super; the
	 * menu key on screens other than game and upgrade also goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(currentView == BANNER_VIEW)
			return true;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (currentView == GAME_VIEW && gameView != null)
				return gameView.onKeyDown(keyCode, event);
			else if (currentView == DRINKS_MENU_VIEW) {
				showMenu();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentView) {
			case MAIN_VIEW:
				finish();
				break;
			case GAME_VIEW:
				if (gameView != null)
					return gameView.onKeyDown(keyCode, event);
				break;
			case DRINKS_MENU_VIEW:
				showLevelView();
				return true;
			case ACHIEVEMENTS_VIEW:
				if (achievementsView != null) {
					achievementsView.cleanComponents();
					achievementsView = null;
				}
				showMenu();
				return true;
			case INIT_VIEW:
				return true;
			case LEVEL_VIEW:
				showMenu();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fires an ACTION_VIEW intent with a market details URI; every caller finishes the activity
	 * right after.
	 */
	public void buyFullVersion() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=sushifull.ndroidz.com"));
		startActivity(intent);
	}
	
	/**
	 * Fills up to five ingredient slots according to orderID, counting filled slots in ingQ, and
	 * hides unused trailing slots; index picks the name. For ids 7 to 16 the slots fill from the
	 * left with no gaps.
	 */
	public void showNewItemDialog(final int orderID, final int index) {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.item_unlocked_popup);
		dialog.setCancelable(true);
		
		TextView congratTv = (TextView) dialog.findViewById(R.id.unlock_item_congrat);
		congratTv.setTypeface(typeFaceBonzai);
		
		TextView unlockedTv = (TextView) dialog.findViewById(R.id.unlock_item_unlocked);
		unlockedTv.setTypeface(typeFaceBonzai);
		
		TextView recipeTv = (TextView) dialog.findViewById(R.id.unlock_item_recipe);
		recipeTv.setTypeface(typeFaceBonzai);
		
		TextView tv = (TextView) dialog.findViewById(R.id.unlock_item_name);
		tv.setTypeface(typeFaceBonzai);
		/*get ordername and set popup_name*/
		tv.setText(res.getStringArray(R.array.order_names)[index]);
		
		final ImageView[] ingredients = {(ImageView) dialog.findViewById(R.id.unlock_item_ing1),
				(ImageView) dialog.findViewById(R.id.unlock_item_ing2),
				(ImageView) dialog.findViewById(R.id.unlock_item_ing3),
				(ImageView) dialog.findViewById(R.id.unlock_item_ing4),
				(ImageView) dialog.findViewById(R.id.unlock_item_ing5)};
		
		/*show all ingredients in popup*/
		
		int ingQ = 0;
		// Example: orderID 14 fills slot 0 (range 7 to 15), slot 1 (range 11 to 15), and slots 2,
		// 3 and 4, so ingQ is 5. orderID 8 fills only slots 0 and 1, so ingQ is 2.
		if(orderID >= 7 && orderID <= 15){
			ingredients[0].setImageResource(R.drawable.g1_2);	
			ingQ++;
		}
		else if(orderID == 16){
			ingredients[0].setImageResource(R.drawable.g2_2);
			ingQ++;
		}
			
		if(orderID == 7){
			ingredients[1].setImageResource(R.drawable.g5_2);
			ingQ++;
		}
		else if(orderID == 8){
			ingredients[1].setImageResource(R.drawable.t1_2);
			ingQ++;
		}
		else if(orderID == 9){
			ingredients[1].setImageResource(R.drawable.t2_2);
			ingQ++;
		}
		else if(orderID == 10){
			ingredients[1].setImageResource(R.drawable.g3_2);
			ingQ++;
		}
		else if(orderID >= 11 && orderID <= 15){
			ingredients[1].setImageResource(R.drawable.g2_2);
			ingQ++;
		}
		else if(orderID == 16){
			ingredients[1].setImageResource(R.drawable.m3_2);
			ingQ++;
		}
		
		if(orderID == 9){
			ingredients[2].setImageResource(R.drawable.g2_2);
			ingQ++;
		}
		else if(orderID == 11){
			ingredients[2].setImageResource(R.drawable.m1_2);
			ingQ++;
		}
		else if(orderID == 12){
			ingredients[2].setImageResource(R.drawable.t1_2);
			ingQ++;
		}
		else if(orderID == 13 || orderID == 15){
			ingredients[2].setImageResource(R.drawable.m2_2);
			ingQ++;
		}
		else if(orderID == 14){
			ingredients[2].setImageResource(R.drawable.t3_2);
			ingQ++;
		}
		else if(orderID == 16){
			ingredients[2].setImageResource(R.drawable.g4_2);
			ingQ++;
		}
		
		if(orderID == 11){
			ingredients[3].setImageResource(R.drawable.m4_2);
			ingQ++;
		}
		else if(orderID == 12 || orderID == 14){
			ingredients[3].setImageResource(R.drawable.m1_2);
			ingQ++;
		}
		else if(orderID == 15){
			ingredients[3].setImageResource(R.drawable.g3_2);
			ingQ++;
		}
		
		if(orderID == 14 || orderID == 15){
			ingredients[4].setImageResource(R.drawable.g4_2);
			ingQ++;
		}
		
		// Example: ingQ 2 hides slots 2 to 4. ingQ is 0 for an orderID outside 7 to 16 and 5 for
		// 14 or 15, and both leave every slot visible.
		switch (ingQ) {
		case 2:
			ingredients[2].setVisibility(View.GONE);
			ingredients[3].setVisibility(View.GONE);
			ingredients[4].setVisibility(View.GONE);
			break;
		case 3:
			ingredients[3].setVisibility(View.GONE);
			ingredients[4].setVisibility(View.GONE);
			break;
		case 4:
			ingredients[4].setVisibility(View.GONE);
			break;
		default:
			break;
		}

		Button continueBtn = (Button) dialog.findViewById(R.id.unlock_item_continue);
		continueBtn.setTypeface(typeFaceBonzai);
		
		continueBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only dismisses the popup; the upgrade screen below stays as checkOrders left it.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public Typeface getTypeFaceBonzai(){
		return typeFaceBonzai;
	}

	private void changeSettings(){
	}

}
