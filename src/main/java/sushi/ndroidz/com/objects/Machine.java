/*
 * A drink station for BEER, TEA or SAKE that holds a glass, times a pour, and draws the station
 * with its progress, highlight and ready label. Call setDrinkType and then addGlass to pick the
 * glass bitmap and pour time; tea and sake start pouring at once, while beer waits for startPour.
 * Each frame, update adds elapsed milliseconds and onDraw renders the current state. getOrder puts
 * the drink into the machine's own Order and marks the machine selected, and clean resets it.
 * getString and parseFromString save and restore the drink as "machine,drink;" records.
 */
package sushi.ndroidz.com.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import java.util.StringTokenizer;

import sushi.ndroidz.com.core.BitmapManager;
import sushi.ndroidz.com.core.Constants;
import sushi.ndroidz.com.core.Utils;
import sushi.ndroidz.com.widget.ClickObject;

public class Machine {
	
	/**
	 * Pour durations: SMALL is used for both teas, MEDIUM for BEER_B1 and SAKE_S1, and BIG for
	 * BEER_B2 and SAKE_S2.
	 */
	private final static int SMALL_TIME = 3000;//ms
	private final static int MEDIUM_TIME = 4000;//ms
	private final static int BIG_TIME = 5000;//ms
	
	private OrderIngredients machineType;
	private boolean active;
	
	/**
	 * update adds to pastTime; getProcentTime and isFullGlass compare it against pourTime.
	 */
	private int pourTime, pastTime;
	
	/**
	 * lineW and lineH size the horizontal bar. bigBeerGlassW replaces the bitmap width when
	 * filling a BEER_B2 glass.
	 */
	private int lineW, lineH, bigBeerGlassW;
	
	private ClickObject clickable;
	private boolean selected;
	/**
	 * A single instance that getOrder fills and returns, so callers receive the same object every
	 * time.
	 */
	private Order order;
	
	/**
	 * progressPoint is offset from the station origin (px, py). fullGlassPoint.x is offset from
	 * px; fullGlassPoint.y counts up from the canvas bottom for tea and beer, but down from py for
	 * sake.
	 */
	private Point progressPoint, fullGlassPoint;
	private Bitmap glassBitmap;
	
