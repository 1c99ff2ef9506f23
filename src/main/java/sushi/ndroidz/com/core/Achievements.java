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
	
	private int[] cocktailCounters;
	private SettingsManager settingsManager;
	private static Achievements instance;

	private Achievements() {
		settingsManager = SettingsManager.getInstance();
		cocktailCounters = loadCounters();
	}

	public static Achievements getInstance() {
		if (instance == null)
			instance = new Achievements();

		return instance;
	}
	
	/**
	 * Reloads from settings, dropping any increments not yet written by saveCounters.
	 */
	public void init() {
		cocktailCounters = loadCounters();
	}
	
	/**
	 * The id must be one of the counter constants, 0 to 9, or the array index throws.
	 */
	public void incCounter(int id) {
		cocktailCounters[id]++;
	}
	
	public void incMoneyCounter(int money) {
		cocktailCounters[MONEY_COUNTER] += money;
	}
	
	public void saveCounters() {
		StringBuffer counters = new StringBuffer();
		for (int i = 0; i < cocktailCounters.length; i++) {
			// Stored as "a,b,c," with a trailing comma, which the tokenizer in loadCounters skips.
			counters.append(cocktailCounters[i]).append(",");
		}
		settingsManager.setAchievementsCounters(counters.toString());
	}

	public int[] loadCounters() {
		String counters = settingsManager.getAchievementsCounters();
		// Sized for the ten counter ids, 0 through 9; slots with no stored token stay 0.
		int countSize = 10;
		int[] achCounters = new int[countSize];
		int i = 0;
		StringTokenizer st = new StringTokenizer(counters, ",");
		while (st.hasMoreTokens()) {
			// Each comma-separated token fills the next slot; a token that fails to parse becomes
			// 0, and more than ten tokens overflow the fixed array of 10.
			achCounters[i] = Utils.stringToInt(st.nextToken(), 0);
			i++;
		}
		return achCounters;
	}

	public int[] getCocktailCounters() {
		return cocktailCounters;
	}
	
	public int getCounterAtPos(int pos) throws ArrayIndexOutOfBoundsException {
		return cocktailCounters[pos];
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
		StringBuffer counters = new StringBuffer("count: ");
		for (int i = 0; i < cocktailCounters.length; i++) {
			counters.append(cocktailCounters[i]).append(",");
		}
		return counters.toString();
	}
}
