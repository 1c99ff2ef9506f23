package sushi.ndroidz.com.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.Machine;

/**
 * SettingsManager class. Stores game settings, progress and saved games in shared preferences.
 * 
 */
public class SettingsManager {
	public static final String PREFS_TUTORIAL = "burgerPREFS_TUTORIAL"; 
	public static final String PREFS_SOUND = "burgerPREFS_SOUND";
	public static final String PREFS_MUSIC = "burgerPREFS_MUSIC";
	public static final String PREFS_RESTORED = "burgerPREFS_RESTORED";
	public static final String PREFS_MONEY = "burgerPREFS_MONEY";
	public static final String PREFS_LEVEL = "burgerPREFS_LEVEL";
	public static final String PREFS_MAX_LEVEL = "burgerPREFS_MAX_LEVEL";
	public static final String PREFS_LEVEL_MONEY = "burgerPREFS_LEVEL_MONEY";
	public static final String PREFS_TIME_LEFT = "burgerPREFS_TIME_LEFT";										
	public static final String PREFS_AVAILABLE_ORDERS = "burgerPREFS_AVAILABLE_COCKTAILS";
	public static final String PREFS_ACHIEVEMENTS_COUNTERS = "burgerPREFS_ACHIEVEMENTS_COUNTERS";
	public static final String PREFS_EXIT_VIEW = "burgerPREFS_EXIT_VIEW";	
	public static final String PREFS_SAVED_GAME_FLAG = "burgerPREFS_SAVED_GAME_FLAG";
	public static final String PREFS_SAVED_GAME_CLIENTS = "burgerPREFS_SAVED_GAME_CLIENTS";
	public static final String PREFS_SAVED_GAME_MACHINES_ACTIVE = "burgerPREFS_SAVED_GAME_MACHINES_ACTIVE";
	public static final String PREFS_SAVED_GAME_MONEY = "burgerPREFS_SAVED_GAME_MONEY";
	public static final String PREFS_SAVED_GAME_TIME = "burgerPREFS_SAVED_GAME_TIME";	
	public static final String PREFS_SAVED_GAME_ORDER_INDEX = "burgerPREFS_SAVED_GAME_ORDER_INDEX";	
	public static final String PREFS_GAME_COMPLETED = "burgerPREFS_GAME_COMPLETED";		
	
	public static final String PREFS_NAME = "burger.ndroidz.com.bkjsdb";
	private static SharedPreferences prefs;
	private static SettingsManager instance;
	
