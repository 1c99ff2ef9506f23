/*
 * An order holds food ingredients in the order they were added, at most one drink, an id and a
 * money value. compareTo tests whether another order, built so far, is consistent with this one.
 * It returns 1 on a complete match, 0 when the other is a matching prefix, and -1 otherwise.
 */
package sushi.ndroidz.com.objects;

import java.util.ArrayList;

public class Order {
	private int id;
	private int money;
	
	private ArrayList<OrderIngredients> food;
	private OrderIngredients drink;
	private OrderIngredients currentIngredient;
	
	public Order(){
		food = new ArrayList<OrderIngredients>();
	}
	
	/**
	 * Food is appended, and duplicates are kept. A drink replaces the current one. Values in
	 * neither list, such as category entries, are ignored.
	 */
	public void addIngridient(OrderIngredients dr){
		if(OrderIngredients.food.contains(dr)){
			food.add(dr);
		}else if(OrderIngredients.drinks.contains(dr)) {
			drink = dr;
		}
	}
	
	public void clear(){
		food.clear();
		drink = null;
	}
	
	/**
	 * Removes the last occurrence of currentIngredient from food; if none is set, the drink is
	 * cleared instead.
	 */
	public void removeLastIngridient(){
		if(currentIngredient != null){
			food.remove(food.lastIndexOf(currentIngredient));
		}else{
			drink = null;
		}
		currentIngredient = null;
	}
	
	/**
	 * value's food must match this food position by position as a prefix, and value may not have a
	 * drink that this order lacks or that differs. Example: with this = [G1, M1] + B1, value [G1]
	 * gives 0, [M1] gives -1, and [G1, M1] + B1 gives 1.
	 */
	public int compareTo(Order value) {
		int k = 1;
		int valueOrderSize; 
		if(value.getDrink() == null){
			valueOrderSize = value.getFood().size();
		}else{
			valueOrderSize = value.getFood().size() + 1;
		}
		
		int thisOrderSize;
		if(drink == null){
			thisOrderSize = food.size();
		}else{
			thisOrderSize = food.size() + 1;
		}
		
		if(value == null || !(value instanceof Order)) {
			k = -1;
		}else if(valueOrderSize > thisOrderSize){
			k = -1;
		}
		
		else if(value.getFood().size() > 0 || food.size() > 0){
			if(food.size() == 0 || value.getFood().size() > food.size())
			{ k = -1; }
			else{ 
				for(int j = 0; j < value.getFood().size(); j++) {
					if( !food.get(j).eq(value.getFood().get(j)) ) {
						k = -1;
						break;
					}
				}
			}
		}
		
		if(k != -1){
			if(value.getDrink() != null || drink != null){
				if(drink == null){
					k = -1;
				}else{
					if(value.getDrink() != null && drink != null && !value.getDrink().eq(drink)){
						k = -1;
					}
				}
			}
		}
		
		if(k != -1 && valueOrderSize == thisOrderSize && value.getFood().size() == food.size())
			k = 1;
		else if(k != -1)
		{ 
			// A partial match clears value's currentIngredient.
			value.setCurrentIngredient(null);
			k = 0; 
		} 
		
		return k;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("order[");
		buf.append(id).append("]");
		for(OrderIngredients ord : food) {
			buf.append(ord).append(",");
		}
		if(drink != null) {
			buf.append(drink).append(",");
		}
		buf.append("]");
		return buf.toString();
	}
	
	@Override
	protected Order clone() {
		// Copies id, food and drink into a new list; money and currentIngredient are not copied.
		Order c = new Order();
		c.setId(id);
		c.food.addAll(food);
		if(drink != null){
			c.drink = drink;
		}
		
		return c;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * The id is taken from the other order only when it has at least one food item.
	 */
	public void addOrder(Order order){
		for(OrderIngredients ing : order.getFood()){
			addIngridient(ing);
			this.id = order.getId();
		}
		if(order.getDrink() != null){
			addIngridient(order.getDrink());
		}
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getMoney() {
		return money;
	}
	
	public void setMoney(int money) {
		this.money = money;
	}

	public ArrayList<OrderIngredients> getFood() {
		return food;
	}
	
	public OrderIngredients getDrink() {
		return drink;
	}

	public OrderIngredients getCurrentIngredient() {
		return currentIngredient;
	}

	public void setCurrentIngredient(OrderIngredients currentIngredient) {
		this.currentIngredient = currentIngredient;
	}

	public void setDrink(OrderIngredients drink) {
		this.drink = drink;
	}
}
