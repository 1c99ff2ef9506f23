package sushi.ndroidz.com.widget;

import android.graphics.Canvas;

/**
 * Base of the canvas animations: a position and a size, drawn and advanced one frame at a time.
 */
public abstract class AbstractAnimation {

	protected int x;
	protected int y;
	/**
	 * Only subclasses set the size; other classes can read it and move the position, but cannot
	 * resize.
	 */
	protected int width;
	protected int height;

	public abstract void onDraw(Canvas canvas);

	/**
	 * Advances one frame; onDraw draws whatever state the latest update left.
	 */
	public abstract void update();

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