	/**
	 * Create instance of the settings manager 
	 * 
	 * @param context Activity context.
	 */
	public SettingsManager(Context context) {
		// The preferences file is opened only once per process, so later contexts reuse the first
		// handle.
		if (prefs == null ) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}		
		instance = this;
	}
	
	/**
	 * Instance of the this object.
	 * 
	 * @return object own instance.
	 */
	public static SettingsManager getInstance() {
		if (instance == null) 
			throw new NullPointerException("SettingsManager is null");
		return instance;
	}	
	
	/**
	 * Init the manager. Load settings from preferences.
	 */
	public void init() {
		// The presence of the level key marks that defaults were already written on an earlier
		// run.
		if ( prefs.contains(PREFS_LEVEL) != true ) {
			setLevel(0);
			setSound(true);
			setMusic(true);
			// setTutorial(true) itself sets the level back to 0.
			setTutorial(true);
		}
	}
	
	/**
	 * Returns true if tutorial is enable or false otherwise.
	 * 
	 * @return True if tutorial is enable or false otherwise.
	 */
	public boolean isTutorial() {
		return prefs.getBoolean(PREFS_TUTORIAL, true);
	}
	
	/**
	 * Changes the tutorial setting. Set to zero level if tutorial was enabled.
	 * 
	 * @param value Tutorial enabled/disabled.
	 */
	public synchronized void setTutorial(boolean value) {
		prefs.edit().putBoolean(PREFS_TUTORIAL, value).commit();
		// Enabling the tutorial resets progress to level 0. setLevel with a value above 0 turns
		// the tutorial off, and level 0 does not call back, so the two methods never loop.
		if ( value) setLevel(0);
	}
	
	/**
	 * 
	 * @return True if sound is enable or false otherwise.
	 */
	public boolean getSound() {
		return prefs.getBoolean(PREFS_SOUND, true);
	}
	
	/**
	 * Change the sound settings in preferences.
	 * @param value True - sound enable, false otherwise 
	 */
	public synchronized void setSound(boolean value) {
		prefs.edit().putBoolean(PREFS_SOUND, value).commit();
	}
	
	/**
	 * 
	 * @return True if music is enable or false otherwise.
	 */
	public boolean getMusic() {
		return prefs.getBoolean(PREFS_MUSIC, true);
	}
	
	/**
	 * Change the music settings in preferences.
	 * 
	 * @param value True - music enable, false otherwise.
	 */
	public synchronized void setMusic(boolean value) {
		prefs.edit().putBoolean(PREFS_MUSIC, value).commit();
	}		
	
	/**
	 * Changes the flag showed that was state restored during the game.
	 * 
	 * @param flag Restored state.
	 */
	public synchronized void setRestoredState(boolean flag) {
		prefs.edit().putBoolean(PREFS_RESTORED, flag).commit();
	}

	/**
	 * 
	 * @return True if was state restored during the game.
	 */
	public boolean getRestoredState() {
		return prefs.getBoolean(PREFS_RESTORED, false);
	}	

	/**
	 * 
	 * @return Global number of money.
	 */
	public int getMoney() {
		return prefs.getInt(PREFS_MONEY, 0);
	}
	
	/**
	 * Changes the global number of money.
	 * 
	 * @param money Global money. 
	 */
	public void setMoney(int money) {
		prefs.edit().putInt(PREFS_MONEY,money).commit();
	}
	
	/**
	 * 
	 * @return Current level.
	 */
	public int getLevel() {
		// When the key is missing this defaults to 1, but init stores 0 on a fresh install.
		return prefs.getInt(PREFS_LEVEL, 1);
	}	
	
	/**
	 * 
	 * @return Maximum unlocked level.
	 */
	public int getMaxLevel() {
		return prefs.getInt(PREFS_MAX_LEVEL, 1);
	}	
	
	/**
	 * Changes the final level 
	 * 
	 * @param level Final attained level.
	 */
	public void setMaxLevel(int level) {
		prefs.edit().putInt(PREFS_MAX_LEVEL,level).commit();	
	}	

	/**
	 * Changes the current level.
	 * 
	 * @param level Current level.
	 */
	public void setLevel(int level) {
		prefs.edit().putInt(PREFS_LEVEL,level).commit();
		if ( level > 0 ) {
			setTutorial(false);
		}
	}	
	
	/**
	 * Returns Achievements Counters in string format
	 * @return Achievements Counters in string format
	 */
    public String getAchievementsCounters() {
        synchronized( prefs ) {
        	return prefs.getString(PREFS_ACHIEVEMENTS_COUNTERS, "");
        }    	
    }
    
    /**
     * Changes Achievements Counters
     * @param str Achievements Counters in string format
     */
    public void setAchievementsCounters(String str) {
        synchronized( prefs ) {
        	prefs.edit().putString(PREFS_ACHIEVEMENTS_COUNTERS,str).commit();
        }    	    	
    }

	/**
	 * Return the exit view ID.
	 * 
	 * @return ID of the exit view.
	 */
	public int getExitView() {
		return prefs.getInt(PREFS_EXIT_VIEW, 1);
	}
	
	/**
	 * Changes the exit view ID.
	 * 
	 * @param view ID of the exit view.
	 */
	public void setExitView(int view) {
		prefs.edit().putInt(PREFS_EXIT_VIEW, view).commit();
	}	
	
	/**
	 * Returns true if exist saved game or false otherwise.
	 * 
	 * @return True if exist saved game or false otherwise.
	 */
	public boolean getSaveGameFlag() {
		return prefs.getBoolean(PREFS_SAVED_GAME_FLAG, false);
	}
	
	/**
	 * Changes the flag showed that exist saved game.
	 * 
	 * @param value Flag.
	 */
	public void setSaveGameFlag(boolean value) {
		prefs.edit().putBoolean(PREFS_SAVED_GAME_FLAG, value).commit();
	}	
	
	public String getSaveGameMachineActive() {
		return prefs.getString(PREFS_SAVED_GAME_MACHINES_ACTIVE, "");
	}
	
	public void saveGame(CopyOnWriteArrayList<Client> client, ArrayList<Machine> machines, long time, int money, int orderInd) {
		SharedPreferences.Editor editor = prefs.edit();
		// Each client's and machine's string is appended with no separator, so loadGame relies on
		// those strings carrying their own ';' terminators.
		StringBuffer buffer = new StringBuffer();
		
		for (Client cl : client) {
			buffer.append(cl.getString());
		}
		
		editor.putString(PREFS_SAVED_GAME_CLIENTS,buffer.toString());
		
		buffer = new StringBuffer();
		for (Machine mac : machines) {
			buffer.append(mac.getString());
		}
		editor.putString(PREFS_SAVED_GAME_MACHINES_ACTIVE,buffer.toString());
		editor.putInt(PREFS_SAVED_GAME_MONEY,money);
		editor.putLong(PREFS_SAVED_GAME_TIME,time);
		editor.putInt(PREFS_SAVED_GAME_ORDER_INDEX,orderInd);
		// All values go into one editor and one commit, so the saved-game flag is stored together
		// with the data it describes.
		editor.putBoolean(PREFS_SAVED_GAME_FLAG,true);
		
		editor.commit();
	}
	
	public void loadGame(GameController gameController) {
		ArrayList<String> strings = new ArrayList<String>();
		Client cl;
		// Sets the order index directly, so this must run after LevelManager.init, which would
		// otherwise reset it to -1.
		gameController.getLevelManager().setOrderSetInd(prefs.getInt(PREFS_SAVED_GAME_ORDER_INDEX, 0));
		
		String clientsStr = prefs.getString(PREFS_SAVED_GAME_CLIENTS, "");
		
		StringTokenizer st = new StringTokenizer(clientsStr,";");

		while ( st.hasMoreTokens() ) {
			strings.add(st.nextToken());
		}
		
		for (String str : strings) {
			cl = gameController.aiManager.getClient();
			cl.parseFromString(str);
			gameController.addClient(cl);
		}			
		
		gameController.setCurrentLevelTime(prefs.getLong(PREFS_SAVED_GAME_TIME, 0));
		gameController.getLevelManager().setCurrentMoney(prefs.getInt(PREFS_SAVED_GAME_MONEY, 0));
		
		// Clearing the flag makes a saved game load only once.
		prefs.edit().putBoolean(PREFS_SAVED_GAME_FLAG, false).commit();
	}
	
	public void saveLevelMoney(int level, int money) {
		// Stored under one key per level: the prefix followed by the level number.
		prefs.edit().putInt(PREFS_LEVEL_MONEY+level,money).commit();
	}
	
	public int getLevelMoney(int level) {
		return prefs.getInt(PREFS_LEVEL_MONEY+level, 0);
	}
	
	public int getLevelMoneyAll() {
		int sum = 0;
		// Adds up levels 1 to LEVELS_COUNT inclusive. Level 0 is not counted.
		for (int i = 1; i <= Constants.LEVELS_COUNT; i++) {
			sum += getLevelMoney(i); 		
		}
		return sum;
	}
	
	public boolean getGameCompleted() {
		return prefs.getBoolean(PREFS_GAME_COMPLETED, false);
	}
	
	public void setGameCompleted(boolean flag) {
		prefs.edit().putBoolean(PREFS_GAME_COMPLETED, flag).commit();
	}
}
