/*
 * Fills a 24-slot achievements screen from saved counters. The constructor only takes the
 * Achievements and BitmapManager singletons. loadComponents must run after the activity's layout
 * holds the achievement views, because it looks them up, marks every slot closed, and then opens
 * each slot whose counter reaches its record. It also wires clicks so the tapped slot's picture
 * and text appear in a detail area. cleanComponents drops the view and data references afterwards.
 */
package sushi.ndroidz.com.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sushi.ndroidz.com.Main;
import sushi.ndroidz.com.R;
import sushi.ndroidz.com.core.Achievements;
import sushi.ndroidz.com.core.BitmapManager;

public class AchievementsView {
	/**
	 * Counter indexes 0..6 are the tiered ones: counter i owns the bronze, silver and gold slots
	 * i*3, i*3+1 and i*3+2, so MONEY_COUNTER (6) owns slots 18..20.
	 */
	public static final int SUSHI_COUNTER = 0;
	public static final int NIGIRI_COUNTER = 1;
	public static final int TEA_COUNTER = 2;
	public static final int SAKE_COUNTER = 3;
	public static final int BEER_COUNTER = 4;
	public static final int CLIENTS_COUNTER = 5;
	public static final int MONEY_COUNTER = 6;

	private Context context;
	private Resources res;
	private Achievements achievements;
	private BitmapManager bitmapManager;
	/**
	 * Counter values as returned by Achievements.loadCounters; the gold-medal entry is overwritten
	 * in loadComponents before it is compared.
	 */
	private int counters[];
	private ImageView currentAchIV;
	private TextView currentAchTV;
	private ArrayList<ImageView> achievementsImages;
	/**
	 * Text per slot, parallel to achievementsImages by position: either the closed text or the
	 * slot's entry from achievementsDefaultTexts.
	 */
	private String[] achievementsTexts;
	private String[] achievementsDefaultTexts;
	private String achievementClosedStr;
	/**
	 * Threshold per slot; a slot opens once its counter is greater than or equal to this value.
	 */
	private int[] achievementsRecords;

	public AchievementsView(Context context) {
		this.context = context;
		achievements = Achievements.getInstance();
		bitmapManager = BitmapManager.getInstance();
	}

