/*
 * A horizontally paged level-selection screen: children sit side by side, each measured to the
 * view's own width, so page i starts at offset i times width. Touch drags scroll the content, and
 * a release snaps to a page through a Scroller animation that computeScroll advances frame by
 * frame. After inflation, getLevelImages fills the money counts, upgrade buttons, arrows and level
 * tiles from SettingsManager and LevelManager. mCurrentScreen, mScrollX and mTouchState are shared
 * by the touch handlers, the snapping methods and onMeasure. Button and tile listeners call the
 * static activity, so setActivity has to run before the user taps anything.
 */
package sushi.ndroidz.com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import sushi.ndroidz.com.Main;
import sushi.ndroidz.com.R;
import sushi.ndroidz.com.core.Constants;
import sushi.ndroidz.com.core.LevelManager;
import sushi.ndroidz.com.core.SettingsManager;

public class LevelView extends ViewGroup {
	
	/**
	 * Holds the running snap animation; snapToScreen and setToScreen start it, and computeScroll
	 * reads positions from it.
	 */
	private Scroller mScroller;
	/**
	 * Cached horizontal offset in pixels, refreshed from getScrollX after every touch event and on
	 * every animation frame; the drag bounds in onTouchEvent rely on it.
	 */
	private int mScrollX = 0;
	/**
	 * Zero-based page index; the target offset for a page is this index times the view width.
	 */
	private int mCurrentScreen = 0;
	/**
	 * Static, so every LevelView instance shares the one activity passed to setActivity.
	 */
	private static Main activity;
	/**
	 * Obtained on the first touch event and recycled on ACTION_UP, so each gesture measures its
	 * own velocity.
	 */
	private VelocityTracker mVelocityTracker;
    
	private Typeface typeFace;
	private SettingsManager settingsManager;
	private LevelManager levelManager;

	/**
	 * Compared with a velocity computed in pixels per second, because onTouchEvent uses
	 * computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 1000;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Becomes scrolling once a horizontal move passes the touch slop, and that makes
     * onInterceptTouchEvent take the gesture away from the child tiles.
     */
    private int mTouchState = TOUCH_STATE_REST;

    private float mLastMotionX;

    /**
     * The platform's scaled slop in pixels, read in both constructors.
     */
    private int mTouchSlop = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once scrolling has begun, every later move is intercepted without checking the distance
        // again.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Measured from mLastMotionX, which this method updates only on ACTION_DOWN, so
                // the distance runs from the down point; with a slop of 16, a 20 px move switches
                // to scrolling.
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                final boolean xMoved = xDiff > mTouchSlop;

