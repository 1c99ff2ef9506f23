/*
 * Decodes the game's drawable resources into public bitmap fields, grouped by screen key, and
 * keeps them on one shared instance that drawing code reads directly. The constructor registers
 * the object as that shared instance, getInstance hands it out, and onRemove unregisters it.
 * loadLevelBitmaps fills one group and clear releases it, so each screen is expected to load its
 * group before drawing and clear it afterwards. During the GAME load, progress is reported through
 * a Loading callback, so setLoading must be called first. loadBg chooses the level background, and
 * getAchievementBitmap decodes single icons on demand without caching them.
 */
package sushi.ndroidz.com.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import sushi.ndroidz.com.R;

public class BitmapManager {

	/**
	 * Group keys accepted by loadLevelBitmaps and clear. LEVEL_VIEW has a case in neither switch,
	 * so passing it only requests garbage collection. ACHIEVEMENTS has no case in clear.
	 */
	public final static int LOADING    = 0;
	public final static int LEVEL_VIEW = 1;
	public final static int TUTORIAL   = 2;
	public final static int GAME       = 3;
	public final static int ACHIEVEMENTS = 4;
	
	/**
	 * Set by the most recent constructor call, so constructing a second manager silently replaces
	 * the first as the shared instance.
	 */
	private static BitmapManager instance = null;
	
	private Context context;
	
	/**
	 * Keeps the context so that loadLevelBitmaps and getAchievementBitmap can call getResources
	 * later, and registers this object as the shared instance.
	 */
	public BitmapManager(Context context) {
		this.context = context;
		instance = this;
	}
	
	/**
	 * Throws instead of returning null, so any access before construction or after onRemove fails
	 * at once rather than at a later field read.
	 */
	public static BitmapManager getInstance() {
		if(instance == null) {
			throw new NullPointerException("BitmapManager is null");
		} else {
			return instance;
		}
	}
	
	/**
	 * Only drops the static reference; the bitmap fields on this object stay as they are until
	 * clear is called.
	 */
	public void onRemove() {
		instance = null;
	}
	
