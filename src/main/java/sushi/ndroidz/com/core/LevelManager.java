package sushi.ndroidz.com.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeSet;

import sushi.ndroidz.com.R;
import sushi.ndroidz.com.objects.Order;
import sushi.ndroidz.com.objects.OrderIngredients;

/**
 * LevelManager class. Loads some data from xml and store variables associated with current level of game.
 * 
 */
public class LevelManager {
	private ArrayList<Order> availableOrders = new ArrayList<Order>();
	private int level;
	private int levelTime;
	private int levelMoney;
	private int waitTime;
	private Context context;
	private int currentMoney;
	private int goalReached;	
	private int scoreRange; // scoring range for medals
	private static final Random rand = new Random();
	private SettingsManager settingsManager;
	private static LevelManager instance;
	
	public static final int MEDAL_BRONZE = 1;
	public static final int MEDAL_SILVER = 2;
	public static final int MEDAL_GOLD = 3;	
	public static int moneyBonus;		
	
	private int drinksMoney;
	private int foodMoney;
	private int tipsMoney;
	
	private boolean[] availableOrderBool;
	
	private ArrayList<String> orderSet = new ArrayList<String>();
	private int orderSetInd;
	
	private Resources res;
	
	/**
	 * Creates the instance of the LevelManager.
	 * 
	 * @param context Activity context. 
	 */
	public LevelManager(Context context) {
		this.context = context;
		res = context.getResources();
		settingsManager = SettingsManager.getInstance();
		// Each new instance replaces the static one, so getInstance returns whichever LevelManager
		// was created last.
		instance = this;
	}
	
	/**
	 * Instance of the this object.
	 * 
	 * @return object own instance.
	 */
	public static LevelManager getInstance() {
		// Throws instead of returning null, so callers must construct a LevelManager before asking
		// for it.
		if (instance == null)
			throw new NullPointerException(LevelManager.class.getName()+" is null");
		else
			return instance;
	}
	
	/**
	 * Init the manager. Load information from xml files.
	 */
	public void init() {
		// Get current level
		level = settingsManager.getLevel(); 
		// Load orders
		loadOrders();
		// Load data for current level
		loadLevelData();
		
		currentMoney = 0;
		goalReached = 0;
		
		drinksMoney = 0;
		foodMoney = 0;
		tipsMoney = 0;
		
		// Computed after loadOrders, from the same level value, so the flags match the orders that
		// were loaded.
		availableOrderBool = getAvailableOrdersBool();
		
		// Creates sequence of orders for the current level
		orderSet.clear();
		// Starts at -1 because getNextOrder increments before reading, so the first call uses
		// entry 0.
		orderSetInd = -1;
		String[] ordSet = context.getResources().getStringArray(R.array.order_set);
		
		// The current level indexes the order_set array directly; a level past the end of that
		// array throws here. Each entry is a ';'-separated list of orders, and each order is a
		// ','-separated list of order ids.
		StringTokenizer token = new StringTokenizer(ordSet[level],";");
		while( token.hasMoreTokens() ) {
			orderSet.add(token.nextToken());
		}
	}
	
	/**
	 * Determines the available orders for the given level.
	 * 
	 * @param level Given level.
	 * 
	 * @return Set of available orders identifiers.
	 */
	public TreeSet<Integer> getAvailableOrders(int level){
		int[] orders = res.getIntArray(R.array.orders_unlock);
		int[] levels = res.getIntArray(R.array.upgrade_levels);
		
		TreeSet<Integer> availableOrders = new TreeSet<Integer>();
		// Orders 0 and 1 are available on every level. Order 7 replaces order 9 once the level is
		// above zero.
		availableOrders.add(0);
		availableOrders.add(1); 
		
		if ( level > 0 ) {
			availableOrders.add(7);
		} else {
			availableOrders.add(9);
		}
		
		for (int i = 0; i < levels.length; i++) {
			// Index i of upgrade_levels pairs with index i of orders_unlock, so orders_unlock must
			// be at least as long as upgrade_levels.
			if ( level >= levels[i] ) {
				availableOrders.add(orders[i]);
			}
			// These two checks do not depend on i, so they run once per loop pass and just re-add
			// the same ids. If upgrade_levels is empty they never run at all.
			if ( level >= 13 ) {
				availableOrders.add(4);
				availableOrders.add(5); 	
			}	
			if ( level >= 25 ) {
				availableOrders.add(2); 
				availableOrders.add(3); 	
				availableOrders.add(6); 	
			}				
		}
		return availableOrders;
	}
	
