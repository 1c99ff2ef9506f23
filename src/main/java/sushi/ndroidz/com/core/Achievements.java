/*
 * Keeps ten per-player achievement counters as one lazily created shared instance, loaded from and
 * saved to the settings manager as a comma-separated string. Game code bumps counters through
 * incCounter or incMoneyCounter, and nothing is persisted until saveCounters is called. The gold
 * medal count is worked out on demand rather than kept in the array.
 */
package sushi.ndroidz.com.core;

import java.util.StringTokenizer;

public class Achievements {
	public static final int SUSHI_COUNTER = 0;
	public static final int NIGIRI_COUNTER = 1;
	public static final int TEA_COUNTER = 2;
	public static final int SAKE_COUNTER = 3;
	public static final int BEER_COUNTER = 4;
	public static final int CLIENTS_COUNTER = 5;
	
	public static final int MONEY_COUNTER = 6;
	public static final int CLIENTS_LOST_COUNTER = 7;
	public static final int ITEMS_THROWN_COUNTER = 8;
	public static final int GOLD_MEDALS_COUNTER = 9;
	
	private int[] counters;
	private SettingsManager settingsManager;
	private static Achievements instance;

	private Achievements() {
		settingsManager = SettingsManager.getInstance();
		counters = loadCounters();
	}

	public static Achievements getInstance() {
		if (instance == null)
			instance = new Achievements();

		return instance;
	}
	
	public void init() {
		counters = loadCounters();
	}
	
	/**
	 * Any id outside 0 to 9 throws an ArrayIndexOutOfBoundsException.
	 */
	public void incCounter(int id) {
		counters[id]++;
	}
	
	public void incMoneyCounter(int money) {
		counters[MONEY_COUNTER] += money;
	}
	
	/**
	 * Each value is followed by a comma, so counters 3, 1 and then eight zeros are stored as
	 * "3,1,0,0,0,0,0,0,0,0,".
	 */
	public void saveCounters() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < counters.length; i++) {
			str.append(counters[i]).append(",");
		}
		settingsManager.setAchievementsCounters(str.toString());
	}

	/**
	 * The array always has ten slots, so a stored string with fewer tokens leaves the remaining
	 * counters at zero, and one with more than ten tokens throws.
	 */
	public int[] loadCounters() {
		String counters = settingsManager.getAchievementsCounters();
		int countSize = 10;
		int[] achCounters = new int[countSize];
		int i = 0;
		StringTokenizer st = new StringTokenizer(counters, ",");
		while (st.hasMoreTokens()) {
			achCounters[i] = Utils.stringToInt(st.nextToken(), 0);
			i++;
		}
		return achCounters;
	}

	/**
	 * Returns the live array, so a caller's changes alter the counts that are saved next.
	 */
	public int[] getCounters() {
		return counters;
	}
	
	public int getCounterAtPos(int pos) throws ArrayIndexOutOfBoundsException {
		return counters[pos];
	}
	
	public int getGoldMedalsCounter() {
		int counter = 0;
		LevelManager levelManager = LevelManager.getInstance();
		// Counts gold medals over every level by asking the level manager, not from the stored
		// counters.
		for (int i = 0; i < Constants.LEVELS_COUNT; i++) {
			if (levelManager.getLevelMedal(i + 1) == LevelManager.MEDAL_GOLD) {
				counter++;
			}
		}
		
		return counter;
	}
	
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("count: ");
		for (int i = 0; i < counters.length; i++) {
			str.append(counters[i]).append(",");
		}
		return str.toString();
	}
}
