/*
 * Plays a banner animation: a message slides up from below the canvas over a darkening overlay,
 * holds at the vertical centre for a fixed number of frames, then slides off the top. The
 * constructor sets the start position, each update call advances one frame and onDraw paints that
 * frame, so update must run between draws for anything to move. GOAL_REACHED draws one large line,
 * while ACHIEVEMENT stacks a large title, the bitmap and a small caption. The caller's Paint is
 * shared, and both the constructor and onDraw change its text size.
 */
package sushi.ndroidz.com.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import sushi.ndroidz.com.widget.AbstractAnimation;

public class AchievementAnim extends AbstractAnimation
{

	public static final int ACHIEVEMENT = 0;
	public static final int GOAL_REACHED = 1;

	private Paint paint;

	private int canvasW, canvasH, delayIndex, state;

	private Bitmap bmp;

	private String text, text2;

	private boolean showing, goingUp;
	
	private float messageMeasure, initialTextSize;
	
	private float bigTextSize;
	
	private static final int alpha = 160;
	
	/**
	 * Static, so every instance shares one overlay alpha, and each new instance resets it to 0.
	 */
	private static int tempAlpha;

	public AchievementAnim(float bigTextSize, int _canvasW, int _canvasH, Paint paint,
			Bitmap bmp, String text0, String text1, int state)
	{
		this.bmp = bmp;
		this.text = text0;
		this.text2 = text1 ;
		this.canvasW = _canvasW;
		this.canvasH = _canvasH;
		this.state = state;
		this.paint = paint;
		this.bigTextSize = bigTextSize;
		tempAlpha = 0;
		if ( state == ACHIEVEMENT )
		{
			// Total height of the stacked block, which update centres with (canvasH -
			// messageMeasure) / 2.
			this.messageMeasure = paint.getTextSize() + bigTextSize + bmp.getHeight();
		} else {
			this.messageMeasure = bigTextSize;
		}		
		this.delayIndex = 0;
		this.initialTextSize = paint.getTextSize();
		if ( state == GOAL_REACHED )
		{
			paint.setTextSize(bigTextSize);
		}
		this.x = (int) (_canvasW - paint.measureText(text0)) / 2;
		// Starts one text height below the bottom edge, so the first frame is off screen.
		this.y = (int) paint.getTextSize() + _canvasH;
		showing = true;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.drawARGB(tempAlpha, 0, 0, 0);
		if ( state == GOAL_REACHED )
		{
			canvas.drawText(text, x, y, paint);
		} else if ( state == ACHIEVEMENT )
		{
			paint.setTextSize(initialTextSize);
			final float strLen = paint.measureText(text);
			canvas.drawText(text, x, y + initialTextSize * 2 + bmp.getHeight(), paint);
			canvas.drawBitmap(bmp, x + (paint.measureText(text) - bmp.getWidth()) / 2, y + initialTextSize, null);
			paint.setTextSize(bigTextSize);
			canvas.drawText(text2, x + (strLen - paint.measureText(text2)) / 2, y, paint);
		}
	}

	@Override
	public void update()
	{
		// Rises canvasH / 8 per frame and adds 20 alpha per step until one more step would pass
		// the centre. E.g. with canvasH 800, messageMeasure 100 and text size 20 the target is
		// 350, and y goes 820, 720, 620, 520, 420, then snaps to 350.
		if (y - canvasH / 8 > (canvasH - (int) messageMeasure) / 2)
		{
			y -= canvasH / 8;
			tempAlpha += alpha / 8;
		} else {
			delayIndex++;
            if (delayIndex < 12)
            {
                  y = (canvasH - (int) messageMeasure) / 2;
            }
		}
		
        if (delayIndex == 12)
        {
              goingUp = true;
        }
		
		// After twelve hold frames it keeps rising and fading until y is at or above 0, then
		// clears showing.
		if (delayIndex > 12)
		{
			if (y > 0)
			{
				y -= canvasH / 8;
				tempAlpha -= alpha / 8;
			} else {
				showing = false;
			}
		}
		
		if ( tempAlpha > alpha )
		{
			tempAlpha = alpha;
		} else if (tempAlpha < 0)
		{
			tempAlpha = 0;
		}
	}

	public void setShowing(boolean showing)
	{
		this.showing = showing;
	}

	public boolean isShowing()
	{
		return showing;
	}

	@Override
	public String toString()
	{
		final StringBuffer str = new StringBuffer();
		str.append("[achievementAnim]: ").append("x = ").append(x).append(
				" y = ").append(y).append(" text = ").append(text).append(
				" bmp = ").append(bmp).append(" showing = ").append(showing)
				.append(" delayIndex = ").append(delayIndex).append(
						" canvasW = ").append(canvasW).append(" canvasH = ")
				.append(canvasH);
		return str.toString();
	}

	public boolean isGoingUp()
	{
		return goingUp;
	}

	public void setGoingUp(boolean goingUp)
	{
		this.goingUp = goingUp;
	}

}