	/**
	 * Init the orders for the current level.
	 */
	private void loadOrders() {
		availableOrders.clear();
		
		TypedArray ordersArray = context.getResources().obtainTypedArray(R.array.orders_array);
		TreeSet<Integer> availableOrderIds = getAvailableOrders(level);
	
		int[] ordPrice = context.getResources().getIntArray(R.array.order_bar_prices);
		// TreeSet iteration is ascending, so availableOrders ends up sorted by order id.
		for (int orderID : availableOrderIds) {
			
			// Each entry in orders_array is a list of ingredient codes split on ',' or ';'.
			// Unknown codes are skipped silently.
			String newOrder = ordersArray.getString(orderID);
			
			Order order = new Order();
			order.setId(orderID);
			
			StringTokenizer ordersArrayTok = new StringTokenizer(newOrder, ",;");
			while( ordersArrayTok.hasMoreTokens() ) {
				String ingredient = ordersArrayTok.nextToken();
				
				// Food
				if ( ingredient.equalsIgnoreCase("G1") ) { // Zushi 
					order.addIngridient(OrderIngredients.ZUSHI_G1);
				} else
				if ( ingredient.equalsIgnoreCase("G2") ) { // Nori
					order.addIngridient(OrderIngredients.NORI_G2);
				}else
				if ( ingredient.equalsIgnoreCase("G3") ) { // Icura
					order.addIngridient(OrderIngredients.ICURA_G3);
				} else
				if ( ingredient.equalsIgnoreCase("G4") ) { // Wasabi
					order.addIngridient(OrderIngredients.WASABI_G4);
				} 
				 else
				if ( ingredient.equalsIgnoreCase("G5") ) { // EBI
					order.addIngridient(OrderIngredients.EBI_G5);
				} 				
				// Middle
				else
				if ( ingredient.equalsIgnoreCase("M1") ) { 
					order.addIngridient(OrderIngredients.KAPPA_M1);
				} else
				if ( ingredient.equalsIgnoreCase("M2") ) { 
					order.addIngridient(OrderIngredients.SAKE_M2);
				} else
				if ( ingredient.equalsIgnoreCase("M3") ) { 
					order.addIngridient(OrderIngredients.MAGURO_M3);
				} else
				if ( ingredient.equalsIgnoreCase("M4") ) { 
					order.addIngridient(OrderIngredients.SURIMI_M4);
				} 
				// Top 
				else 
				if ( ingredient.equalsIgnoreCase("T1") ) { 
					order.addIngridient(OrderIngredients.ANAGO_T1);
				} else
				if ( ingredient.equalsIgnoreCase("T2") ) { // Unagi
					order.addIngridient(OrderIngredients.UNAGI_T2);
				}  else
				if ( ingredient.equalsIgnoreCase("T3") ) { 
					order.addIngridient(OrderIngredients.TAKO_T3);
				}  else
				if ( ingredient.equalsIgnoreCase("T4") ) { 
					order.addIngridient(OrderIngredients.NOODLES_T4);
				} 
				// Sauce
				else 
				if ( ingredient.equalsIgnoreCase("S1") ) { // Sake 
					order.addIngridient(OrderIngredients.SAKE_S1);
				} else 
				if ( ingredient.equalsIgnoreCase("S2") ) { // Sake
					order.addIngridient(OrderIngredients.SAKE_S2);
				} 
				// Drink 
				else 
				if ( ingredient.equalsIgnoreCase("D1") ) { 
					order.addIngridient(OrderIngredients.TEA_D1);
				} else 
				if ( ingredient.equalsIgnoreCase("D2") ) { 
					order.addIngridient(OrderIngredients.TEA_D2);
				} else
				// Beer 
				if ( ingredient.equalsIgnoreCase("B1") ) { 
					order.addIngridient(OrderIngredients.BEER_B1);
				} else 
				if ( ingredient.equalsIgnoreCase("B2") ) { 
					order.addIngridient(OrderIngredients.BEER_B2);
				} 
				
			}
			
			// The price is looked up by order id, so order_bar_prices must have an entry for every
			// id that can be unlocked.
			order.setMoney(ordPrice[order.getId()]);
			availableOrders.add(order);
		}			
		ordersArray.recycle();
	}
	