                if (xMoved) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }

                break;

            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                // A down that lands while a snap is still animating counts as scrolling at once,
                // so the touch goes to this view rather than to a tile under the finger.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST :
                    TOUCH_STATE_SCROLLING;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }

        return mTouchState != TOUCH_STATE_REST;
    }
	
	/**
	 * Opens on the page that holds the highest unlocked level, at 12 levels per page, capped at
	 * page 2: max level 13 gives 12/12 = 1, 36 gives 35/12 = 2, and 1 gives 0.
	 */
	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        this.typeFace = Main.typeFaceBonzai;
        this.settingsManager = SettingsManager.getInstance();
        this.levelManager = LevelManager.getInstance();
        
        // Integer division truncates toward zero, so a max level of 0 still gives page 0.
        mCurrentScreen = (settingsManager.getMaxLevel() - 1) / 12;
        if (mCurrentScreen > 2) mCurrentScreen = 2;
	}
	
	/**
	 * This constructor leaves mCurrentScreen at 0, so the view opens on the first page.
	 */
	public LevelView(Context context) {
		super(context);
		mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        this.typeFace = Main.typeFaceBonzai;
        this.settingsManager = SettingsManager.getInstance();
        this.levelManager = LevelManager.getInstance();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event is added, including the down, so the velocity read on ACTION_UP covers the
        // whole drag.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	// Stops a running snap so the finger takes over from the content's current
            	// position.
            	if (!mScroller.isFinished()){
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
            	// Positive when the finger moves left, which scrolls the content toward later
            	// pages.
            	int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;

                if (deltaX < 0) {
                    // Keeps the offset from dropping below 0: with mScrollX 30 and deltaX -50 it
                    // scrolls by only -30.
                    if (mScrollX > 0) {
                        scrollBy(Math.max(-mScrollX, deltaX), 0);
                    }
                } else if (deltaX > 0) {
                	// Room left is the last child's right edge minus the offset minus the width;
                	// three 480 px pages, offset 900: 1440 - 900 - 480 = 60, so a deltaX of 100
                	// scrolls by only 60.
                	final int availableToScroll = getChildAt(getChildCount() -1).getRight() - mScrollX - getWidth();

                    if (availableToScroll > 0) {
                        scrollBy(Math.min(availableToScroll, deltaX), 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            	final VelocityTracker velocityTracker = mVelocityTracker;
                // A positive x velocity means the finger moved right, toward the previous page.
                velocityTracker.computeCurrentVelocity(1000);

                int velocityX = (int) velocityTracker.getXVelocity();

                // A fast enough fling moves exactly one page from mCurrentScreen, whatever the
                // drag distance; a slower release snaps to the nearest page instead.
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                    // Fling hard enough to move left
                    snapToScreen(mCurrentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                    // Fling hard enough to move right
                    snapToScreen(mCurrentScreen + 1);
                } else {
                    snapToDestination();
                }

                // Recycled here so the next gesture obtains a fresh tracker.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                
                mTouchState = TOUCH_STATE_REST;
                
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
		}
        // scrollBy has changed the real offset, so the cache is brought up to date after every
        // event.
        mScrollX = getScrollX();
		// Consuming every event, the down included, keeps the rest of the gesture coming to this
		// view.
		return true;
	}

	/**
	 * Rounds the offset to the nearest page: with width 480, offset 250 gives (250 + 240) / 480 =
	 * 1 and offset 230 gives 470 / 480 = 0.
	 */
	private void snapToDestination() {
		final int screenWidth = getWidth();
        final int whichScreen = (mScrollX + (screenWidth / 2)) / screenWidth;
        
        snapToScreen(whichScreen);
	}
	
	/**
	 * Animates from the current offset to page whichScreen over 2 ms per pixel moved, so a full
	 * 480 px page takes 960 ms.
	 */
	public void snapToScreen(int whichScreen) {
		// mScrollX is read from the real scroll offset, so the animation starts from where a drag
		// left the content.
		mScrollX = getScrollX();
        mCurrentScreen = whichScreen;
        
        final int newX = whichScreen * getWidth();
        final int delta = newX - mScrollX;
        mScroller.startScroll(mScrollX, 0, delta, 0, Math.abs(delta) * 2);
        // The redraw calls computeScroll, which runs the animation started above.
        invalidate();
	}
	
	/**
	 * Jumps rather than slides: a zero-distance 10 ms scroll that starts at the target, so the
	 * first computeScroll frame lands on the page directly.
	 */
	public void setToScreen(int whichScreen){
		mCurrentScreen = whichScreen;
		
		final int newX = whichScreen * getWidth();
		mScroller.startScroll(newX, 0, 0, 0, 10);
        invalidate();
	}
	
	@Override
	protected void onFinishInflate() {
		// The child views from the layout exist only after inflation, so the id lookups run here
		// and not in the constructors.
		super.onFinishInflate();
		
		getLevelImages();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places visible children left to right at their measured widths and skips GONE ones; they
		// would then take up no page slot.
		int childLeft = 0;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
	}
	
	 @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // Both dimensions must come in as EXACTLY, otherwise this throws, so the page width is
	        // always a definite size.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	        final int width = MeasureSpec.getSize(widthMeasureSpec);
	        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	        if (widthMode != MeasureSpec.EXACTLY) {
	            throw new IllegalStateException("error mode.");
	        }

	        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	        if (heightMode != MeasureSpec.EXACTLY) {
	            throw new IllegalStateException("error mode.");
	        }

	        final int count = getChildCount();
	        for (int i = 0; i < count; i++) {
	            // Each child receives the parent's exact specs, making every page exactly one view
	            // wide and high.
	            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	        }
	        
            // Reapplies the offset of the current page on every measure, which is how the page
            // chosen in the constructor first takes effect and how a size change stays on the same
            // page.
            scrollTo(mCurrentScreen * width, 0);
	    }
	
	 @Override
		public void computeScroll() {
			 // While the Scroller runs, each frame copies its x into the view and the cache, then
			 // posts another redraw until the animation finishes.
			 if (mScroller.computeScrollOffset()) {
	            mScrollX = mScroller.getCurrX();
	            scrollTo(mScrollX, 0);
	            postInvalidate();
			 }
		}
	
	/**
	 * The page and level views are looked up by id, so the layout must define all the ids listed
	 * here. The loop assumes exactly LEVELS_COUNT entries in each id array.
	 */
	private void getLevelImages(){
		
		// Each money label, count and upgrade button appears three times, one set per page; all
		// three counts show the same getLevelMoneyAll total.
		TextView moneyCount1 = (TextView) findViewById(R.id.levels_money_count_tv_1);
		TextView money1 = (TextView) findViewById(R.id.levels_money_tv_1);
		TextView moneyCount2 = (TextView) findViewById(R.id.levels_money_count_tv_2);
		TextView money2 = (TextView) findViewById(R.id.levels_money_tv_2);
		TextView moneyCount3 = (TextView) findViewById(R.id.levels_money_count_tv_3);
		TextView money3 = (TextView) findViewById(R.id.levels_money_tv_3);
		
		moneyCount1.setTypeface(typeFace);
		money1.setTypeface(typeFace);
		moneyCount2.setTypeface(typeFace);
		money2.setTypeface(typeFace);
		moneyCount3.setTypeface(typeFace);
		money3.setTypeface(typeFace);
		
		moneyCount1.setText(String.valueOf(settingsManager.getLevelMoneyAll()));
		moneyCount2.setText(String.valueOf(settingsManager.getLevelMoneyAll()));
		moneyCount3.setText(String.valueOf(settingsManager.getLevelMoneyAll()));
		
		Button showUpgradeBtn1 = (Button) findViewById(R.id.levels_show_upgrade_1);
		Button showUpgradeBtn2 = (Button) findViewById(R.id.levels_show_upgrade_2);
		Button showUpgradeBtn3 = (Button) findViewById(R.id.levels_show_upgrade_3);
		
		showUpgradeBtn1.setTypeface(typeFace);
		showUpgradeBtn2.setTypeface(typeFace);
		showUpgradeBtn3.setTypeface(typeFace);
		// All three upgrade buttons do the same thing and read the static activity at click time.
		showUpgradeBtn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				activity.showUpgradeView();
			}
		});
		showUpgradeBtn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				activity.showUpgradeView();
			}
		});
		showUpgradeBtn3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				activity.showUpgradeView();
			}
		});
		
	    // Index i refers to level i + 1 in all five view arrays and all five id arrays.
	    ImageView[] levelsIv = new ImageView[Constants.LEVELS_COUNT];
	    ImageView[] levelsBronzeStarsIv = new ImageView[Constants.LEVELS_COUNT];
	    ImageView[] levelsSilverStarsIv = new ImageView[Constants.LEVELS_COUNT];
	    ImageView[] levelsGoldStarsIv = new ImageView[Constants.LEVELS_COUNT];
	    TextView[] levelsTv = new TextView[Constants.LEVELS_COUNT];
	    Integer[] levelsIvIds = {R.id.level_1_iv, R.id.level_2_iv, R.id.level_3_iv, R.id.level_4_iv, R.id.level_5_iv, R.id.level_6_iv,
	    		R.id.level_7_iv, R.id.level_8_iv, R.id.level_9_iv, R.id.level_10_iv, R.id.level_11_iv, R.id.level_12_iv,
	    		R.id.level_13_iv, R.id.level_14_iv, R.id.level_15_iv, R.id.level_16_iv, R.id.level_17_iv, R.id.level_18_iv,
	    		R.id.level_19_iv, R.id.level_20_iv, R.id.level_21_iv, R.id.level_22_iv, R.id.level_23_iv, R.id.level_24_iv,
	    		R.id.level_25_iv, R.id.level_26_iv, R.id.level_27_iv, R.id.level_28_iv, R.id.level_29_iv, R.id.level_30_iv, 
	    		R.id.level_31_iv, R.id.level_32_iv, R.id.level_33_iv, R.id.level_34_iv, R.id.level_35_iv, R.id.level_36_iv};
	    Integer[] levelsBronzeStarsIds = {R.id.level_1_star_1, R.id.level_2_star_1, R.id.level_3_star_1, R.id.level_4_star_1, R.id.level_5_star_1, R.id.level_6_star_1,
	    		R.id.level_7_star_1, R.id.level_8_star_1, R.id.level_9_star_1, R.id.level_10_star_1, R.id.level_11_star_1, R.id.level_12_star_1,
	    		R.id.level_13_star_1, R.id.level_14_star_1, R.id.level_15_star_1, R.id.level_16_star_1, R.id.level_17_star_1, R.id.level_18_star_1,
	    		R.id.level_19_star_1, R.id.level_20_star_1, R.id.level_21_star_1, R.id.level_22_star_1, R.id.level_23_star_1, R.id.level_24_star_1,
	    		R.id.level_25_star_1, R.id.level_26_star_1, R.id.level_27_star_1, R.id.level_28_star_1, R.id.level_29_star_1, R.id.level_30_star_1, 
	    		R.id.level_31_star_1, R.id.level_32_star_1, R.id.level_33_star_1, R.id.level_34_star_1, R.id.level_35_star_1, R.id.level_36_star_1};
	    Integer[] levelsSilverStarsIds = {R.id.level_1_star_2, R.id.level_2_star_2, R.id.level_3_star_2, R.id.level_4_star_2, R.id.level_5_star_2, R.id.level_6_star_2,
	    		R.id.level_7_star_2, R.id.level_8_star_2, R.id.level_9_star_2, R.id.level_10_star_2, R.id.level_11_star_2, R.id.level_12_star_2,
	    		R.id.level_13_star_2, R.id.level_14_star_2, R.id.level_15_star_2, R.id.level_16_star_2, R.id.level_17_star_2, R.id.level_18_star_2,
	    		R.id.level_19_star_2, R.id.level_20_star_2, R.id.level_21_star_2, R.id.level_22_star_2, R.id.level_23_star_2, R.id.level_24_star_2,
	    		R.id.level_25_star_2, R.id.level_26_star_2, R.id.level_27_star_2, R.id.level_28_star_2, R.id.level_29_star_2, R.id.level_30_star_2, 
	    		R.id.level_31_star_2, R.id.level_32_star_2, R.id.level_33_star_2, R.id.level_34_star_2, R.id.level_35_star_2, R.id.level_36_star_2};
	    Integer[] levelsGoldStarsIds = {R.id.level_1_star_3, R.id.level_2_star_3, R.id.level_3_star_3, R.id.level_4_star_3, R.id.level_5_star_3, R.id.level_6_star_3,
	    		R.id.level_7_star_3, R.id.level_8_star_3, R.id.level_9_star_3, R.id.level_10_star_3, R.id.level_11_star_3, R.id.level_12_star_3,
	    		R.id.level_13_star_3, R.id.level_14_star_3, R.id.level_15_star_3, R.id.level_16_star_3, R.id.level_17_star_3, R.id.level_18_star_3,
	    		R.id.level_19_star_3, R.id.level_20_star_3, R.id.level_21_star_3, R.id.level_22_star_3, R.id.level_23_star_3, R.id.level_24_star_3,
	    		R.id.level_25_star_3, R.id.level_26_star_3, R.id.level_27_star_3, R.id.level_28_star_3, R.id.level_29_star_3, R.id.level_30_star_3, 
	    		R.id.level_31_star_3, R.id.level_32_star_3, R.id.level_33_star_3, R.id.level_34_star_3, R.id.level_35_star_3, R.id.level_36_star_3};
	    Integer[] levelsTvIds = {R.id.level_1_tv, R.id.level_2_tv, R.id.level_3_tv, R.id.level_4_tv, R.id.level_5_tv, R.id.level_6_tv,
	    		R.id.level_7_tv, R.id.level_8_tv, R.id.level_9_tv, R.id.level_10_tv, R.id.level_11_tv, R.id.level_12_tv,
	    		R.id.level_13_tv, R.id.level_14_tv, R.id.level_15_tv, R.id.level_16_tv, R.id.level_17_tv, R.id.level_18_tv,
	    		R.id.level_19_tv, R.id.level_20_tv, R.id.level_21_tv, R.id.level_22_tv, R.id.level_23_tv, R.id.level_24_tv,
	    		R.id.level_25_tv, R.id.level_26_tv, R.id.level_27_tv, R.id.level_28_tv, R.id.level_29_tv, R.id.level_30_tv, 
	    		R.id.level_31_tv, R.id.level_32_tv, R.id.level_33_tv, R.id.level_34_tv, R.id.level_35_tv, R.id.level_36_tv};
	    
	    ImageView arrowLeft2 = (ImageView) findViewById(R.id.levels_arrow_left_2);
	    ImageView arrowRight1 = (ImageView) findViewById(R.id.levels_arrow_right_1);
	    ImageView arrowLeft3 = (ImageView) findViewById(R.id.levels_arrow_left_3);
	    ImageView arrowRight2 = (ImageView) findViewById(R.id.levels_arrow_right_2);
	    
	    // Left arrows step one page back and right arrows one page forward, each through an
	    // animated snap from mCurrentScreen.
	    arrowLeft2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				snapToScreen(mCurrentScreen - 1);
			}
		});
	    arrowLeft3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				snapToScreen(mCurrentScreen - 1);
			}
		});
	    arrowRight1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				snapToScreen(mCurrentScreen + 1);
			}
		});
	    arrowRight2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				snapToScreen(mCurrentScreen + 1);
			}
		});
	    
	    for (int i = 0; i < Constants.LEVELS_COUNT; i++){
	    	levelsIv[i] = (ImageView) findViewById(levelsIvIds[i]);
	    	levelsBronzeStarsIv[i] = (ImageView) findViewById(levelsBronzeStarsIds[i]);
	    	levelsSilverStarsIv[i] = (ImageView) findViewById(levelsSilverStarsIds[i]);
	    	levelsGoldStarsIv[i] = (ImageView) findViewById(levelsGoldStarsIds[i]);
	    	levelsTv[i] = (TextView) findViewById(levelsTvIds[i]);
	    	levelsTv[i].setTypeface(typeFace);
	    	// A level is unlocked when its 1-based number is at most the max level: with max level
	    	// 5, indexes 0 to 4 are unlocked.
	    	if (i+1 <= settingsManager.getMaxLevel()){
	    		// Unlocked tiles get the green image and black label; locked tiles keep the image
	    		// from the layout.
	    		levelsIv[i].setImageResource(R.drawable.level_green);
	    		levelsTv[i].setTextColor(Color.BLACK);
	    		
	    		// Bronze, silver and gold light one, two and three stars. Any other value leaves
	    		// all stars as set in the layout.
	    		if (levelManager.getLevelMedal(i+1) == LevelManager.MEDAL_BRONZE){
	    			levelsBronzeStarsIv[i].setImageResource(R.drawable.level_star_enabled);
	    		}else if (levelManager.getLevelMedal(i+1) == LevelManager.MEDAL_SILVER){
	    			levelsBronzeStarsIv[i].setImageResource(R.drawable.level_star_enabled);
	    			levelsSilverStarsIv[i].setImageResource(R.drawable.level_star_enabled);
	    		}else if (levelManager.getLevelMedal(i+1) == LevelManager.MEDAL_GOLD){
	    			levelsBronzeStarsIv[i].setImageResource(R.drawable.level_star_enabled);
	    			levelsSilverStarsIv[i].setImageResource(R.drawable.level_star_enabled);
	    			levelsGoldStarsIv[i].setImageResource(R.drawable.level_star_enabled);
	    		}
	    		
	    		// ind copies i so that the anonymous listener can capture it.
	    		final int ind = i;
	    		// The game starts on ACTION_UP and the listener consumes the touch, yet a swipe
	    		// that begins on a tile still pages, because the parent intercepts once the move
	    		// passes the slop.
	    		levelsIv[i].setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP){
							activity.showGameView(ind+1);
						}
						return true;
					}
				});
	    	}else{
	    		// Locked levels hide their stars and label and get no touch listener, so tapping
	    		// them does nothing.
	    		levelsBronzeStarsIv[i].setVisibility(GONE);
	    		levelsSilverStarsIv[i].setVisibility(GONE);
	    		levelsGoldStarsIv[i].setVisibility(GONE);
	    		levelsTv[i].setVisibility(GONE);
	    	}
	    }
	}
	
	/**
	 * Sets the activity.
	 *
	 * @param activity the new activity
	 */
	public static void setActivity(Main activity) {
		// Listeners read this field when tapped, not when they are set up, so setting it any time
		// before the first tap is enough.
		LevelView.activity = activity;
	}

}
