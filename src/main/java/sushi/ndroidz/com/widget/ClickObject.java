/*
 * A touchable rectangle that draws itself on a Canvas as up to two stacked bitmaps plus optional
 * centered text. A caller feeds each MotionEvent to onTouch, which hit-tests it against x, y,
 * width and height, notifies the listener, and swaps each layer's current bitmap between its
 * normal and pressed image through onKeyDown and onKeyUp. onDraw then paints whatever those
 * current bitmaps are. Setting layer 1 also resizes the hit area, and pressed images are optional
 * per layer.
 */
package sushi.ndroidz.com.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class ClickObject {

    /**
     * In button mode this fires only on ACTION_DOWN inside the bounds; with button off it fires
     * for any action inside them.
     */
    public interface OnTouchListener {
        /**
         * Called when a user has clicked the object
         *
         * @param clickObject The ClickObject that was pressed
         */
        public void onClickObjectPressed(ClickObject clickObject);
    }

    private OnTouchListener listener;

    private String id;

    private String buttonName;

    /**
     * Top-left corner in canvas pixels, shared by drawing and hit-testing; protected so subclasses
     * can move it.
     */
    protected int x;
    protected int y;

    private int height;
    private int width;
    /**
     * Only CENTER (0x11) and BOTTOM | CENTER_HORIZONTAL (0x51) change placement; any other value,
     * including the default 0, draws at x, y.
     */
    private int gravity;
    protected Bitmap layer1;
    /**
     * The bitmap actually painted for layer 1; it points at either layer1 or layer1Pressed.
     */
    private Bitmap layer1Draw;
    private Bitmap layer1Pressed;

    private Bitmap layer2;
    private Bitmap layer2Draw;
    private Bitmap layer2Pressed;

    /**
     * When true, touches drive pressed/normal images; when false the object is only a hot area for
     * the listener.
     */
    private boolean button;
    private boolean drawName;

    /**
     * CENTER is CENTER_HORIZONTAL | CENTER_VERTICAL, so the bits can be combined the same way as
     * BOTTOM | CENTER_HORIZONTAL.
     */
    public static final int CENTER = 0x11;
    public static final int CENTER_HORIZONTAL = 0x01;
    public static final int CENTER_VERTICAL = 0x10;
    public static final int BOTTOM = 0x50;
    public static final int LEFT = 0x03;
    public static final int RIGHT = 0x05;
    public static final int TOP = 0x30;

    private int paddingLeft;
    private int paddingRight;

    private int paddingTop;
    private int paddingBottom;

    private Paint paint;

    public ClickObject(String name) {
        // Defaults to a 100x20 area at the origin until setLayer1 replaces the size.
        this(name, 0, 0, 100, 20);
    }

    public ClickObject(String name, int x, int y, int width, int height) {
        this.buttonName = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.button = true;
        this.drawName = false;
        this.paint = new Paint();
        this.paint.setTextSize(20);
        this.paint.setColor(Color.BLACK);
        this.paint.setAntiAlias(true);
        this.paint.setTypeface(Typeface.SERIF);
    }

    public void onDraw(Canvas canvas) {
        int drawX = x;
        int drawY = y;
        switch (gravity) {
            case CENTER: {
                // Example: width 100 and a 60-pixel-wide bitmap give drawX = x + 20.
                drawX = x + (getWidth() - layer1Draw.getWidth()) / 2;
                drawY = y + (getHeight() - layer1Draw.getHeight()) / 2;
                break;
            }
            case BOTTOM | CENTER_HORIZONTAL: {
                drawX = x + (getWidth() - layer1Draw.getWidth()) / 2;
                // Bottom alignment: height 50 and a 30-pixel-high bitmap give drawY = y + 20.
                drawY = y + (getHeight() - layer1Draw.getHeight());
                break;
            }
        }
        if (layer1Draw != null) {
            // Left and top padding push the image right and down, right and bottom pull it back;
            // paddingLeft 4 with paddingRight 1 moves it 3 pixels right.
            canvas.drawBitmap(layer1Draw, drawX + paddingLeft - paddingRight,
                    drawY - paddingBottom + paddingTop, null);
        }
        if (layer2Draw != null) {
            // Drawn over layer 1 at the same offset, which is computed from layer 1's size, not
            // layer 2's.
            canvas.drawBitmap(layer2Draw, drawX + paddingLeft - paddingRight,
                    drawY - paddingBottom + paddingTop, null);
        }
        if (drawName && buttonName != null) {
            // Text is centered by measured width, and its baseline sits at y + (textSize -
            // descent) + (height - textSize) / 2; with height 20 and size 20 that is y + 20 -
            // descent. Gravity and padding do not affect it.
            canvas.drawText(
                    buttonName,
                    x + (width - paint.measureText(buttonName)) / 2,
                    y + (paint.getTextSize() - paint.descent())
                            + (height - paint.getTextSize()) / 2, paint);
        }

    }

    public boolean onTouch(MotionEvent event) {

        if (event == null) {
            return false;
        }

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        int action = event.getAction();
        if (button) {
            // Rect.contains includes the left and top edges but not the right and bottom, so an
            // object at x 0 with width 100 hits x 0 to 99.
            if (new Rect(x, y, x + width, y + height).contains(touchX, touchY)) {
                // The listener runs before the pressed images are swapped in; any later non-MOVE
                // action inside the bounds restores normal images.
                if (action == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onClickObjectPressed(this);
                    }
                    // change to pressed state
                    onKeyDown();
                } else if (action != MotionEvent.ACTION_MOVE) {
                    // change to normal state
                    onKeyUp();
                }
                // event was handled
                return true;
            } else {
                // Dragging out of the bounds restores the normal images; a DOWN outside changes
                // nothing, and the event is reported unhandled.
                if (action != MotionEvent.ACTION_DOWN) {
                    onKeyUp();
                }
            }
        } else {
            // Every action inside the bounds fires the listener, MOVE and UP included, so one tap
            // can call it several times; with no listener nothing is handled.
            if (listener != null) {
                if (new Rect(x, y, x + width, y + height).contains(touchX, touchY)) {
                    listener.onClickObjectPressed(this);
                    // event was handled
                    return true;
                }
            }
        }
        // event not handled
        return false;

    }

    /**
     * Only layers that have a normal bitmap are reset; a null layer keeps its current image.
     */
    public void onKeyUp() {
        if (layer1 != null) {
            layer1Draw = layer1;
        }
        if (layer2 != null) {
            layer2Draw = layer2;
        }
    }

    /**
     * A layer with no pressed bitmap keeps showing its current image.
     */
    public void onKeyDown() {
        if (layer1Pressed != null) {
            layer1Draw = layer1Pressed;
        }
        if (layer2Pressed != null) {
            layer2Draw = layer2Pressed;
        }
    }

    /**
     * Example: displayW 480 and width 100 give x 380, so the right edge touches the display edge.
     */
    public void setXYRightBottomCorner(int displayW, int displayH) {
        x = displayW - width;
        y = displayH - height;
    }

    public void setOnClickListener(OnTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Fires the listener without a touch and without changing the pressed state.
     */
    public void dispatchOnClickEvent() {
        if (listener != null) {
            listener.onClickObjectPressed(this);
        }
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    /**
     * Also resets width and height to the bitmap's size, replacing the hit area and centering box;
     * image must not be null.
     */
    public void setLayer1(Bitmap image) {
        this.layer1 = image;
        layer1Draw = layer1;
        width = image.getWidth();
        height = image.getHeight();
    }

    /**
     * Unlike setLayer1, the size is left as it is.
     */
    public void setLayer2(Bitmap image) {
        this.layer2 = image;
        layer2Draw = layer2;

    }

    public Bitmap getLayer1Pressed() {
        return layer1Pressed;
    }

    public void setLayer1Pressed(Bitmap layer1Pressed) {
        this.layer1Pressed = layer1Pressed;
    }

    public Bitmap getLayer2Pressed() {
        return layer2Pressed;
    }

    public void setLayer2Pressed(Bitmap layer2Pressed) {
        this.layer2Pressed = layer2Pressed;
    }

    public Bitmap getLayer1() {
        return layer1;
    }

    public Bitmap getLayer2() {
        return layer2;
    }

    public void setButton(boolean button) {
        this.button = button;
    }

    /**
     * Replaces the whole text paint, dropping the 20-pixel black serif defaults.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public boolean isDrawName() {
        return drawName;
    }

    public void setDrawName(boolean drawName) {
        this.drawName = drawName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