	/**
	 * Determines the list of ingredients of the specific type. For example all food or all Top ingredients.
	 * Drinks of the available orders are always included.
	 * 
	 * @param type Type of the ingredient: food, middle, top, drink.
	 * 
	 * @return Set of the ingredients.
	 */
	public HashSet<OrderIngredients> getAvailableIngridients(OrderIngredients type) {
		HashSet<OrderIngredients> set = new HashSet<OrderIngredients>();
		
		//Get all available ingredients from orders
		for (Order ord :  availableOrders) {
			for (int i = 0; i < ord.getFood().size(); i++) {
				OrderIngredients ingr = ord.getFood().get(i);
				
				// The match is by name prefix, so the type constant's name must be a prefix of the
				// ingredient names it stands for.
				if ( ingr.name().startsWith(type.name()) ) {
					set.add(ingr);
				}
			}
			
			// Drinks are added whatever type is asked for.
			if ( ord.getDrink() != null ) {
				set.add(ord.getDrink());
			}
		}
		
		return set;
	}    
	
	/**
	 * Flags of the orders available in this level, indexed by order identifier.
	 * 
	 * @return Array of availability flags.
	 */
    private boolean[] getAvailableOrdersBool() {
		TypedArray ordersArray = context.getResources().obtainTypedArray(R.array.orders_array);
		// Sized from orders_array, so every id in the available set must be smaller than that
		// array's length.
		boolean[] availableOrders = new boolean[ordersArray.length()];
		ordersArray.recycle();
		
		TreeSet<Integer> availableOrderIds = getAvailableOrders(level);
		
		for (Integer order : availableOrderIds) {
			availableOrders[order] = true;
		}
    	
    	return availableOrders;
    }	
	
	/**
	 * Loads information from xml like level money, time, etc.
	 */
	public void loadLevelData() {
		Resources res = context.getResources();
		
		// The level is used as an index into every per-level array, so all of them need an entry
		// for each playable level.
		levelMoney = res.getIntArray(R.array.levelsMoney)[level];
		levelTime = res.getIntArray(R.array.levelsTime)[level];
		waitTime = res.getIntArray(R.array.levelsWaitTime)[level];
		// Money bonus
		moneyBonus = res.getInteger(R.integer.moneyBonus);
		// Scoring range for medals 
		scoreRange = res.getIntArray(R.array.ranges)[level];		
	}
	
	/**
	 * Constructs a random order.
	 * 
	 * @return Order.
	 */
	public Order getRandomOrder() {
		// Assumes all 17 orders are loaded. randomNum ends up in the range 8..16 (a draw of 0..8
		// is shifted to 8..16). Both orders are copied into a new one, so the shared list is left
		// as it was; the new order keeps the first one's price.
		Order first = availableOrders.get(rand.nextInt(9));
		Order ord = new Order();
		ord.setMoney(first.getMoney());
		ord.addOrder(first);
		
		int randomNum = rand.nextInt(17);
		if (randomNum < 9) {
			randomNum += 8;
		}
		ord.addOrder(availableOrders.get(randomNum));
		return ord;
	}
	