	private OrderIngredients drinkType;
	private String readyStr;
	/**
	 * Static, so text size and typeface are shared by every Machine.
	 */
	private static Paint readyPaint = new Paint();
	static{
		readyPaint.setAntiAlias(true);
		readyPaint.setStrokeWidth(2);
		readyPaint.setColor(Color.WHITE);
		readyPaint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Shared by all machines; setSelectedAnim must be called before any selected machine is drawn.
	 */
	private static SelectedAnim selectedAnim;
	
	public Machine(OrderIngredients machineType, float textSize, String readyStr, Typeface tf) {
		this.machineType = machineType;
		this.order = new Order();
		this.readyStr = readyStr;
		// This overwrites the shared paint, so the last Machine constructed decides the label
		// font.
		readyPaint.setTextSize(textSize);
		readyPaint.setTypeface(tf);
	}
	
	/**
	 * pastTime is left unchanged here; addGlass resets it.
	 */
	public void clean(){
		active = false;
		drinkType = null;
		selected = false;
		glassBitmap = null;
		order.getFood().clear();
		order.setDrink(null);
	}
	
	/**
	 * Only sets the flag; the timer keeps any pastTime already accumulated.
	 */
	public void startPour() {
		if(!active) {
			active = true;
		}
	}
	
	/**
	 * Time stops accumulating after the percentage passes 100. Example: pourTime 3000 and delay 40
	 * go from 3000 (100%) to 3040 (101%), then stop.
	 */
	public void update(int delay){
		if(active && getProcentTime() <= 100) {
			pastTime += delay;
		}
	}
	
	public void onDraw(Canvas c){
		
		clickable.onDraw(c);
		
		// Centres layer1 horizontally in the clickable and aligns its bottom with the clickable's
		// bottom.
		int px = clickable.getX() + (clickable.getWidth() - clickable.getLayer1().getWidth())/2;
		int py = clickable.getY() + (clickable.getHeight() - clickable.getLayer1().getHeight());
		
		if(selected){
			// For beer, the highlight is centred over the glass; for other drinks, it is centred
			// over the station image.
			if(machineType.eq(OrderIngredients.BEER)){
				selectedAnim.setX(px + fullGlassPoint.x - (selectedAnim.getWidth()/2 - glassBitmap.getWidth()/2));
			}else{
				selectedAnim.setX(px + clickable.getLayer1().getWidth()/2 - selectedAnim.getWidth()/2);
			}
			
			selectedAnim.setY(py + clickable.getLayer1().getHeight() - selectedAnim.getHeight());
			selectedAnim.onDraw(c);
		}
		
		// Tea and sake show a horizontal bar. Beer fills the glass vertically over its lower nine
		// tenths: for a 100 px glass, filling starts 10 px below the top and is 90 px tall.
		if(!machineType.eq(OrderIngredients.BEER) && active){
			Utils.showHorizontalProgress(c, px + progressPoint.x, py + progressPoint.y, lineW, lineH, Color.TRANSPARENT, Color.RED, getProcentTime());
		}else if(machineType.eq(OrderIngredients.BEER) && active){
			if(drinkType.eq(OrderIngredients.BEER_B1)){
				Utils.showVerticalProgress(c, px + fullGlassPoint.x, c.getHeight() - fullGlassPoint.y - glassBitmap.getHeight() + glassBitmap.getHeight()/10, glassBitmap.getWidth(), glassBitmap.getHeight() - glassBitmap.getHeight()/10, Color.TRANSPARENT, Constants.COLOR_JUICE_BEER, getProcentTime(), false);
			}else if(drinkType.eq(OrderIngredients.BEER_B2)){
				Utils.showVerticalProgress(c, px + fullGlassPoint.x, c.getHeight() - fullGlassPoint.y - glassBitmap.getHeight() + glassBitmap.getHeight()/10, bigBeerGlassW, glassBitmap.getHeight() - glassBitmap.getHeight()/10, Color.TRANSPARENT, Constants.COLOR_JUICE_BEER, getProcentTime(), false);
			}
		}
		
		// The glass is drawn after the liquid so it sits on top. Sake is placed relative to py;
		// tea and beer are measured from the canvas bottom.
		if(isGlass()){
			if(machineType.eq(OrderIngredients.SAKE)){
				c.drawBitmap(glassBitmap, px + (clickable.getLayer1().getWidth() - glassBitmap.getWidth())/2, py + fullGlassPoint.y, null);
			}else if(machineType.eq(OrderIngredients.TEA)){
				c.drawBitmap(glassBitmap, px + (clickable.getLayer1().getWidth() - glassBitmap.getWidth())/2, c.getHeight() - fullGlassPoint.y - glassBitmap.getHeight(), null);
			}else if(machineType.eq(OrderIngredients.BEER)){
				c.drawBitmap(glassBitmap, px + fullGlassPoint.x, c.getHeight() - fullGlassPoint.y - glassBitmap.getHeight(), null);
			}
		}
		
		// The lower half of the highlight is drawn after the glass, so the glass sits between the
		// two halves.
		if(selected){
			selectedAnim.onDraw2(c);
		}
		
		// The text baseline works out to py + progressPoint.y + textSize + 1, which sits the label
		// inside the bar, centred horizontally.
		if(isFullGlass() && isGlass()){
			Utils.showHorizontalProgress(c, px + progressPoint.x, py + progressPoint.y, lineW, lineH, Color.TRANSPARENT, Color.RED, 100);
			
			c.drawText(readyStr, px + progressPoint.x + ((lineW - readyPaint.measureText(readyStr))/2),
					py + progressPoint.y + lineH - ( lineH - readyPaint.getTextSize() ) + 1, readyPaint);
		}
	}
	
	/**
	 * This always clears the order and restarts the timer. The bitmap and pourTime are chosen only
	 * when no glass is present, so a second call reuses the old pour time. If drinkType matches no
	 * case, the glass stays null and pourTime keeps its previous value.
	 */
	public void addGlass(){
		order.clear();
		pastTime = 0;
		if(machineType.eq(OrderIngredients.BEER)){
			if(glassBitmap == null){
				if(drinkType == OrderIngredients.BEER_B1){
					glassBitmap = BitmapManager.getInstance().beerBig.get(0);
					pourTime = MEDIUM_TIME;
				}else if(drinkType == OrderIngredients.BEER_B2){
					glassBitmap = BitmapManager.getInstance().beerBig.get(1);
					pourTime = BIG_TIME;
				}
			}
		}else if(machineType.eq(OrderIngredients.TEA)){
			if(glassBitmap == null){
				if(drinkType == OrderIngredients.TEA_D1){
					glassBitmap = BitmapManager.getInstance().teaBig.get(0);
				}else if(drinkType == OrderIngredients.TEA_D2){
					glassBitmap = BitmapManager.getInstance().teaBig.get(1);
				}
				pourTime = SMALL_TIME;
			}
			startPour();
		}else if(machineType.eq(OrderIngredients.SAKE)){
			if(glassBitmap == null){
				if(drinkType == OrderIngredients.SAKE_S1){
					glassBitmap = BitmapManager.getInstance().sakeBig.get(0);
					pourTime = MEDIUM_TIME;
				}else if(drinkType == OrderIngredients.SAKE_S2){
					glassBitmap = BitmapManager.getInstance().sakeBig.get(1);
					pourTime = BIG_TIME;
				}
			}
			startPour();
		}
	}
	
	public boolean isGlass(){
		return glassBitmap != null;
	}
	
	public boolean isEmpty(){
		return (order.getFood().isEmpty() && order.getDrink() == null);
	}
	
	public boolean isActive() {
		return active;
	}
	
	/**
	 * Integer percentage; for example, pastTime 1500 against pourTime 3000 gives 50.
	 */
	public int getProcentTime(){
		return (pastTime * 100) / pourTime;
	}
	
	public boolean isFullGlass(){
		return (pastTime >= pourTime);
	}
	
	public ClickObject getClickable() {
		return clickable;
	}

	public void setClickable(ClickObject clickable) {
		this.clickable = clickable;
	}
		
	public void setProgressPoint(Point progressPoint) {
		this.progressPoint = progressPoint;
	}
	
	/**
	 * drinkType must be set, since its eq is called. The drink replaces any earlier one, so
	 * repeated calls do not duplicate it. For TEA, anything other than TEA_D1 counts as TEA_D2.
	 * Setting selected makes onDraw show the highlight.
	 */
	public Order getOrder(){
		if(machineType.eq(OrderIngredients.BEER)){
			if(drinkType.eq(OrderIngredients.BEER_B1)){
				order.addIngridient(OrderIngredients.BEER_B1);
			}else if(drinkType.eq(OrderIngredients.BEER_B2)){
				order.addIngridient(OrderIngredients.BEER_B2);
			}
		}else if(machineType.eq(OrderIngredients.TEA)){
			if(drinkType.eq(OrderIngredients.TEA_D1)){
				order.addIngridient(OrderIngredients.TEA_D1);
			}else{
				order.addIngridient(OrderIngredients.TEA_D2);
			}
		}else if(machineType.eq(OrderIngredients.SAKE)){
			if(drinkType.eq(OrderIngredients.SAKE_S1)){
				order.addIngridient(OrderIngredients.SAKE_S1);
			}else if(drinkType.eq(OrderIngredients.SAKE_S2)){
				order.addIngridient(OrderIngredients.SAKE_S2);
			}
		}
		selected = true;
		return order;
	}
	
	public OrderIngredients getDrinkType() {
		return drinkType;
	}

	public void setDrinkType(OrderIngredients drinkType) {
		this.drinkType = drinkType;
	}
	
	/**
	 * Uses enum names, for example "BEER,BEER_B1;"; an unset drink writes "null".
	 */
	public String getString(){
		StringBuffer sb = new StringBuffer();
		sb.append(machineType).append(",").append(drinkType).append(";");
		return sb.toString();
	}
	
	/**
	 * Each ';' record is split on ','. Only records whose first token matches this machine type
	 * (ignoring case) are applied. For example, "TEA,TEA_D2;BEER,BEER_B1;" on a TEA machine
	 * applies only TEA_D2. Drink names that are not recognised are ignored.
	 */
	public void parseFromString(String data){
		StringTokenizer st = new StringTokenizer(data, ";");
		while(st.hasMoreTokens()){
			StringTokenizer st1 = new StringTokenizer(st.nextToken(), ",");
			String macType = st1.nextToken();
			if(macType.equalsIgnoreCase(this.machineType.toString())){
				if(machineType == OrderIngredients.BEER){
					String beerType = st1.nextToken();
					if(beerType.equalsIgnoreCase(OrderIngredients.BEER_B1.toString())){
						setDrinkType(OrderIngredients.BEER_B1);
						addGlass();
						// startPour is needed here because addGlass does not start beer.
						startPour();
					}else if(beerType.equalsIgnoreCase(OrderIngredients.BEER_B2.toString())){
						setDrinkType(OrderIngredients.BEER_B2);
						addGlass();
						startPour();
					}
				}else if(machineType == OrderIngredients.TEA) {
					String teaType = st1.nextToken();
					if(teaType.equalsIgnoreCase(OrderIngredients.TEA_D1.toString())){
						setDrinkType(OrderIngredients.TEA_D1);
						addGlass();
						startPour();
					}else if(teaType.equalsIgnoreCase(OrderIngredients.TEA_D2.toString())){
						setDrinkType(OrderIngredients.TEA_D2);
						addGlass();
						startPour();
					}
				}else if(machineType == OrderIngredients.SAKE){
					String sakeType = st1.nextToken();
					if(sakeType.equalsIgnoreCase(OrderIngredients.SAKE_S1.toString())){
						setDrinkType(OrderIngredients.SAKE_S1);
						addGlass();
						startPour();
					}else if(sakeType.equalsIgnoreCase(OrderIngredients.SAKE_S2.toString())){
						setDrinkType(OrderIngredients.SAKE_S2);
						addGlass();
						startPour();
					}
				}	
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("mashine[").append(machineType)
		.append(" juiseType:").append(drinkType)
		.append("isEmpty: ").append(isEmpty())
		.append(" isActive:").append(isActive())
		.append(" full:").append(isFullGlass())
		.append(" isGlass:").append(isGlass())
		.append(" isSelected:").append(isSelected())
		.append("]\n");
		
		return buf.toString();
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public OrderIngredients getMachineType() {
		return machineType;
	}

	public void setLineH(int lineH) {
		this.lineH = lineH;
	}

	public void setLineW(int lineW) {
		this.lineW = lineW;
	}
	
	public static void setSelectedAnim(SelectedAnim selectedAnim) {
		Machine.selectedAnim = selectedAnim;
	}

	public void setMachineType(OrderIngredients machineType) {
		this.machineType = machineType;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setFullGlassPoint(Point fullGlassPoint) {
		this.fullGlassPoint = fullGlassPoint;
	}

	public int getBigBeerGlassW() {
		return bigBeerGlassW;
	}

	public void setBigBeerGlassW(int bigBeerGlassW) {
		this.bigBeerGlassW = bigBeerGlassW;
	}
}