	/**
	 * Decodes every bitmap of the group named by key into the public fields. Keys without a case
	 * are ignored.
	 */
	public void loadLevelBitmaps(int key) {
		Resources r = context.getResources();
		
		// Asks for a collection before decoding, so that bitmaps released by an earlier clear can
		// be reclaimed before new ones take memory.
		System.gc();
		
		switch(key) {
			case LOADING: {
				try {
					// Loads the group only once: while loadingScreenBitmap is non-null the four
					// decodes are skipped. clear(LOADING) nulls it, so the next call decodes all
					// four again.
					if(loadingScreenBitmap == null) {
						loadingScreenBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_upgrade);
						loadingLogoBitmap   = BitmapFactory.decodeResource(r, R.drawable.loading_logo);
						// neons
						neonOnBitmap = BitmapFactory.decodeResource(r, R.drawable.neon_on);
						neonOffBitmap = BitmapFactory.decodeResource(r, R.drawable.neon_off);
					}
				} catch (Exception e) {
					// A failed decode stops the rest of the group, and any fields already assigned
					// keep their new values.
					e.printStackTrace();
				}
				break;
			}
			
			// Unlike LOADING, this has no guard, so the arrow is decoded again on every call.
			case TUTORIAL: {
				try {
					tutorialArrowBitmap  = BitmapFactory.decodeResource(r, R.drawable.arrow);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case GAME: {
				try {
					// Fresh lists are created on every call, so loading GAME twice replaces the
					// contents instead of appending duplicates. clearAll calls clear() on these
					// lists, so clear(GAME) needs a prior GAME load to avoid a
					// NullPointerException.
					dishesBig        = new ArrayList<Bitmap>();
					meatBig          = new ArrayList<Bitmap>();
					topppingBig      = new ArrayList<Bitmap>();
					dishesSmall      = new ArrayList<Bitmap>();
					meatSmall        = new ArrayList<Bitmap>();
					toppingsSmall    = new ArrayList<Bitmap>();
					beerBig          = new ArrayList<Bitmap>();
					beerSmall        = new ArrayList<Bitmap>();
					teaBig           = new ArrayList<Bitmap>();
					teaSmall         = new ArrayList<Bitmap>();
					sakeSmall        = new ArrayList<Bitmap>();
					sakeBig          = new ArrayList<Bitmap>();
					selector         = new ArrayList<Bitmap>();
					beerSelectorItems = new ArrayList<Bitmap>();
					teaSelectorItems = new ArrayList<Bitmap>();
					
					sakeSelectorItems = new ArrayList<Bitmap>();
					
					// bg bitmaps
					selectedBitmap   = new ArrayList<Bitmap>();
					
					clientBackgroundBitmap = BitmapFactory.decodeResource(r, R.drawable.client_bg);
					
					// basket for the fish
					recycleBitmap    = BitmapFactory.decodeResource(r, R.drawable.recycle);
					
					//ingredients status
					ingredientAddedBitmap = BitmapFactory.decodeResource(r, R.drawable.tick);
					ingredientErrorBitmap = BitmapFactory.decodeResource(r, R.drawable.tick2);
					
					// background menu
					logoBitmap = BitmapFactory.decodeResource(r, R.drawable.menu_logo);
					bgBanner   = BitmapFactory.decodeResource(r, R.drawable.bg_banner);
					
					// pause button image
					pauseBtnBitmap = BitmapFactory.decodeResource(r, R.drawable.pause);
					
					// popup next level (popup message)
					levelOverBitmap = BitmapFactory.decodeResource(r, R.drawable.popup_bg);
			
					// Progress goes out in steps from 10 to 100 on the calling thread. If
					// setLoading was never called, this first update throws a
					// NullPointerException, the catch below absorbs it, and every list stays
					// empty.
					this.loading.update(10);
					// load images for backgroud
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_1));
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_1_2));
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_2));
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_2_2));
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_3));
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_3_2));
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_4));
					selectedBitmap.add(BitmapFactory.decodeResource(r, R.drawable.selected_4_2));
					this.loading.update(20);
					// coins, time icon
					coinsBitmap      = BitmapFactory.decodeResource(r, R.drawable.cash);
					coinsSmallBitmap = BitmapFactory.decodeResource(r, R.drawable.cash2);
					clockBitmap      = BitmapFactory.decodeResource(r, R.drawable.clock);
					this.loading.update(30);
					// beer
					beerMashineBitmap = BitmapFactory.decodeResource(r, R.drawable.beer_machine);
					// Positions line up across beerBig, beerSmall and beerSelectorItems: b1 is at
					// position 0 and b2 at position 1 in each list.
					beerBig.add(BitmapFactory.decodeResource(r, R.drawable.b1));
					beerBig.add(BitmapFactory.decodeResource(r, R.drawable.b2));
					
					beerSmall.add(BitmapFactory.decodeResource(r, R.drawable.b1_2));
					beerSmall.add(BitmapFactory.decodeResource(r, R.drawable.b2_2));
					
					// Holds two bitmaps: position 0 is decoded from soda_select_bg and position 1
					// from select_close.
					selector.add(BitmapFactory.decodeResource(r, R.drawable.soda_select_bg));
					selector.add(BitmapFactory.decodeResource(r, R.drawable.select_close));
					
					beerSelectorItems.add(BitmapFactory.decodeResource(r, R.drawable.beer_select_b1));
					beerSelectorItems.add(BitmapFactory.decodeResource(r, R.drawable.beer_select_b2));
					this.loading.update(40);
					// dishes
					dishesBig.add(BitmapFactory.decodeResource(r, R.drawable.g1));
					dishesBig.add(BitmapFactory.decodeResource(r, R.drawable.g2));
					dishesBig.add(BitmapFactory.decodeResource(r, R.drawable.g3));
					dishesBig.add(BitmapFactory.decodeResource(r, R.drawable.g4));
					dishesBig.add(BitmapFactory.decodeResource(r, R.drawable.g5));
					
					dishesSmall.add(BitmapFactory.decodeResource(r, R.drawable.g1_2));
					dishesSmall.add(BitmapFactory.decodeResource(r, R.drawable.g2_2));
					dishesSmall.add(BitmapFactory.decodeResource(r, R.drawable.g3_2));
					dishesSmall.add(BitmapFactory.decodeResource(r, R.drawable.g4_2));
					dishesSmall.add(BitmapFactory.decodeResource(r, R.drawable.g5_2));
					this.loading.update(50);
					// meat
					meatBig.add(BitmapFactory.decodeResource(r, R.drawable.m1));
					meatSmall.add(BitmapFactory.decodeResource(r, R.drawable.m1_2));
					meatBig.add(BitmapFactory.decodeResource(r, R.drawable.m2));
					meatSmall.add(BitmapFactory.decodeResource(r, R.drawable.m2_2));
					meatBig.add(BitmapFactory.decodeResource(r, R.drawable.m3));
					meatSmall.add(BitmapFactory.decodeResource(r, R.drawable.m3_2));
					meatBig.add(BitmapFactory.decodeResource(r, R.drawable.m4));
					meatSmall.add(BitmapFactory.decodeResource(r, R.drawable.m4_2));
					this.loading.update(60);
					// toppings
					topppingBig.add(BitmapFactory.decodeResource(r, R.drawable.t1));
					toppingsSmall.add(BitmapFactory.decodeResource(r, R.drawable.t1_2));
					topppingBig.add(BitmapFactory.decodeResource(r, R.drawable.t2));
					toppingsSmall.add(BitmapFactory.decodeResource(r, R.drawable.t2_2));
					topppingBig.add(BitmapFactory.decodeResource(r, R.drawable.t3));
					toppingsSmall.add(BitmapFactory.decodeResource(r, R.drawable.t3_2));
					topppingBig.add(BitmapFactory.decodeResource(r, R.drawable.t4));
					toppingsSmall.add(BitmapFactory.decodeResource(r, R.drawable.t4_2));
					this.loading.update(70);
					// sake
					sakeMashineBitmap = BitmapFactory.decodeResource(r, R.drawable.sake_machine);
					// The small list is filled before the big one, but both still hold s1 at
					// position 0 and s2 at position 1, matching sakeSelectorItems.
					sakeSmall.add(BitmapFactory.decodeResource(r, R.drawable.s1_2));
					sakeSmall.add(BitmapFactory.decodeResource(r, R.drawable.s2_2));
					sakeBig.add(BitmapFactory.decodeResource(r, R.drawable.s1));
					sakeBig.add(BitmapFactory.decodeResource(r, R.drawable.s2));
					sakeSelectorItems.add(BitmapFactory.decodeResource(r, R.drawable.sake_select_s1));
					sakeSelectorItems.add(BitmapFactory.decodeResource(r, R.drawable.sake_select_s2));
					this.loading.update(80);
					// tea
					teaMashineBitmap = BitmapFactory.decodeResource(r, R.drawable.tea_machine);
					// teaBig, teaSmall and teaSelectorItems each hold d1 at position 0 and d2 at
					// position 1.
					teaBig.add(BitmapFactory.decodeResource(r, R.drawable.d1));
					teaBig.add(BitmapFactory.decodeResource(r, R.drawable.d2));
					teaSmall.add(BitmapFactory.decodeResource(r, R.drawable.d1_2));
					teaSmall.add(BitmapFactory.decodeResource(r, R.drawable.d2_2));
					teaSelectorItems.add(BitmapFactory.decodeResource(r, R.drawable.tea_select_d1));
					teaSelectorItems.add(BitmapFactory.decodeResource(r, R.drawable.tea_select_d2));
					this.loading.update(90);
					
					// enabled star
					starEnabledBitmap = BitmapFactory.decodeResource(r, R.drawable.star);
					
					// load button images on menu bg
					buttonNormalBgBmp  = BitmapFactory.decodeResource(r, R.drawable.button_normal_1);
					buttonPressedBgBmp = BitmapFactory.decodeResource(r, R.drawable.button_pressed_1);
					
					// load pause button
					pauseButtonNormalBgBmp  = BitmapFactory.decodeResource(r, R.drawable.button_normal_2);
					pauseButtonPressedBgBmp = BitmapFactory.decodeResource(r, R.drawable.button_pressed_2);
					// 95 and 100 are reported back to back, so the listener sees completion as
					// soon as the last decodes finish.
					this.loading.update(95);
					this.loading.update(100);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
				break;
			}
			case ACHIEVEMENTS: {
				try {
					// Recreated on every call. Each tier list holds seven entries, where position
					// i comes from ach_(i+1) with suffix _3 for bronze, _2 for silver and _1 for
					// gold. uniqueAchievementsBitmap holds ach_8 in bronze, silver, gold order.
					achievementClosedBitmap = BitmapFactory.decodeResource(r, R.drawable.ach_0);
					
					bronzeAchievementsBitmap = new ArrayList<Bitmap>();
					bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_1_3));
					bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_2_3));
					bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_3_3));
					bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_4_3));
					bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_5_3));
					bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_6_3));
					bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_7_3));
					
					silverAchievementsBitmap = new ArrayList<Bitmap>();
					silverAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_1_2));
					silverAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_2_2));
					silverAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_3_2));
					silverAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_4_2));
					silverAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_5_2));
					silverAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_6_2));
					silverAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_7_2));
					
					goldAchievementsBitmap = new ArrayList<Bitmap>();
					goldAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_1_1));
					goldAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_2_1));
					goldAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_3_1));
					goldAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_4_1));
					goldAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_5_1));
					goldAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_6_1));
					goldAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_7_1));
					
					uniqueAchievementsBitmap = new ArrayList<Bitmap>();
					uniqueAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_8_3));
					uniqueAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_8_2));
					uniqueAchievementsBitmap.add(BitmapFactory.decodeResource(r, R.drawable.ach_8_1));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
		}
	}

	/**
	 * Decodes the background from the given Resources. On the first call the image is chosen by
	 * range: above 24 gives bg_game3, 13 to 24 gives bg_game2, and anything lower gives bg_game.
	 * Once an image is loaded, only levelID 25 or 13 swaps it. For example, going from level 12 to
	 * 13 switches to bg_game2, but jumping from 5 to 30 keeps bg_game until clear(GAME) nulls
	 * bgBitmap.
	 */
	public void loadBg(Resources r, int levelID) {
		if(bgBitmap == null) {
			if(levelID > 24) {
				bgBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_game3);
			} else if(levelID > 12) {
				bgBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_game2);
			} else {
				bgBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_game);
			}
		} else if(levelID == 25) { 
			// Dropping the old reference first lets its memory be reclaimed while the replacement
			// decodes, rather than holding both images at once.
			bgBitmap = null;
			bgBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_game3);
		} else if(levelID == 13) {
			bgBitmap = null;
			bgBitmap = BitmapFactory.decodeResource(r, R.drawable.bg_game2);
		}
	}
	
	/**
	 * LOADING releases the loading screen and both neon bitmaps but keeps loadingLogoBitmap, which
	 * the next LOADING load reassigns. GAME delegates to clearAll. Every key, handled or not, ends
	 * with a collection request.
	 */
	public void clear(int key) {
		switch(key) {
			case LOADING: { loadingScreenBitmap = null; neonOffBitmap = null; neonOnBitmap = null; break; }
			case TUTORIAL: { tutorialArrowBitmap = null;	break; }
			case GAME: { clearAll(); break; }
		}
		System.gc();
	}
	
	/**
	 * Decodes a new bitmap on every call instead of reading the ACHIEVEMENTS lists. The index is
	 * 3*(n-1)+tier for achievement n, with tier 0 for _3, 1 for _2 and 2 for _1; for example, 10 =
	 * 3*3+1 gives ach_4_2. Indexes outside 0..23 return null.
	 */
	public Bitmap getAchievementBitmap(int index) {
		Resources r = context.getResources();
		Bitmap res = null;
		switch(index) {
			case 0: { res = BitmapFactory.decodeResource(r, R.drawable.ach_1_3); break; }
			case 1: { res = BitmapFactory.decodeResource(r, R.drawable.ach_1_2); break; }
			case 2: { res = BitmapFactory.decodeResource(r, R.drawable.ach_1_1); break; }
			case 3: { res = BitmapFactory.decodeResource(r, R.drawable.ach_2_3); break; }
			case 4: { res = BitmapFactory.decodeResource(r, R.drawable.ach_2_2); break; }
			case 5: { res = BitmapFactory.decodeResource(r, R.drawable.ach_2_1); break; }
			case 6: { res = BitmapFactory.decodeResource(r, R.drawable.ach_3_3); break; }
			case 7: { res = BitmapFactory.decodeResource(r, R.drawable.ach_3_2); break; }
			case 8: { res = BitmapFactory.decodeResource(r, R.drawable.ach_3_1); break; }
			case 9: { res = BitmapFactory.decodeResource(r, R.drawable.ach_4_3); break; }
			case 10: { res = BitmapFactory.decodeResource(r, R.drawable.ach_4_2); break; }
			case 11: { res = BitmapFactory.decodeResource(r, R.drawable.ach_4_1); break; }
			case 12: { res = BitmapFactory.decodeResource(r, R.drawable.ach_5_3); break; }
			case 13: { res = BitmapFactory.decodeResource(r, R.drawable.ach_5_2); break; }
			case 14: { res = BitmapFactory.decodeResource(r, R.drawable.ach_5_1); break; }
			case 15: { res = BitmapFactory.decodeResource(r, R.drawable.ach_6_3); break; }
			case 16: { res = BitmapFactory.decodeResource(r, R.drawable.ach_6_2); break; }
			case 17: { res = BitmapFactory.decodeResource(r, R.drawable.ach_6_1); break; }
			case 18: { res = BitmapFactory.decodeResource(r, R.drawable.ach_7_3); break; }
			case 19: { res = BitmapFactory.decodeResource(r, R.drawable.ach_7_2); break; }
			case 20: { res = BitmapFactory.decodeResource(r, R.drawable.ach_7_1); break; }
			case 21: { res = BitmapFactory.decodeResource(r, R.drawable.ach_8_3); break; }
			case 22: { res = BitmapFactory.decodeResource(r, R.drawable.ach_8_2); break; }
			case 23: { res = BitmapFactory.decodeResource(r, R.drawable.ach_8_1); break; }
		}
		
		return res;
	}
	
	/**
	 * Empties each GAME list and then drops the references, so that nothing still holding a list
	 * keeps its bitmaps reachable.
	 */
	private void clearAll() {
		dishesBig.clear();
		meatBig.clear();
		topppingBig.clear();
		dishesSmall.clear();
		beerBig.clear();
		beerSmall.clear();
		teaBig.clear();
		teaSmall.clear();
		sakeSmall.clear();
		sakeBig.clear();
		selector.clear();
		beerSelectorItems.clear();
		teaSelectorItems.clear();
		meatSmall.clear();
		toppingsSmall.clear();
		selectedBitmap.clear();
		
		// clear the references used to this arraylists for the memory release in near future
		dishesBig = null;
		meatBig = null;
		topppingBig = null;
		dishesSmall = null;
		beerBig = null;
		beerSmall = null;
		teaBig = null;
		teaSmall = null;
		sakeSmall = null;
		sakeBig = null;
		selector = null;
		beerSelectorItems = null;
		teaSelectorItems = null;
		sakeSelectorItems = null;
		meatSmall = null;
		toppingsSmall = null;
		selectedBitmap = null;
		
		// Drops the single GAME bitmaps so the next GAME load decodes them fresh.
		clientBackgroundBitmap = null;
		
		recycleBitmap = null;
		
		ingredientAddedBitmap = null;
		ingredientErrorBitmap = null;
		
		coinsBitmap      = null;
		coinsSmallBitmap = null;
		
		clockBitmap      = null;
		
		menuButtonNormalBitmap = null;
		menuButtonPressedBitmap = null;
		
		beerMashineBitmap = null;
		teaMashineBitmap = null;
		sakeMashineBitmap = null;
		
		// With bgBitmap null, the next loadBg call picks the background by level range again
		// instead of by the 13/25 swap rule.
		bgBitmap = null;
		
		levelOverBitmap = null;
		
		bgBanner = null;
		logoBitmap = null;
		
		pauseBtnBitmap = null;
		buttonNormalBgBmp = null;
		buttonPressedBgBmp = null;
		pauseButtonNormalBgBmp = null;
		pauseButtonPressedBgBmp = null;
	}
	
	/**
	 * Progress listener for the GAME load; it must be set before loadLevelBitmaps(GAME).
	 */
	private Loading loading;
	
	public Loading getLoading() {
		return loading;
	}

	public void setLoading(Loading loading) {
		this.loading = loading;
	}

	/**
	 * Receives percentages from 10 to 100 synchronously while the GAME group decodes.
	 */
	public interface Loading {
		void update(int progress);
	}
	
	// images for menu
	public Bitmap loadingScreenBitmap;
	public Bitmap loadingLogoBitmap;
	
	// images for items (ingredients)
	public ArrayList<Bitmap> dishesBig;
	public ArrayList<Bitmap> meatBig;
	public ArrayList<Bitmap> topppingBig;
	// small bitmates of the items
	public ArrayList<Bitmap> meatSmall;
	public ArrayList<Bitmap> toppingsSmall;
	public ArrayList<Bitmap> dishesSmall;
	
	public ArrayList<Bitmap> selectedBitmap; // 2 bitmaps for each index (1..4)
	public ArrayList<Bitmap> beerSmall; // for beer machine
	public ArrayList<Bitmap> beerBig;
	public ArrayList<Bitmap> teaSmall; // for tea machine
	public ArrayList<Bitmap> teaBig;
	public ArrayList<Bitmap> sakeSmall; // for sake machine
	public ArrayList<Bitmap> sakeBig;
	public ArrayList<Bitmap> selector;  // "select" button
	public ArrayList<Bitmap> sakeSelectorItems;
	public ArrayList<Bitmap> teaSelectorItems;
	public ArrayList<Bitmap> beerSelectorItems;
	
	// gloabl icons
	public Bitmap coinsBitmap;
	public Bitmap coinsSmallBitmap;
	
	public Bitmap clockBitmap;
	
	// buttons
	public Bitmap menuButtonNormalBitmap;
	public Bitmap menuButtonPressedBitmap;
	
	public Bitmap clientBackgroundBitmap;
	
	// etc.
	public Bitmap recycleBitmap;
	
	// tems status images
	public Bitmap ingredientAddedBitmap;
	public Bitmap ingredientErrorBitmap;
	
	// stars 
	public Bitmap starEnabledBitmap;
	
	// machines
	public Bitmap beerMashineBitmap;
	public Bitmap teaMashineBitmap;
	public Bitmap sakeMashineBitmap;
	
	// neon
	public Bitmap neonOffBitmap;
	public Bitmap neonOnBitmap;
	
	public Bitmap bgBitmap;
	
	public Bitmap bgBanner;
	
	// arrow for tutorial
	public Bitmap tutorialArrowBitmap;
	
	// levol over bitmap
	public Bitmap levelOverBitmap;
	
	public Bitmap logoBitmap;
	
	public Bitmap pauseBtnBitmap;
	
	// buttons
	public Bitmap buttonNormalBgBmp;
	public Bitmap buttonPressedBgBmp;
	
	// pause button
	public Bitmap pauseButtonNormalBgBmp;
	public Bitmap pauseButtonPressedBgBmp;
	
	//achievements list
	public ArrayList<Bitmap> bronzeAchievementsBitmap;
	public ArrayList<Bitmap> silverAchievementsBitmap;
	public ArrayList<Bitmap> goldAchievementsBitmap;
	public ArrayList<Bitmap> uniqueAchievementsBitmap;
	public Bitmap achievementClosedBitmap;
}
