/*
 * Tracks one customer: the order it wants, the items handed to it so far, and a wait timer that
 * decides whether it pays or runs out of time. update adds elapsed time only while the client is
 * waiting, switches to time-over once that time reaches the limit, and returns from the error
 * state after one second of wall-clock time. Items handed over through addCurrentOrder are checked
 * by equalsOrders, which either pays a time-based bonus or applies a penalty. getString and
 * parseFromString save and restore the timer, state, bonus and both orders.
 */
package sushi.ndroidz.com.objects;

import java.util.ArrayList;
import java.util.StringTokenizer;

import sushi.ndroidz.com.core.LevelManager;
import sushi.ndroidz.com.core.Utils;
import sushi.ndroidz.com.widget.ClickObject;

public class Client
{
	
	public final static int STATE_WAIT = 0;
	public final static int STATE_SERVED = 1;
	public final static int STATE_TIME_OVER = 2;
	public final static int STATE_ERROR_INGREDIENT = 3;
	public final static int STATE_GET_MONEY = 4;
	public final static int STATE_INIT = 5;

    /**
     * The wanted order; it must be set through setOrder before comparing, counting or parsing,
     * since those methods read or clear it.
     */
    private Order needOrder;
    private Order currentOrder = new Order();
    /**
     * Must be set before parseFromString restores a waiting, error or paying state.
     */
    private ClickObject click;
    
    /**
     * Milliseconds waited so far, compared against time; each wrong order adds 5000 to it.
     */
    private long currentTime = 0;
    
    /**
     * time is the allowed wait in milliseconds; state starts at STATE_INIT, so update adds no time
     * until something sets STATE_WAIT.
     */
    private int time, state = STATE_INIT;
    private int cellId;

	/**
	 * Wall-clock moment at which setState entered STATE_ERROR_INGREDIENT; update leaves that state
	 * 1000 ms later.
	 */
	private long errorTime;

	/**
	 * Set only when equalsOrders pays out, or restored by parseFromString.
	 */
	private int moneyBonus;
    
    public void addCurrentIngridient(final OrderIngredients ingredient)
    {
		currentOrder.addIngridient(ingredient);
    }
    
    /**
     * Adds every food item and then the drink, and compares only after all are added. A wrong
     * order is taken back whole: the food and drink held before it are restored.
     */
    public void addCurrentOrder(Order order)
    {
    	// Remembered before adding, so that a rejected order can be rolled back to exactly this
    	// food count and drink.
    	final int foodSize = currentOrder.getFood().size();
    	final OrderIngredients drink = currentOrder.getDrink();
    	for (OrderIngredients ing : order.getFood())
        {
        	addCurrentIngridient(ing);
        }
        if (order.getDrink() != null)
        {
        	addCurrentIngridient(order.getDrink());
        }
        equalsOrders();
        if (state == STATE_ERROR_INGREDIENT)
        {
        	// Drops every food item added by this call and puts back the drink held before it.
        	currentOrder.getFood().subList(foodSize, currentOrder.getFood().size()).clear();
        	currentOrder.setDrink(drink);
        }
    }
    
    public int getNeedOrderSize()
    {
    	// The drink, when present, counts as one more item.
    	return needOrder.getDrink() == null ? needOrder.getFood().size() : needOrder.getFood().size() + 1;
    }
    
    public int getCurrentOrderSize()
    {
		return currentOrder.getDrink() == null ? currentOrder.getFood().size() : currentOrder.getFood().size() + 1;
    }
    
    public synchronized void equalsOrders()
    {
		// A result of 1 pays out and 0 changes nothing; -1 marks an error, adds a 5-second penalty
		// and removes the last item added.
		switch (needOrder.compareTo(currentOrder))
		{
		case 1:
			setState(STATE_GET_MONEY);
			// The bonus falls as more of the wait is used. E.g. with time 20000 and currentTime
			// 5000, proc is 25, and with LevelManager.moneyBonus 40 the bonus is 75 * 40 / 100 + 1
			// = 31.
			final int proc = (int) (currentTime * 100 / time);
			moneyBonus = (100 - proc) * LevelManager.moneyBonus / 100 + 1;
			break;
		case 0:
			break;
		case -1:
			setState(STATE_ERROR_INGREDIENT);
			currentTime += 5000;
			currentOrder.removeLastIngridient();
			break;
		}

    }
    
    public void update(final int _time)
    {
    	if (state == STATE_WAIT)
    	{
        	currentTime += _time;
    	}
        // This check runs in every state, not only while waiting.
        if (currentTime >= time)
        {
        	state = STATE_TIME_OVER;
        }
        // Uses the wall clock rather than the _time ticks, so the one-second error pause is
        // measured in real time.
        if ( state == STATE_ERROR_INGREDIENT && System.currentTimeMillis() - errorTime > 1000 )
        {
        	state = STATE_WAIT;
        }
    }
    
    public Order getOrder()
    {
        return needOrder;
    }

    public void setOrder(Order order)
    {
        this.needOrder = order;
    }
    
    public int getWaitTime() {
        // Remaining milliseconds; negative once ticks or the penalty push currentTime past time.
        return (int) (time - currentTime);
    }
    
    public int getTime() {
        return time;
    }

    public void setWaitTime(int waitTime)
    {
        this.time = waitTime;
    }
    