	/**
	 * Constructs a next order from set of orders for the current level.
	 * 
	 * @return Order.
	 */
	public Order getNextOrder() {
		Order order = new Order();
		orderSetInd++;
		// Wraps past the last entry. With 3 entries the indices go 0, 1, 2, 0 and so on.
		if ( orderSetInd >= orderSet.size() ) {
			orderSetInd = 0;
		}
		
		String newOrder = orderSet.get(orderSetInd);
		StringTokenizer st = new StringTokenizer(newOrder,",");

		while ( st.hasMoreTokens() ) {
			// A token that is not a number throws NumberFormatException. An id that is not
			// available right now is skipped.
			int element = Integer.valueOf(st.nextToken());
			
			for (Order ord : availableOrders) {
				if ( ord.getId() == element) {
					order.addOrder(ord);
					order.setMoney(order.getMoney() + ord.getMoney());
				}
			}
		}
		
		return order;
	}	
	
	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * Increment current level.
	 */
	public void incLevel() {
		level++;
	}	

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}	

	/**
	 * @return the levelTime
	 */
	public int getLevelTime() {
		return levelTime;
	}

	/**
	 * @param levelTime the levelTime to set
	 */
	public void setLevelTime(int levelTime) {
		this.levelTime = levelTime;
	}

	/**
	 * @return the levelMoney
	 */
	public int getLevelMoney() {
		return levelMoney;
	}
	
	/**
	 * Add money from current visitor to total.
	 * 
	 * @param money Visitor spent money
	 */
	public void addCurrentMoney(int money) {
		currentMoney += money;
	}
	
	/**
	 * @return the availableOrders
	 */
	public ArrayList<Order> getAvailableOrders() {
		return availableOrders;
	}

	/**
	 * @return the waitTime
	 */
	public int getWaitTime() {
		return waitTime;
	}

	/**
	 * Returns the sum of money client spent until the moment.
	 * 
	 * @return client spent money
	 */
	public int getCurrentMoney() {
		return currentMoney;
	}
	
	public int getScoreRange() {
		return scoreRange;
	}

	/**
	 * Determines whether the current money has just reached the level money goal.
	 * Returns true only the first time the goal is reached.
	 * 
	 * @return Goal is Reached
	 */
	public boolean isGoalReached() {
		// goalReached latches to 1, so this returns true at most once per init.
		if ( goalReached == 0) {
			if ( getCurrentMoney() >= getLevelMoney() ) {
				goalReached = 1;
				return true;
			}
		}
		return false;
	}	
	
	public void setScoreRange(int scoreRange) {
		this.scoreRange = scoreRange;
	}

	/**
	 * @return the availableOrderBool
	 */
	public boolean[] getAvailableOrderBool() {
		return availableOrderBool;
	}

	/**
	 * @param currentMoney the currentMoney to set
	 */
	public void setCurrentMoney(int currentMoney) {
		this.currentMoney = currentMoney;
	}
	
	/**
	 * @return the orderSetInd
	 */
	public int getOrderSetInd() {
		return orderSetInd;
	}

	/**
	 * @param orderSetInd the orderSetInd to set
	 */
	public void setOrderSetInd(int orderSetInd) {
		this.orderSetInd = orderSetInd;
	}
	

	/**
	 * @return the drinksMoney
	 */
	public int getDrinksMoney() {
		return drinksMoney;
	}

	/**
	 * @param drinksMoney the drinksMoney to set
	 */
	public void setDrinksMoney(int drinksMoney) {
		this.drinksMoney = drinksMoney;
	}

	/**
	 * @return the foodMoney
	 */
	public int getFoodMoney() {
		return foodMoney;
	}

	/**
	 * @param foodMoney the foodMoney to set
	 */
	public void setFoodMoney(int foodMoney) {
		this.foodMoney = foodMoney;
	}

	/**
	 * @return the tipsMoney
	 */
	public int getTipsMoney() {
		return tipsMoney;
	}

	/**
	 * @param tipsMoney the tipsMoney to set
	 */
	public void setTipsMoney(int tipsMoney) {
		this.tipsMoney = tipsMoney;
	}
	
	/**
	 * Returns the current medal in ranking system based on current spent money.
	 * 
	 * @return Medal as int. 0 - none; 1 - bronze; 2 - silver; 3 - gold.  
	 */
	public int getCurrentMedal() {
		// Anything below the goal plus one range counts as bronze, even when money is under the
		// goal. With goal 100 and range 50: 140 gives bronze, 160 silver, 200 gold. Because bronze
		// covers everything below range, the final return 0 is never reached.
		int curScore = currentMoney - levelMoney;
		
		if ( curScore < scoreRange) {
			return MEDAL_BRONZE;
		} else if ( curScore < scoreRange * 2 && curScore >= scoreRange) {
			return MEDAL_SILVER;
		} else if ( curScore >= scoreRange * 2 ) { 
			return MEDAL_GOLD;
		}
		return 0;
	}
	
	/**
	 * Returns the achieved medal in the specific level based on saved level money.
	 * 
	 * @param level Given level.
	 * 
	 * @return Medal as int. 0 - none; 1 - bronze; 2 - silver; 3 - gold.  
	 */
	public int getLevelMedal(int level) {
		int range = res.getIntArray(R.array.ranges)[level];
		int curScore = settingsManager.getLevelMoney(level) -  res.getIntArray(R.array.levelsMoney)[level];		
		
		// A saved amount of 0 means the level was never completed, so no medal is given.
		if ( settingsManager.getLevelMoney(level) == 0) {
			return 0;
		} else if ( curScore < range) {
			return MEDAL_BRONZE;
		} else if ( curScore < range * 2 && curScore >= range) {
			return MEDAL_SILVER;
		} else if ( curScore >= range * 2 ) { 
			return MEDAL_GOLD;
		}
		return 0;		
	}	
}
