package sushi.ndroidz.com.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * This class has some useful static methods used in the code.
 *
 */
public class Utils {
	private static Paint paint = new Paint();
	
	/**
	 * Converts String to Int.
	 * 
	 * @param data Given string value. 
	 * @param def Default value. If given string is not correct the method will return such value.
	 * @return Int value of the string.
	 */
	public static final int stringToInt(String data, int def) {
    	int val;
		try {
			// Integer.parseInt throws NumberFormatException for a null string, so null also falls
			// back to def.
			val = Integer.parseInt(data);
		}
		catch (NumberFormatException e) {
    		val = def;		
		}    	
		return val;
	}
	
	
	/**
	 * Determines is there a given int value in the given array.
	 * 
	 * @param ints Given integer array.
	 * @param value Given value. 
	 * @return True if array contains this value.
	 */
	public static final boolean contains(int[] ints, int value) {
		for (int i = 0; i < ints.length; i++) {
			if ( ints[i] == value ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Draws horizontal progress bar with specific colors and size.
	 * 
	 * @param canvas Output canvas.
	 * @param x Horizontal location of the left side.
	 * @param y Vertical location of the top side.
	 * @param width Width of the bar.
	 * @param height Height of the bar.
	 * @param bgColor Color of the bar background.
	 * @param progColor Color of the progress bar.
	 * @param progress Visible progress as percent number.
	 */
    public static final void showHorizontalProgress(Canvas canvas, int x, int y, int width, int height, int bgColor, int progColor, int progress) {	
		// Limits progress to 0..100 so the filled part never goes past the bar.
		if ( progress < 0) {
			progress = 0;
		} else if ( progress > 100) {
			progress = 100;
		}
		
    	paint.setColor(bgColor);
    	canvas.drawRect(x, y, x + width, y + height, paint);
    	
    	paint.setColor(progColor);
    	// Right bound of progress bar
    	float b = x + 2 + ((width-2)/100f)*progress;
    	// Bottom bound of progress bar
    	float c = y + height - 2;
    	
    	RectF rect = new RectF(x + 2, y + 2, b, c);
    	canvas.drawRoundRect(rect , 2, 2, paint); 
    	
    }
    
	/**
	 * Draws vertical progress bar with specific colors and size.
	 * 
	 * @param canvas Output canvas.
	 * @param x Horizontal location of the left side.
	 * @param y Vertical location of the top side.
	 * @param width Width of the bar.
	 * @param height Height of the bar.
	 * @param bgColor Color of the bar background.
	 * @param progColor Color of the progress bar.
	 * @param progress Visible progress as percent number.
	 * @param direction Progress from top to bottom if True, bottom to top otherwise.
	 */
    public static final void showVerticalProgress(Canvas canvas, int x, int y, int width, int height, int bgColor, int progColor, int progress, boolean direction) {	
		if ( progress < 0) {
			progress = 0;
		} else if ( progress > 100) {
			progress = 100;
		}
		
    	paint.setColor(bgColor);
    	canvas.drawRect(x, y, x + width, y + height, paint);
    	
    	paint.setColor(progColor);
    	// Right bound of progress bar
    	float r = x + width - 2;
    	// Bottom bound of progress bar
    	float c ;
    	RectF rect;
    	if ( direction == true) {
    		c = y + 2 + ((height - 2)/100f)*progress; 
    		rect = new RectF(x + 2, y + 2, r , c);
    	} else {
    		//Top coord.
    		c = y + 2 + ((height - 2)/100f)*progress; 
        	// Mirrors the top-down edge inside the bar, so the fill grows upward from y+height-2.
        	c = y + height - c + y;
        	
        	float bc = y + height - 2;
    		rect = new RectF(x + 2, c, r , bc);
    	}
    	canvas.drawRoundRect(rect , 2, 2, paint); 
    	
    }
    
    /**
     * Converts given time in milliseconds to string format.
     * <p>Example: for 70 000ms the method will return "1 : 10" string.
     * 
     * @param time Given time in milliseconds.
     * @return String as time format.
     */
    public static final String formatTime(long time) {
		if ( time <= 0 ) {
			return "0 : 00";
		} else {
			String tmp;
			// Seconds left over after whole minutes. For 70000 ms that is 70 - 60 = 10, with no
			// zero padding; 65000 ms gives "1 : 05".
			if ( time / 1000 - ((time / Constants.MINUTE) * 60) < 10)
				tmp = "0" + ( time / 1000 - ((time / Constants.MINUTE) * 60) );
			else
				tmp = "" + ( time / 1000 - ((time / Constants.MINUTE) * 60) );
			
			return ""+(time/Constants.MINUTE)+" : "+tmp;
		}
    }
    
}