    /**
     * Format is "time,currentTime,state,moneyBonus|food,...,drink|food,...,drink;", read back by
     * parseFromString.
     */
    public String getString()
    {
    	final StringBuffer str = new StringBuffer();
    	str.append(time).append(",").append(currentTime).append(",").append(state).append("," ).append(moneyBonus).append("|");
    	for ( OrderIngredients ordIng : needOrder.getFood() )
    	{
    		str.append(ordIng).append(",");
    	}
    	if ( needOrder.getDrink() != null )
    	{
    		str.append(needOrder.getDrink());
    	}
    	str.append("|");
    	for ( OrderIngredients currentOrdIng : currentOrder.getFood() )
    	{
    		str.append(currentOrdIng).append(",");
    	}
    	if ( currentOrder.getDrink() != null )
    	{
    		str.append(currentOrder.getDrink());
    	}
    	str.append(";");
    	return str.toString();
    }
    
    public void parseFromString(final String str)
    {
    	// Both orders are emptied in place, so setOrder must have been called first, and the
    	// existing Order objects are reused.
    	needOrder.clear();
    	currentOrder.clear();
    	StringTokenizer tok = new StringTokenizer(str, "|");
    	ArrayList<String> elements = new ArrayList<String>();
    	while(tok.hasMoreTokens())
    	{
    		elements.add(tok.nextToken());
    	}
    	// sections: 0 = state values, 1 = needed order, 2 = current order
    	for ( int index = 0; index < elements.size(); index++ )
    	{
    		String element = elements.get(index);
        	StringTokenizer st = new StringTokenizer(element, ",");
    		if ( index == 0 )
    		{
    			int i = 0;
    			while(st.hasMoreTokens())
    			{
    				String string = st.nextToken();
    				switch (i)
					{
					case 0:
						time = Utils.stringToInt(string, 0);
						break;	
					case 1:
						// Long.valueOf throws NumberFormatException on a malformed value, which
						// stops the rest of the parse.
						currentTime = Long.valueOf(string);
						break;
					case 2:
						state = Utils.stringToInt(string, 0);
						// For STATE_WAIT, STATE_ERROR_INGREDIENT, STATE_GET_MONEY or any unknown
						// value, the click object's x is reset to 0, so setClick must come before
						// parsing.
						if ( state != STATE_INIT && state != STATE_SERVED && state != STATE_TIME_OVER )
						{
							click.setX(0);
						}
						break;
					case 3:
						moneyBonus = Utils.stringToInt(string, 0);
						break;						

					default:
						break;
					}
    				i++;
    			}
    		} else {
    			while(st.hasMoreTokens())
    			{
    				// Each token is matched case-insensitively against an ingredient's toString
    				// and wrapped in its own one-item Order; a token that matches none leaves
    				// tempOrder empty, and it is still passed to addOrder.
    				Order tempOrder = new Order();
    				final String string = st.nextToken();
    				if ( string.equalsIgnoreCase(OrderIngredients.ZUSHI_G1.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.ZUSHI_G1);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.NORI_G2.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.NORI_G2);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.ICURA_G3.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.ICURA_G3);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.WASABI_G4.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.WASABI_G4);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.EBI_G5.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.EBI_G5);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.KAPPA_M1.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.KAPPA_M1);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.SAKE_M2.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.SAKE_M2);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.MAGURO_M3.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.MAGURO_M3);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.SURIMI_M4.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.SURIMI_M4);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.ANAGO_T1.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.ANAGO_T1);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.UNAGI_T2.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.UNAGI_T2);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.TAKO_T3.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.TAKO_T3);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.NOODLES_T4.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.NOODLES_T4);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.BEER_B1.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.BEER_B1);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.BEER_B2.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.BEER_B2);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.TEA_D1.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.TEA_D1);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.TEA_D2.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.TEA_D2);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.SAKE_S1.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.SAKE_S1);
    				} else if ( string.equalsIgnoreCase(OrderIngredients.SAKE_S2.toString()))
    				{
    					tempOrder.addIngridient(OrderIngredients.SAKE_S2);
    				}
    				// Section 1 fills the wanted order and section 2 the current one; tokens of
    				// any later section are read but not kept.
    				if ( index == 1 )
    				{
    					needOrder.addOrder(tempOrder);
    				} else if ( index == 2 )
    				{
    					currentOrder.addOrder(tempOrder);
    				}
    			}
    		}
    	}
    }
    
    @Override
    public String toString()
    {
    	final StringBuilder buf = new StringBuilder();
    	buf.append("client[(").append(hashCode()).append(")").append("cellID:").append(getCellId()).append(" ").append(getOrder()).append( " curOrd" ).append(currentOrder.toString()).append("]\n");
    	return buf.toString();
    }

    public int getState()
    {
		return state;
	}
    
    public ClickObject getClick()
	{
		return click;
	}
    
    public void setClick(final ClickObject _click)
	{
		this.click = _click;
	}

    public Order getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(Order currentOrder) {
        this.currentOrder = currentOrder;
    }

	public void setState(int state)
	{
		// Stamping the time here is what lets update end the error state after one second.
		if ( state == STATE_ERROR_INGREDIENT )
		{
			errorTime = System.currentTimeMillis();
		}
		this.state = state;
	}
	
	public int getCellId()
	{
		return cellId;
	}
	
	public void setCellId(int id)
	{
		cellId = id;
	}
	
	public int getMoney()
	{
		// Base payment comes from the wanted order; the time-based extra is kept separately in
		// moneyBonus.
		return needOrder.getMoney();
	}
	
	public int getMoneyBonus()
	{
		return moneyBonus;
	}
}
