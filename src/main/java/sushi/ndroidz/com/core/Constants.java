/*
 * Shared ARGB color values for drawing and text, along with the level total and the length of one
 * minute in milliseconds.
 */
package sushi.ndroidz.com.core;

public class Constants {

	public static final int COLOR_CLIENT_PROGRESS  = 0xFFFF0000;
	/**
	 * The alpha byte 0x80 (128 of 255) makes this green half transparent; COLOR_BLACK80 uses the
	 * same alpha.
	 */
	public static final int COLOR_PROGRESS_GREEN   = 0x8000FF00;
	public static final int COLOR_JUICE_BEER = 0xFFEBAB00;
	public static final int COLOR_PROZRACHNII = 0x00000000;
	public static final int COLOR_BLACK80 = 0x80000000;
	public static final int COLOR_YELLOW_LEVEL_INFO = 0xFFFFE958;
	public static final int COLOR_TEXT_GRAY = 0xFF999999;
	public static final int COLOR_TEXT_GREEN = 0xFFA0FF99;
	public static final int COLOR_TEXT_RED = 0xFFFF8786;
	public static final int COLOR_TEXT_YELLOW = 0xFFFFDE90;
	
	public static final int COLOR_GOLD = 0xFFC79600;
	public static final int COLOR_SILVER = 0xFF8F8C82;
	public static final int COLOR_BRONZE = 0xFFA75300;
	
	public static final int LEVELS_COUNT = 36;
	
	/**
	 * 1000 * 60 = 60000 milliseconds.
	 */
	public static final int MINUTE = 1000 * 60;
	
}