	public void loadComponents(final Activity activity) {
		counters = achievements.loadCounters();
		res = context.getResources();
		achievementsImages = new ArrayList<ImageView>();
		// Sized for the 24 image views added below; the closed loop fills every entry before any
		// entry is opened.
		achievementsTexts = new String[24];
		achievementClosedStr = res
				.getString(R.string.achievement_close);
		achievementsRecords = res.getIntArray(R.array.achievements_records);
		achievementsDefaultTexts = res
				.getStringArray(R.array.achievements_texts);
		currentAchIV = (ImageView) activity
				.findViewById(R.id.current_achievement_iv);
		currentAchTV = (TextView) activity
				.findViewById(R.id.current_achievement_tv);
		TextView achievementsStr = (TextView) activity
				.findViewById(R.id.achievements_tv);
		achievementsStr.setTypeface(Main.typeFaceBonzai);
		currentAchTV.setTypeface(Main.typeFaceBonzai);

		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_1));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_2));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_3));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_4));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_5));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_6));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_7));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_8));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_9));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_10));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_11));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_12));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_13));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_14));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_15));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_16));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_17));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_18));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_19));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_20));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_21));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_22));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_23));
		achievementsImages.add((ImageView) activity.findViewById(R.id.achievement_24));
		// Must load before the loops below, which read the closed, bronze, silver, gold and unique
		// bitmaps from the manager.
		bitmapManager
				.loadLevelBitmaps(BitmapManager.ACHIEVEMENTS);

		currentAchIV.setVisibility(ImageView.GONE);
		for (ImageView imgView : achievementsImages) {
			imgView.setDrawingCacheEnabled(true);
			imgView.setImageBitmap(bitmapManager.achievementClosedBitmap);
			// indexOf gives the view's position in the list, which is the slot number shared by
			// achievementsTexts, achievementsRecords and achievementsDefaultTexts.
			achievementsTexts[achievementsImages.indexOf(imgView)] = achievementClosedStr;
		}

		// Counters 0..6 each own a bronze/silver/gold triple; 7..9 map to the unique achievements 21..23
		for (int i = 0; i < counters.length; i++) {
			if (i < 7) {
				// Example: for TEA_COUNTER (2) with value 12, slots 6, 7 and 8 each open when
				// records[6], records[7] or records[8] respectively is at most 12; the three tiers
				// are checked independently of one another.
				if (counters[i] >= achievementsRecords[i * 3]) {
					achievementsImages.get(i * 3).setImageBitmap(
							bitmapManager.bronzeAchievementsBitmap.get(i));
					achievementsTexts[i * 3] = achievementsDefaultTexts[i * 3];
				}
				if (counters[i] >= achievementsRecords[i * 3 + 1]) {
					achievementsImages.get(i * 3 + 1).setImageBitmap(
							bitmapManager.silverAchievementsBitmap.get(i));
					achievementsTexts[i * 3 + 1] = achievementsDefaultTexts[i * 3 + 1];
				}
				if (counters[i] >= achievementsRecords[i * 3 + 2]) {
					achievementsImages.get(i * 3 + 2).setImageBitmap(
							bitmapManager.goldAchievementsBitmap.get(i));
					achievementsTexts[i * 3 + 2] = achievementsDefaultTexts[i * 3 + 2];
				}
			} else if (i == Achievements.CLIENTS_LOST_COUNTER) {
				if (counters[i] >= achievementsRecords[21]) {
					achievementsImages.get(21).setImageBitmap(
							bitmapManager.uniqueAchievementsBitmap.get(0));
					achievementsTexts[21] = achievementsDefaultTexts[21];
				}
			} else if (i == Achievements.ITEMS_THROWN_COUNTER) {
				if (counters[i] >= achievementsRecords[22]) {
					achievementsImages.get(22).setImageBitmap(
							bitmapManager.uniqueAchievementsBitmap.get(1));
					achievementsTexts[22] = achievementsDefaultTexts[22];
				}
			} else if (i == Achievements.GOLD_MEDALS_COUNTER) {
				// The stored gold-medal count is replaced by the value from
				// Achievements.getGoldMedalsCounter before it is compared with the record for slot
				// 23.
				counters[i] = achievements.getGoldMedalsCounter();
				if (counters[i] >= achievementsRecords[23]) {
					achievementsImages.get(23).setImageBitmap(
							bitmapManager.uniqueAchievementsBitmap.get(2));
					achievementsTexts[23] = achievementsDefaultTexts[23];
				}
			}
		}
		for (final ImageView imgView : achievementsImages) {
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail image starts GONE and becomes visible on the first click; it then
					// shows the clicked slot's current drawable, closed or opened, with the
					// matching text.
					currentAchIV.setVisibility(ImageView.VISIBLE);
					setImageAndText(
							currentAchIV,
							currentAchTV,
							imgView.getDrawable(),
							achievementsTexts[achievementsImages
									.indexOf(imgView)]);
				}
			});
		}
	}

	/**
	 * Releases the references taken in loadComponents; loadComponents must run again before this
	 * object drives the screen.
	 */
	public void cleanComponents() {
		res = null;
		counters = null;
		achievementsImages = null;
		achievementsTexts = null;
		currentAchIV = null;
		currentAchTV = null;
	}

	/**
	 * The image change is posted to the view's message queue, so it is applied on a later pass of
	 * the UI loop, while the text is set at once.
	 */
	private void setImageAndText(final ImageView imgView, TextView textView,
			final Drawable image, CharSequence text) {
		imgView.post(new Runnable() {
			@Override
			public void run() {
				imgView.setImageDrawable(image);
			}
		});
		textView.setText(text);
	}
}
