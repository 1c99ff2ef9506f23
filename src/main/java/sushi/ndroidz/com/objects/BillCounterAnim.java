/*
 * Draws a number that counts up digit by digit to a target, like an odometer. The constructor
 * splits the target into four decimal digits. Each update call advances the shown digits one step
 * and reports completion through isFinished, and onDraw prints the shown digits at the stored
 * position.
 */
package sushi.ndroidz.com.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import sushi.ndroidz.com.widget.AbstractAnimation;

public class BillCounterAnim extends AbstractAnimation
{
	private int x, y, digit1, digit2, digit3, digit4,
			tempDigit1, tempDigit2, tempDigit3, tempDigit4;
	
	private boolean finished;

	private Paint paint;

	public BillCounterAnim(final int watchedNumber, final int x, final int y,
			float textSize, final Typeface typeface)
	{
		this.x = x;
		this.y = y;
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(typeface);
		
		// E.g. 1234 gives digit4 4, digit3 (34 - 4) / 10 = 3, digit2 (234 - 4 - 30) / 100 = 2 and
		// digit1 1; digit1 takes everything from the thousands up.
		this.digit4 = watchedNumber % 10;
		this.digit3 = (watchedNumber % 100 - digit4) / 10;
		this.digit2 = (watchedNumber % 1000 - digit4 - digit3 * 10) / 100;
		this.digit1 = watchedNumber / 1000;
		this.tempDigit1 = 0;
		this.tempDigit2 = 0;
		this.tempDigit3 = 0;
		this.tempDigit4 = 0;
		
		finished = false;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		String numberStr = "";
		// Leading positions whose target digit is zero are left out, but the units digit is always
		// drawn.
		if ( digit1 > 0 )
		{
			numberStr += String.valueOf(tempDigit1);
		}
		if ( digit2 > 0 || digit1 > 0 )
		{
			numberStr += String.valueOf(tempDigit2);
		}
		if ( digit3 > 0 || digit2 > 0 || digit1 > 0 )
		{
			numberStr += String.valueOf(tempDigit3);
		}
		numberStr += String.valueOf(tempDigit4);
		canvas.drawText(numberStr, x, y, paint);
	}

	@Override
	public void update()
	{
		// A higher digit advances only once the one below has reached its target, possibly in the
		// same call, so 1234 finishes on the seventh update.
		if ( tempDigit4 < digit4 )
		{
			tempDigit4++;
		}
		if ( tempDigit3 < digit3 && tempDigit4 == digit4 )
		{
			tempDigit3++;
		}
		if ( tempDigit2 < digit2 && tempDigit3 == digit3 )
		{
			tempDigit2++;
		}
		if ( tempDigit1 < digit1 && tempDigit2 == digit2 )
		{
			tempDigit1++;
		}
		if ( tempDigit4 == digit4 && tempDigit3 == digit3 && tempDigit2 == digit2 && tempDigit1 == digit1 )
		{
			finished = true;
		}
	}
	
	/**
	 * Jumps to the target digits without setting finished; the next update sets it.
	 */
	public void setFinalValues()
	{
		tempDigit1 = digit1;
		tempDigit2 = digit2;
		tempDigit3 = digit3;
		tempDigit4 = digit4;
	}
	
	public boolean isFinished()
	{
		return finished;
	}
		
	@Override
	public String toString()
	{
		final StringBuffer str = new StringBuffer();
		str.append("[BillCounterAnim]: ").append("number: ").append(digit1).append(digit2).append(digit3).append(digit4)
		.append(" temp number: ").append(tempDigit1).append(tempDigit2).append(tempDigit3).append(tempDigit4).append(" finished: ").append(finished);
		return str.toString();
	}

	public int getX()
	{
		return x;
	}
	
	/**
	 * onDraw reads this class's own x and y, so these setters are what move the drawn number.
	 */
	@Override
	public void setX(int x)
	{
		this.x = x;
	}
	
	public int getY()
	{
		return y;
	}
	
	@Override
	public void setY(int y)
	{
		this.y = y;
	}
}
