/*
 * A clickable tied to one ingredient. It registers itself as the base click listener and forwards
 * each click to its own listener, passing itself.
 */
package sushi.ndroidz.com.objects;

import sushi.ndroidz.com.widget.ClickObject;

public class OrderObject extends ClickObject implements ClickObject.OnTouchListener {
	
	public interface OnTouchListener{
		void onOrderObjectPressed(OrderObject orderObject);
	}
	
	public OrderIngredients ingridient;
	
	private OnTouchListener listener;
	
	public OrderObject(OrderIngredients ingr) {
		super(null);
		ingridient = ingr;
		// super is used because this class's own setOnClickListener takes a different listener
		// type.
		super.setOnClickListener(this);
	}
	
	public void setOnClickListener(OnTouchListener l){
		listener = l;
	}

	@Override
	public void onClickObjectPressed(ClickObject button) {
		listener.onOrderObjectPressed(this);
	}
}
