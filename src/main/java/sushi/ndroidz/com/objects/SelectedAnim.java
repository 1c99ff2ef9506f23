/*
 * A two-part highlight animation. images holds frames in pairs, upper then lower. onDraw advances
 * and draws the upper image; onDraw2 then draws the matching lower image beneath it.
 */
package sushi.ndroidz.com.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import sushi.ndroidz.com.widget.AbstractAnimation;

public class SelectedAnim extends AbstractAnimation {
	private int index;
	private int step = 1;
	private ArrayList<Bitmap> images;
	
	@Override
	public void onDraw(Canvas canvas) {
		update();
		canvas.drawBitmap(images.get(index*2), x, y, null);
	}
	
	public void onDraw2(Canvas canvas) {
		canvas.drawBitmap(images.get(index*2 + 1), x, y + images.get(index*2).getHeight(), null);
	}

	@Override
	public void update() {
		// Called before each upper draw, so index runs 1, 2, 3, 2, 1, 0, 1 and so on, using eight
		// images.
		if(index >= 3 && step == 1){
			step = -1;
		}else if(step == -1 && index == 0){
			step = 1;
		}
		index += step;
	}
	
	/**
	 * Size comes from the first pair: the upper width and the combined height.
	 */
	public void setImages(ArrayList<Bitmap> images) {
		this.images = images;
		width = images.get(0).getWidth();
		height = images.get(0).getHeight();
		height += images.get(1).getHeight();
	}

}
