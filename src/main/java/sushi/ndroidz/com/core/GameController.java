/*
 * Runs a sushi-bar serving game on a SurfaceHolder. onInit starts a worker thread whose run loop
 * draws a frame, applies the logic for the current stateGame, sleeps about 66 ms, and in
 * STATE_PLAY only advances the level clock, the machines and the clients by the real time that
 * passed. Touch and key handlers run on another thread and change shared fields that the loop
 * reads: stateGame, the three selector-popup flags, the held ingredient and held drink, and the
 * client list. The expected call order is construction, then surfaceChanged for the canvas size,
 * then onInit, then onShow to build buttons and the level, and last onDestroy, which saves
 * progress and ends the loop so that clearData releases audio. A served client flows from holding
 * an item, to tapping a waiting client, to tapping that client again to collect money, to
 * removeClient, which books the bill and achievement counters.
 */
package sushi.ndroidz.com.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

import sushi.ndroidz.com.Main;
import sushi.ndroidz.com.R;
import sushi.ndroidz.com.objects.AchievementAnim;
import sushi.ndroidz.com.objects.BillCounterAnim;
import sushi.ndroidz.com.objects.Client;
import sushi.ndroidz.com.objects.Machine;
import sushi.ndroidz.com.objects.Order;
import sushi.ndroidz.com.objects.OrderIngredients;
import sushi.ndroidz.com.objects.OrderObject;
import sushi.ndroidz.com.objects.SelectedAnim;
import sushi.ndroidz.com.view.GameView;
import sushi.ndroidz.com.widget.ClickObject;

/**
 * Acts as the game loop (Runnable), as the gesture listener that receives taps while playing, and
 * as the click listener for every OrderObject: ingredient tiles, drink machines, the bin and
 * clients.
 */
public class GameController implements Runnable, GestureDetector.OnGestureListener, OrderObject.OnTouchListener {

    /**
     * Values of stateGame. draw, run, onTouchEvent and onKeyDown each switch on them. stateGame
     * starts at 0, which none of those switches handle, so nothing is drawn or updated until a
     * state is set.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_PLAY = 2;
    public static final int STATE_GAME_OVER = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_MESSAGE = 5;

    /**
     * Values of exit, returned by getExit. exit stays -1 until a button or the tutorial chooses
     * where to leave to.
     */
    public static final int EXIT_TO_MENU = 1;
    public static final int EXIT_TO_BANNER = 2;
    public static final int EXIT_TO_LEVEL_VIEW = 3;
    public static final int EXIT_TO_UPGRADE = 4;


    /**
     * Static layout of a client's wait bar, read from integer resources in the constructor.
     * drawClients adds each client's position to the X and Y values.
     */
    public static int clientProgressX;
    public static int clientProgressY;
    public static int clientProgressWidth;
    public static int clientProgressHeight;

    /**
     * Horizontal shift added when init centers the drink selector popup. It is static and read
     * from resources in the constructor.
     */
    public static int selectorOffset;

    /**
     * Loading progress in percent, set through setLoadingProcent. drawWait lights one of 20
     * segments for every full 5 percent, so 47 lights 9 segments (45 is the last multiple of 5
     * reached).
     */
    private int loadingProcent;

    /**
     * Clients on screen. The loop thread iterates this list while touch handlers and
     * addClient/removeClient change it, and a copy-on-write list keeps those iterations from
     * failing. Adds and removes also lock on the list itself.
     */
    private CopyOnWriteArrayList<Client> clients;
    /**
     * Ingredient tiles built by addClickable. They are drawn in list order and each receives every
     * play-state tap.
     */
    private ArrayList<OrderObject> allClickables;
    /**
     * Drink machines that exist in this level, added in the order beer, tea, sake when available.
     * getMachineFromIngr looks them up by type, and the tutorial arrow points at index 0.
     */
    private ArrayList<Machine> machines;

    /**
     * Set by the game-over Continue button. While it is true, drawGameOver shows the phase or
     * congratulation window instead of the bill, and the Replay button is neither drawn nor
     * touched.
     */
    private boolean phaseCompleted;//variable to save phase completed flag, if goal msg need to be displayed

    /**
     * Maps a sound id from SoundPool.load to the last three stream ids that play returned for it.
     * pauseSounds and resumeSounds use it to reach streams that may still be playing.
     */
    private Hashtable<Integer, ArrayList<Integer>> playStreamID;//keeps all sound ids

    /**
     * Copies of the sound and music settings. initSound fills them and the pause-menu buttons
     * toggle them. playSound and playMusic do nothing while the matching flag is false.
     */
    private boolean isSoundEnabled;
    private boolean isMusicEnabled;

    /**
     * Countdown for the ready/go overlay. freezeTime holds the milliseconds left; initLevel sets
     * it to 1999 and it becomes -1 once play has started. freezeStart holds the time of the last
     * countdown tick and stays 0 until the first one.
     */
    private long freezeStart;
    private long freezeTime;

    /**
     * Milliseconds of play elapsed in this level. It grows only in STATE_PLAY frames, is compared
     * against the level time in getRemainLevelTime, and is saved with the game.
     */
    private long currentLevelTime;

    /**
     * Baseline of the money and clock text at the top of the screen: twice the small coin bitmap
     * height plus 5, computed in init.
     */
    private int defaultTextPosY;


    /**
     * Pause-menu buttons, rebuilt by init and stacked in a centered column.
     */
    private ClickObject vContinue;
    private ClickObject vSound;
    private ClickObject vMenu;

    private ClickObject vMusic;

    /**
     * Buttons on the level-over window. They are rebuilt by init and placed inside the window's
     * text box.
     */
    private ClickObject vGameOverContinue;
    private ClickObject vGameOverReplay;
    private ClickObject vGameOverMenu;

    /**
     * Indexed by order id, true when that order can appear in this level. initLevel reads it to
     * decide which machines and ingredient tiles exist. Indexes 0–1 bring the tea machine, 2–3
     * beer, 4–5 sake, and 6–16 the food tiles.
     */
    private boolean[] availOrders;

    /**
     * Best money figure shown on the bill, as text. It is set when the level ends and is null when
     * the level failed and nothing was ever saved for it.
     */
    private String levelBest;

    //sounds effects identifiers
    private int audioStreamGoalReached;
    /**
     * Sound ids returned by SoundPool.load in initSound. They stay 0 until the pool has been
     * loaded. playSound takes these ids, not stream ids.
     */
    public int audioStreamSelect;
    private int audioStreamCoffee3;
    private int audioStreamCoffee4;
    private int audioStreamCoffee5;
    private int audioStreamBin;
    private int audioStreamLevelComplete;
    private int audioStreamLevelFailed;
    private int audioStreamMoney;
    private int audioStreamErrorIngredient;
    private int audioStreamJuice;
    private int audioStreamTick;
    /**
     * Stream id of the most recent tick play, not a load id. It is 0 when no tick has started in
     * this level, and run uses that to start the ten-second warning only once.
     */
    private int audioStreamTickPlaying;

    /**
     * Current state, one of the STATE_ values. setStateGame adds side effects, while direct
     * assignments in run, onKeyDown and the replay handler skip them.
     */
    private int stateGame = 0;
    /**
     * Where the player asked to leave to, one of the EXIT_ values, or -1.
     */
    private int exit = -1;

    /**
     * Built with this controller. makeMove is called once per play frame, and init is called by
     * initLevel.
     */
    public AiManager aiManager;
    public LevelManager levelManager;


    /**
     * Canvas size from surfaceChanged. It must be set before onShow, because init and initLevel
     * place every button and tile from it.
     */
    private int canvasW;
    private int canvasH;

    private Context context;

    private SettingsManager settingsManager;

    private GestureDetector gestureDetector;

    private Resources res;

    private MediaPlayer musicPlayer;
    /**
     * Sound effect pool, created once by initSound with room for 5 simultaneous streams and
     * released in clearData.
     */
    private SoundPool player;

    private Typeface face;
    private Typeface bonzaiTypeface;

    private Paint loadingPaint;
    private Paint menuPaint;
    private Paint gameOverPaint;
    private Paint gamePaint;
    private Paint tutorialPaint;
    private Paint scorePaint;
    private Paint levelInfoPaint;


    /**
     * Cleared in clearData; nothing in this class adds to it.
     */
    private ArrayList<Integer> medals;

    /**
     * Only stored and returned through the getters and setters below.
     */
    private int centerXOfDisplay;
    private int centerYOfDisplay;

    /**
     * Bin tile. Tapping it discards the held ingredient and cleans any selected machine.
     */
    private OrderObject recycle;
    /**
     * Highlight animation shared by the selected ingredient tile and, through
     * Machine.setSelectedAnim, by the machines.
     */
    private SelectedAnim selectedAnim;

    /**
     * Display strings read once from resources in the constructor.
     */
    private String levelCompleteStr;
    private String totalMoneyStr;
    private String levelFailedStr;
    private String goalReachedStr;
    private String newAchievementStr;
    private String goStr;
    private String loadingStr;
    private String wellDoneStr;
    private String youWonStr;
    private String congratStr;

    private String levelBestStr;
    private String readyStr;
    private String sushiBarStr;
    private String drinksStr;
    private String foodStr;
    private String tipsStr;

    private String phaseCompletedStr;

    private String goodStr;
    private String greatStr;
    private String perfectStr;

    /**
     * Popup choices for each drink machine: two drink buttons and a close button. The matching
     * flag shows the popup. Machine taps set at most one flag, and while any flag is set, taps go
     * only to that popup and onOrderObjectPressed ignores the rest.
     */
    private ArrayList<ClickObject> sakeSelectObjects;
    private boolean sakeSelect;
    private boolean beerSelect;
    private ArrayList<ClickObject> beerSelectObjects;
    private boolean teaSelect;
    private ArrayList<ClickObject> teaSelectObjects;
    /**
     * Top-left corner of the drink selector popup, computed by init. Popup buttons are placed
     * relative to it in initLevel.
     */
    private Point selectorStartPoint;
    /**
     * Food ingredient the player is holding, or null. It is cleared after any bin, client or
     * machine tap.
     */
    private OrderIngredients selectedIngredient;
    /**
     * Filled drink taken from a ready machine, or null. It is cleared once it is given to a
     * waiting client.
     */
    private Order selectedOrder;
    /**
     * Achievement and goal banners waiting to show. While STATE_MESSAGE lasts, only the first one
     * still showing is updated.
     */
    private CopyOnWriteArrayList<AchievementAnim> achievementsAnimations;
    private Achievements achievements;
    /**
     * Counter thresholds for achievements. The first seven counters have three thresholds each, at
     * pos*3 to pos*3+2, and the other three have one each, at 21, 22 and 23.
     */
    private int[] achievementsRecords;

    /**
     * Volatile because onDestroy clears it from another thread while the run loop reads it every
     * frame.
     */
    private volatile boolean running;
    private BitmapManager bitmapManager;

    private SurfaceHolder mSurfaceHolder;
    private GameView gameView;

    /**
     * Animated bill lines on the level-over window, created when the level ends. Each starts
     * counting only after the one before it has finished.
     */
    private BillCounterAnim drinksAnim;
    private BillCounterAnim foodAnim;
    private BillCounterAnim tipsAnim;
    private BillCounterAnim totalAnim;

    /**
     * Text sizes in pixels from dimension resources. Draw code switches shared paints between them
     * and sets them back afterwards.
     */
    private float textSize12;
    private float textSize14;
    private float textSize16;
    private float textSize20;
    private float textSize22;
    private float textSize36;

    /**
     * Tutorial progress. tutorialStep indexes tutorialText and advances as taps, drinks and
     * servings match the expected action for that step.
     */
    private boolean tutorial;
    private boolean tutorialClientServed;
    private int tutorialStep;
    private Point tutorialStartPoint;
    private String[] tutorialText;


    /**
     * Text box inside the level-over bitmap: the bitmap centered on the canvas, inset by the
     * checkX and checkY margins on every side.
     */
    private int global_checkW;
    private int global_checkH;
    private int global_checkX;
    private int global_checkY;

    /**
     * Size of one ingredient cell from integer resources. Tiles, machines and the bin are laid out
     * on a grid of these cells from the right edge.
     */
    private int itemW;
    private int itemH;

    private int itemPaddingBottom;

    /**
     * Size of a pause-menu button, taken from its background bitmap in init.
     */
    private int menuButtonW;
    private int menuButtonH;

    //=======================================================================

    public GameController(GameView gameview, SurfaceHolder surfaceHolder, Context context) {
        // Only resources, fonts and paints are prepared here. Anything that depends on the canvas
        // size waits for init, because canvasW and canvasH stay 0 until surfaceChanged.
        this.gameView = gameview;
        this.mSurfaceHolder = surfaceHolder;
        this.context = context;
        this.bitmapManager = BitmapManager.getInstance();
        this.settingsManager = SettingsManager.getInstance();

        clients = new CopyOnWriteArrayList<Client>();
        allClickables = new ArrayList<OrderObject>();
        machines = new ArrayList<Machine>();

        playStreamID = new Hashtable<Integer, ArrayList<Integer>>();


        gestureDetector = new GestureDetector(context, this);
        this.aiManager = new AiManager(this);
        this.levelManager = LevelManager.getInstance();

        this.achievements = Achievements.getInstance();

        res = context.getResources();

        achievementsRecords = res.getIntArray(R.array.achievements_records);

        itemW = res.getInteger(R.integer.itemSizeW);
        itemH = res.getInteger(R.integer.itemSizeH);
        selectorOffset = res.getInteger(R.integer.selectorOffset);
        itemPaddingBottom = res.getInteger(R.integer.itemPaddingBottom);

        face = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
        bonzaiTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/bonzai.ttf");

        loadingPaint = new Paint();
        loadingPaint.setAntiAlias(true);
        loadingPaint.setStrokeWidth(1f);
        loadingPaint.setColor(Color.BLACK);
        loadingPaint.setStyle(Style.FILL);
        loadingPaint.setTextSize(res.getDimension(R.dimen.textSize_36));
        // Takes its typeface from the static Main.typeFaceBonzai, unlike the other paints, which
        // use the fonts loaded just above.
        loadingPaint.setTypeface(Main.typeFaceBonzai);

        gamePaint = new Paint();
        gamePaint.setAntiAlias(true);
        gamePaint.setStrokeWidth(1f);
        gamePaint.setTextSize(res.getDimension(R.dimen.textSize_16));
        gamePaint.setStyle(Style.FILL);
        gamePaint.setColor(Color.WHITE);
        gamePaint.setTypeface(face);


        tutorialPaint = new Paint();
        tutorialPaint.setAntiAlias(true);
        tutorialPaint.setStrokeWidth(1f);
        tutorialPaint.setStyle(Style.FILL);
        tutorialPaint.setColor(Color.WHITE);
        tutorialPaint.setTextSize(res.getDimension(R.dimen.textSize_16));
        tutorialPaint.setTypeface(face);

        scorePaint = new Paint();
        scorePaint.setAntiAlias(true);
        scorePaint.setStrokeWidth(1f);
        scorePaint.setStyle(Style.FILL);
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTypeface(face);


        menuPaint = new Paint();
        menuPaint.setAntiAlias(true);
        menuPaint.setStrokeWidth(1f);
        menuPaint.setTextSize(res.getDimension(R.dimen.textSize_22));
        menuPaint.setColor(Color.BLACK);
        menuPaint.setStyle(Style.FILL);
        menuPaint.setTypeface(bonzaiTypeface);

        gameOverPaint = new Paint();
        gameOverPaint.setAntiAlias(true);
        gameOverPaint.setStrokeWidth(2f);
        gameOverPaint.setTextSize(res.getDimension(R.dimen.textSize_22));
        gameOverPaint.setColor(Color.BLACK);
        gameOverPaint.setStyle(Style.FILL);
        gameOverPaint.setTypeface(bonzaiTypeface);

        levelInfoPaint = new Paint();
        levelInfoPaint.setAntiAlias(true);
        levelInfoPaint.setStrokeWidth(1f);
        levelInfoPaint.setColor(Constants.COLOR_YELLOW_LEVEL_INFO);
        levelInfoPaint.setStyle(Style.FILL);
        levelInfoPaint.setTextSize(res.getDimension(R.dimen.textSize_11));
        levelInfoPaint.setTypeface(face);

        // Static fields, so every instance shares the last values read here.
        clientProgressX = res.getInteger(R.integer.clientProgressX);
        clientProgressY = res.getInteger(R.integer.clientProgressY);
        clientProgressWidth = res.getInteger(R.integer.clientProgressWidth);
        clientProgressHeight = res.getInteger(R.integer.clientProgressHeight);

        medals = new ArrayList<Integer>();
        selectedAnim = new SelectedAnim();

        levelCompleteStr = res.getString(R.string.level_complete);
        totalMoneyStr = res.getString(R.string.total_money);
        levelFailedStr = res.getString(R.string.level_failed);
        goalReachedStr = res.getString(R.string.goal_reached);
        newAchievementStr = res.getString(R.string.new_achievement);
        goStr = res.getString(R.string.go);
        loadingStr = res.getString(R.string.loading);
        wellDoneStr = res.getString(R.string.well_done);
        youWonStr = res.getString(R.string.you_won);
        congratStr = res.getString(R.string.congrat);

        levelBestStr = res.getString(R.string.level_best);
        readyStr = res.getString(R.string.ready2);
        sushiBarStr = res.getString(R.string.sushi_bar);
        drinksStr = res.getString(R.string.drinks);
        foodStr = res.getString(R.string.food);
        tipsStr = res.getString(R.string.tips);

        phaseCompletedStr = res.getString(R.string.phase_completed);

        goodStr = res.getString(R.string.good);
        greatStr = res.getString(R.string.great);
        perfectStr = res.getString(R.string.perfect);

        // Cached so that drawing code can switch gameOverPaint and gamePaint between sizes without
        // reading resources every frame.
        textSize12 = res.getDimension(R.dimen.textSize_12);
        textSize14 = res.getDimension(R.dimen.textSize_14);
        textSize16 = res.getDimension(R.dimen.textSize_16);
        textSize20 = res.getDimension(R.dimen.textSize_20);
        textSize22 = res.getDimension(R.dimen.textSize_22);
        textSize36 = res.getDimension(R.dimen.textSize_36);


        // Holds only the raw margin until init replaces it with the centered box top.
        global_checkY = res.getInteger(R.integer.checkY);
    }

    /**
     * Reads the sound and music settings, then creates the looping music player and the 5-stream
     * SoundPool only if they do not exist yet, so the sound and music toggles can call it again at
     * little cost. Any exception turns sound effects off. It ends by starting music when music is
     * enabled.
     */
    public void initSound() {

        try {
            isSoundEnabled = settingsManager.getSound();
            isMusicEnabled = settingsManager.getMusic();

            // The music player is built only when music is on. If music is later turned on by the
            // toggle, this runs again and creates it then.
            if (isMusicEnabled && musicPlayer == null) {
                musicPlayer = MediaPlayer.create(this.context, R.raw.music);
                musicPlayer.setLooping(true);
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            if (isSoundEnabled) {

                // The stream history is replaced on every call with sound on, so streams played
                // earlier are no longer paused or resumed by pauseSounds and resumeSounds.
                playStreamID = new Hashtable<Integer, ArrayList<Integer>>();

                // Sounds are loaded only with a new pool. A pool kept from an earlier call keeps
                // its ids, which stay valid.
                if (player == null) {

                    player = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

                    audioStreamGoalReached = player.load(context, R.raw.goalreached, 1);
                    audioStreamSelect = player.load(context, R.raw.select, 1);
                    audioStreamCoffee3 = player.load(context, R.raw.coffee_3, 1);
                    audioStreamCoffee4 = player.load(context, R.raw.coffee_4, 1);
                    audioStreamCoffee5 = player.load(context, R.raw.coffee_5, 1);
                    audioStreamBin = player.load(context, R.raw.bin, 1);
                    audioStreamLevelComplete = player.load(context, R.raw.levelcomplete, 1);
                    audioStreamMoney = player.load(context, R.raw.money, 1);
                    audioStreamErrorIngredient = player.load(context, R.raw.error, 1);
                    audioStreamTick = player.load(context, R.raw.clock, 1);
                    audioStreamTickPlaying = 0;
                    audioStreamJuice = player.load(context, R.raw.juice, 1);
                    audioStreamLevelFailed = player.load(context, R.raw.fail, 1);
                }
            }
        } catch (Exception e) {
            isSoundEnabled = false;
        }
        // playMusic starts the player. If music is enabled but the player is null because creation
        // failed, the exception is caught there and music is turned off.
        playMusic();


    }

    /**
     * Called from surfaceChanged. Everything laid out later reads these two values.
     */
    private void initDisplay(int width, int height) {

        canvasW = width;
        canvasH = height;
    }

    /**
     * Starts the loop thread first and then posts an empty message to the view's load handler, so
     * frames are already being drawn when loading proceeds.
     */
    public void onInit() {
        startThread();
        gameView.loadHandler.sendEmptyMessage(0);

    }

    /**
     * init must run before initLevel, because initLevel places popup buttons relative to
     * selectorStartPoint, which init computes.
     */
    public void onShow() {
        init();
        initLevel();
    }

    /**
     * Lays out the pause and game-over buttons from the canvas size and the game bitmaps, and
     * attaches their click handlers. It needs canvasW, canvasH and those bitmaps to be ready. The
     * buttons are rebuilt on every call, so a replay starts with fresh positions and labels.
     */
    private void init() {

        // Centers the selector bitmap and adds selectorOffset. For example, canvas width 800,
        // selector width 400 and offset 20 give x = 200 + 20 = 220.
        int selectX = (canvasW - bitmapManager.selector.get(0).getWidth()) / 2 + selectorOffset;
        int selectY = (canvasH - bitmapManager.selector.get(0).getHeight()) / 2;
        selectorStartPoint = new Point(selectX, selectY);

        // Centers the level-over bitmap and insets it by the margins. For example, canvas width
        // 800, bitmap width 600 and checkX 40 give x = 100 + 40 = 140 and width = 600 − 80 = 520.
        global_checkX = (canvasW - bitmapManager.levelOverBitmap.getWidth()) / 2 + res.getInteger(R.integer.checkX);
        global_checkY = (canvasH - bitmapManager.levelOverBitmap.getHeight()) / 2 + res.getInteger(R.integer.checkY);
        global_checkW = bitmapManager.levelOverBitmap.getWidth() - res.getInteger(R.integer.checkX) * 2;
        global_checkH = bitmapManager.levelOverBitmap.getHeight() - res.getInteger(R.integer.checkY) * 2;

        defaultTextPosY = bitmapManager.coinsSmallBitmap.getHeight() * 2 + 5;
        audioStreamTickPlaying = 0;

        menuButtonH = bitmapManager.pauseButtonNormalBgBmp.getHeight();
        menuButtonW = bitmapManager.pauseButtonNormalBgBmp.getWidth();
        vContinue = new ClickObject(res.getString(R.string.continue_game));
        vContinue.setLayer1(bitmapManager.pauseButtonNormalBgBmp);
        vContinue.setLayer1Pressed(bitmapManager.pauseButtonPressedBgBmp);
        // The four pause buttons share one centered column. With canvas height 480 and button
        // height 60, their tops sit at 150, 225, 300 and 375, 75 pixels apart.
        vContinue.setX((canvasW - menuButtonW) / 2);
        vContinue.setY((int) (canvasH / 2 - menuButtonH * 1.5f));

        vSound = new ClickObject(res.getString(R.string.sound_off));
        vSound.setLayer1(bitmapManager.pauseButtonNormalBgBmp);
        vSound.setLayer1Pressed(bitmapManager.pauseButtonPressedBgBmp);
        vSound.setX((canvasW - menuButtonW) / 2);
        vSound.setY((int) (canvasH / 2 - menuButtonH * 0.25f));

        vMusic = new ClickObject(res.getString(R.string.music_off));
        vMusic.setLayer1(bitmapManager.pauseButtonNormalBgBmp);
        vMusic.setLayer1Pressed(bitmapManager.pauseButtonPressedBgBmp);
        vMusic.setX((canvasW - menuButtonW) / 2);
        vMusic.setY(canvasH / 2 + menuButtonH);

        vMenu = new ClickObject(res.getString(R.string.menu));
        vMenu.setLayer1(bitmapManager.pauseButtonNormalBgBmp);
        vMenu.setLayer1Pressed(bitmapManager.pauseButtonPressedBgBmp);
        vMenu.setX((canvasW - menuButtonW) / 2);
        vMenu.setY((int) (canvasH / 2 + menuButtonH * 2.25f));


        vGameOverContinue = new ClickObject(res.getString(R.string.continue_game));
        vGameOverContinue.setLayer1(bitmapManager.buttonNormalBgBmp);
        vGameOverContinue.setLayer1Pressed(bitmapManager.buttonPressedBgBmp);
        // Continue sits bottom-right in the text box and Replay bottom-left. Menu takes the same
        // spot as Continue; drawGameOver and onTouchEvent use Menu only when the goal was missed
        // and Continue only when it was met.
        vGameOverContinue.setX(global_checkX + global_checkW - vGameOverContinue.getWidth());
        vGameOverContinue.setY(global_checkY + global_checkH - vGameOverContinue.getHeight());

        vGameOverReplay = new ClickObject(res.getString(R.string.replay));
        vGameOverReplay.setLayer1(bitmapManager.buttonNormalBgBmp);
        vGameOverReplay.setLayer1Pressed(bitmapManager.buttonPressedBgBmp);
        vGameOverReplay.setX(global_checkX);
        vGameOverReplay.setY(global_checkY + global_checkH - vGameOverContinue.getHeight());

        vGameOverMenu = new ClickObject(res.getString(R.string.menu));
        vGameOverMenu.setLayer1(bitmapManager.buttonNormalBgBmp);
        vGameOverMenu.setLayer1Pressed(bitmapManager.buttonPressedBgBmp);
        vGameOverMenu.setX(global_checkX + global_checkW - vGameOverContinue.getWidth());
        vGameOverMenu.setY(global_checkY + global_checkH - vGameOverContinue.getHeight());


        // Labels default to the turn-off action. They switch to the turn-on action when the saved
        // setting is already off.
        if (!settingsManager.getSound()) {
            vSound.setButtonName(res.getString(R.string.sound_on));
        }
        if (!settingsManager.getMusic()) {
            vMusic.setButtonName(res.getString(R.string.music_on));
        }


        // Resumes the pour and tick streams that were paused on entering the pause menu, then
        // returns to play through setStateGame.
        vContinue.setOnClickListener(new ClickObject.OnTouchListener() {

            @Override
            public void onClickObjectPressed(ClickObject button) {
                playSound(audioStreamSelect);
                resumeSounds();
                setStateGame(GameController.STATE_PLAY);

            }
        });


        // Flips sound and saves the setting. Turning sound on plays the click only after the flag
        // is set, then runs initSound so the pool exists.
        vSound.setOnClickListener(new ClickObject.OnTouchListener() {

            @Override
            public void onClickObjectPressed(ClickObject button) {

                isSoundEnabled = !isSoundEnabled;
                settingsManager.setSound(isSoundEnabled);
                if (isSoundEnabled) {
                    playSound(audioStreamSelect);
                    vSound.setButtonName(context.getString(R.string.sound_off));
                    initSound();
                } else {
                    vSound.setButtonName(context.getString(R.string.sound_on));
                }
            }
        });
        // Records the exit choice. onDestroy checks this value to skip saving a game left through
        // the pause menu.
        vMenu.setOnClickListener(new ClickObject.OnTouchListener() {

            @Override
            public void onClickObjectPressed(ClickObject button) {
                playSound(audioStreamSelect);
                exit = EXIT_TO_MENU;
                onStop();
            }
        });

        // Reads the saved setting rather than isMusicEnabled before flipping, so the button
        // follows what is stored. Turning music on runs initSound in case the player does not
        // exist yet.
        vMusic.setOnClickListener(new ClickObject.OnTouchListener() {

            @Override
            public void onClickObjectPressed(ClickObject button) {
                isMusicEnabled = !settingsManager.getMusic();
                settingsManager.setMusic(isMusicEnabled);
                if (isMusicEnabled) {
                    playSound(audioStreamSelect);
                    vMusic.setButtonName(context.getString(R.string.music_off));
                    initSound();
                    playMusic();
                } else {
                    vMusic.setButtonName(context.getString(R.string.music_on));
                    stopMusic();
                }
            }
        });


        // Finishes all bill animations at once, then either shows the phase window first or sets
        // exit to leave the level-over screen.
        vGameOverContinue.setOnClickListener(new ClickObject.OnTouchListener() {

            @Override
            public void onClickObjectPressed(ClickObject button) {
                drinksAnim.setFinalValues();
                foodAnim.setFinalValues();
                tipsAnim.setFinalValues();
                totalAnim.setFinalValues();
                playSound(audioStreamSelect);

                // Past the last level with the phase window shown, the game is marked completed
                // and play returns to the level list.
                if (levelManager.getLevel() > Constants.LEVELS_COUNT && phaseCompleted) {
                    // Marks the game as completed. This path is taken on the second tap, after the
                    // first tap set phaseCompleted.
                    settingsManager.setGameCompleted(true);
                    exit = EXIT_TO_LEVEL_VIEW;
                } else {

                    // The saved level has already been advanced past the finished level. At a
                    // phase boundary (13 or 25 reached for the first time, or past LEVELS_COUNT
                    // before the game is completed), with the goal met and no phase window yet,
                    // the first tap only sets phaseCompleted. exit stays unchanged, so the screen
                    // remains.
                    if (((settingsManager.getLevel() == 13 && settingsManager.getMaxLevel() == 13) ||
                            (settingsManager.getLevel() == 25 && settingsManager.getMaxLevel() == 25) ||
                            (settingsManager.getLevel() > Constants.LEVELS_COUNT && !settingsManager.getGameCompleted())) &&
                            !phaseCompleted &&
                            (levelManager.getCurrentMoney() >= levelManager.getLevelMoney())) {


                        // Centers Continue under the phase text. At LEVELS_COUNT and above it
                        // stays bottom-right, where the congratulation window draws it.
                        if (settingsManager.getLevel() < Constants.LEVELS_COUNT) {
                            vGameOverContinue.setX((canvasW - vGameOverContinue.getWidth()) / 2);
                        }

                        phaseCompleted = true;

                    } else {
                        // Goes to the upgrade screen when the newly reached level is in
                        // upgrade_levels, equals both the saved and max level, and has no saved
                        // money yet. A return value of 0 from getLevelMoney shows that the level
                        // has never been finished.
                        int[] upgr = res.getIntArray(R.array.upgrade_levels);

                        for (int i = 0; i < upgr.length; i++) {

                            if (settingsManager.getMaxLevel() == upgr[i] && settingsManager.getMaxLevel() == settingsManager.getLevel() && settingsManager.getLevelMoney(settingsManager.getLevel()) == 0) {

                                exit = EXIT_TO_UPGRADE;
                                return;
                            }

                        }

                        // Otherwise, players whose max level is below 14 go to the banner exit and
                        // everyone else to the menu.
                        if (settingsManager.getLevel() < Constants.LEVELS_COUNT && settingsManager.getMaxLevel() < 14) {
                            exit = EXIT_TO_BANNER;
                        } else {
                            exit = EXIT_TO_MENU;
                        }
                    }
                }
            }

        });
        // A passed level was advanced when it ended, so it is stepped back one before rebuilding;
        // a failed level replays as it is. For example, passing level 5 makes the level 6, and
        // Replay sets it back to 5. The final direct assignment starts the ready/go message even
        // in the tutorial, where initLevel had chosen STATE_PLAY.
        vGameOverReplay.setOnClickListener(new ClickObject.OnTouchListener() {

            @Override
            public void onClickObjectPressed(ClickObject button) {
                drinksAnim.setFinalValues();
                foodAnim.setFinalValues();
                tipsAnim.setFinalValues();
                totalAnim.setFinalValues();

                playSound(audioStreamSelect);
                if (!(levelManager.getCurrentMoney() < levelManager.getLevelMoney())) {
                    levelManager.setLevel(levelManager.getLevel() - 1);
                    settingsManager.setLevel(levelManager.getLevel());
                }
                init();
                initLevel();
                stateGame = GameController.STATE_MESSAGE;
            }

        });
        // Leaves the level-over screen for the level list. This button is shown only when the goal
        // was missed.
        vGameOverMenu.setOnClickListener(new ClickObject.OnTouchListener() {

            @Override
            public void onClickObjectPressed(ClickObject button) {
                playSound(audioStreamSelect);

                exit = EXIT_TO_LEVEL_VIEW;
                onStop();

            }
        });


        // All seven buttons draw their names with the bonzai menu paint.
        vContinue.setPaint(menuPaint);
        vSound.setPaint(menuPaint);
        vMenu.setPaint(menuPaint);
        vMusic.setPaint(menuPaint);
        vGameOverContinue.setPaint(menuPaint);
        vGameOverReplay.setPaint(menuPaint);
        vGameOverMenu.setPaint(menuPaint);

        vContinue.setDrawName(true);
        vSound.setDrawName(true);
        vMenu.setDrawName(true);
        vMusic.setDrawName(true);
        vGameOverContinue.setDrawName(true);
        vGameOverReplay.setDrawName(true);
        vGameOverMenu.setDrawName(true);


    }

    /**
     * Resets per-level state and builds the machines, their popups and the ingredient tiles for
     * the level held by levelManager. levelManager.init runs before the level is read for
     * backgrounds and available orders. Machines are added in the order beer, tea, sake. A saved
     * game is applied last, after every object it may refer to exists.
     */
    private void initLevel() {
        phaseCompleted = false;
        currentLevelTime = 0;
        // 1999 ms of ready/go: drawFreeze shows ready while more than 1000 ms remain and go for
        // the rest, about one second each.
        freezeTime = 1999;
        freezeStart = 0;
        sakeSelect = false;
        beerSelect = false;
        teaSelect = false;
        clients.clear();
        allClickables.clear();
        machines.clear();

        // New popup lists each level, because the machine blocks below fill them only for the
        // machines that exist.
        beerSelectObjects = new ArrayList<ClickObject>();
        teaSelectObjects = new ArrayList<ClickObject>();
        sakeSelectObjects = new ArrayList<ClickObject>();

        levelManager.init();

        aiManager.init(); /*initialize ai for new level*/
        achievements.init(); /* initialize achievements counters*/

        bitmapManager.loadBg(res, levelManager.getLevel()); /*load background images for the level*/

        availOrders = levelManager.getAvailableOrderBool(); /*this array contains info about available ingridients and drinks*/

        achievementsAnimations = new CopyOnWriteArrayList<AchievementAnim>();
        // The tutorial flag is read from settings for each level, and the tutorial loads its own
        // bitmaps and step texts.
        tutorial = settingsManager.isTutorial();
        if (tutorial) {
            bitmapManager.loadLevelBitmaps(BitmapManager.TUTORIAL);

            tutorialText = res.getStringArray(R.array.tutorial);
            // Places the tutorial text box three cells in from the right edge, 5 pixels from the
            // top.
            tutorialStartPoint = new Point(canvasW - itemW * 3, 5);
            tutorialClientServed = false;
            tutorialStep = 0;
        }
        selectedAnim.setImages(bitmapManager.selectedBitmap);

        // The bin takes the rightmost cell of row 3. With itemW 80 and canvas width 800, it sits
        // at x = 720, y = 240.
        recycle = new OrderObject(OrderIngredients.RECYCLE); /*recycle object*/
        recycle.setOnClickListener(this);
        recycle.setLayer1(bitmapManager.recycleBitmap);
        recycle.setWidth(itemW);
        recycle.setHeight(itemH);
        recycle.setX(canvasW - itemW);
        recycle.setY(itemH * 3);
        recycle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);


        // The beer machine exists when order 2 or 3 is available. It is two cells wide, starts
        // five cells from the right edge, and sits in row 3 to the left of the tea machine.
        if (availOrders[3] || availOrders[2]) {
            OrderObject cm = new OrderObject(OrderIngredients.BEER);
            cm.setLayer1(bitmapManager.beerMashineBitmap);
            cm.setOnClickListener(this);
            cm.setWidth(itemW * 2);
            cm.setHeight(itemH);
            cm.setX(canvasW - itemW * 5);
            cm.setY(itemH * 3);
            cm.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);


            // setSelectedAnim is static, so each machine block sets the same shared highlight
            // again.
            Machine beerMachine = new Machine(OrderIngredients.BEER, res.getDimension(R.dimen.textSize_10), res.getString(R.string.ready), Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf"));
            Machine.setSelectedAnim(selectedAnim);
            beerMachine.setClickable(cm);
            beerMachine.setFullGlassPoint(new Point(context.getResources().getInteger(R.integer.beerMashineGlassX), context.getResources().getInteger(R.integer.beerMashineGlassY)));
            beerMachine.setProgressPoint(new Point(context.getResources().getInteger(R.integer.beerMashineProgressX), context.getResources().getInteger(R.integer.beerMashineProgressY)));
            beerMachine.setBigBeerGlassW(context.getResources().getInteger(R.integer.beerBigGlassW));
            beerMachine.setLineH(context.getResources().getInteger(R.integer.beerMashineProgressH));
            beerMachine.setLineW(context.getResources().getInteger(R.integer.beerMashineProgressW));

            // With a saved game pending, every machine receives the same saved machine string to
            // restore from.
            if (settingsManager.getSaveGameFlag()) {
                beerMachine.parseFromString(settingsManager.getSaveGameMachineActive());
            }
            machines.add(beerMachine);
            // Two popup items with three equal gaps across the selector. For example, selector
            // width 300 and item width 80 give gap 46, with the first item at 46 and the second at
            // 46·2 + 80 = 172.
            int x = (bitmapManager.selector.get(0).getWidth() - bitmapManager.beerSelectorItems.get(1).getWidth() * 2) / 3;
            int y = (bitmapManager.selector.get(0).getHeight() - bitmapManager.beerSelectorItems.get(1).getHeight()) / 2;
            ClickObject c1 = new ClickObject(null);
            c1.setLayer1(bitmapManager.beerSelectorItems.get(0));
            // Looks the machine up again at click time. Picking a drink sets its type, adds a
            // glass, starts pouring and closes the popup.
            c1.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    Machine beerMachine = getMachineFromIngr(OrderIngredients.BEER);
                    beerMachine.setDrinkType(OrderIngredients.BEER_B1);
                    playSound(audioStreamSelect);
                    playSound(audioStreamJuice);
                    beerMachine.addGlass();
                    beerMachine.startPour();
                    beerSelect = false;
                }
            });
            c1.setX(selectorStartPoint.x + x);
            c1.setY(selectorStartPoint.y + y);
            beerSelectObjects.add(c1);
            ClickObject c11 = new ClickObject(null);
            c11.setLayer1(bitmapManager.beerSelectorItems.get(1));
            c11.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    Machine beerMachine = getMachineFromIngr(OrderIngredients.BEER);
                    beerMachine.setDrinkType(OrderIngredients.BEER_B2);
                    playSound(audioStreamSelect);
                    playSound(audioStreamJuice);
                    beerMachine.addGlass();
                    beerMachine.startPour();
                    beerSelect = false;
                }
            });
            c11.setX(selectorStartPoint.x + x * 2 + c11.getWidth());
            c11.setY(selectorStartPoint.y + y);
            beerSelectObjects.add(c11);
            ClickObject c12 = new ClickObject(null);
            c12.setLayer1(bitmapManager.selector.get(1));
            // Close button: only plays the click and hides the popup.
            c12.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    playSound(audioStreamSelect);
                    beerSelect = false;
                }
            });
            // Centers the close button on the popup's top-right corner.
            c12.setX(selectorStartPoint.x + bitmapManager.selector.get(0).getWidth() - c12.getWidth() / 2);
            c12.setY(selectorStartPoint.y - c12.getHeight() / 2);
            beerSelectObjects.add(c12);
        }


        // The tea machine exists when order 0 or 1 is available. It fills the two cells between
        // the beer machine and the bin.
        if (availOrders[0] || availOrders[1]) {
            OrderObject tm = new OrderObject(OrderIngredients.TEA);
            tm.setLayer1(bitmapManager.teaMashineBitmap);
            tm.setOnClickListener(this);
            tm.setWidth(itemW * 2);
            tm.setHeight(itemH);
            tm.setX(canvasW - itemW * 3);
            tm.setY(itemH * 3);
            tm.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            Machine teaMachine = new Machine(OrderIngredients.TEA, res.getDimension(R.dimen.textSize_10), res.getString(R.string.ready), Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf"));
            Machine.setSelectedAnim(selectedAnim);
            teaMachine.setClickable(tm);
            teaMachine.setFullGlassPoint(new Point(context.getResources().getInteger(R.integer.teaMashineGlassX), context.getResources().getInteger(R.integer.teaMashineGlassY)));
            teaMachine.setProgressPoint(new Point(context.getResources().getInteger(R.integer.teaMashineProgressX), context.getResources().getInteger(R.integer.teaMashineProgressY)));
            teaMachine.setLineH(context.getResources().getInteger(R.integer.teaMashineProgressH));
            teaMachine.setLineW(context.getResources().getInteger(R.integer.teaMashineProgressW));

            if (settingsManager.getSaveGameFlag()) {
                teaMachine.parseFromString(settingsManager.getSaveGameMachineActive());
            }
            machines.add(teaMachine);
            int x = (bitmapManager.selector.get(0).getWidth() - bitmapManager.teaSelectorItems.get(0).getWidth() * 2) / 3;
            int y = (bitmapManager.selector.get(0).getHeight() - bitmapManager.teaSelectorItems.get(0).getHeight()) / 2;

            ClickObject d1 = new ClickObject(null);
            d1.setLayer1(bitmapManager.teaSelectorItems.get(0));
            d1.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    // The first tea choice does nothing at all while the tutorial runs.
                    if (!tutorial) {
                        Machine teaMachine = getMachineFromIngr(OrderIngredients.TEA);
                        teaMachine.setDrinkType(OrderIngredients.TEA_D1);
                        playSound(audioStreamSelect);
                        playSound(audioStreamCoffee3);
                        teaMachine.addGlass();
                        teaMachine.startPour();
                        teaSelect = false;
                    }
                }
            });
            d1.setX(selectorStartPoint.x + x);
            d1.setY(selectorStartPoint.y + y);
            teaSelectObjects.add(d1);

            ClickObject d2 = new ClickObject(null);
            d2.setLayer1(bitmapManager.teaSelectorItems.get(1));
            d2.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {

                    // In the tutorial, the second tea is accepted only at step 2 and advances the
                    // step to 3. Any other step ignores the tap.
                    if (tutorial) {
                        if (tutorialStep != 2) {
                            return;
                        }
                        tutorialStep++;
                    }
                    Machine teaMachine = getMachineFromIngr(OrderIngredients.TEA);
                    teaMachine.setDrinkType(OrderIngredients.TEA_D2);
                    playSound(audioStreamSelect);
                    playSound(audioStreamCoffee3);
                    teaMachine.addGlass();
                    teaMachine.startPour();
                    teaSelect = false;
                }
            });
            d2.setX(selectorStartPoint.x + x * 2 + d2.getWidth());
            d2.setY(selectorStartPoint.y + y);
            teaSelectObjects.add(d2);

            ClickObject d3 = new ClickObject(null);
            d3.setLayer1(bitmapManager.selector.get(1));
            d3.setX(selectorStartPoint.x + bitmapManager.selector.get(0).getWidth() - d3.getWidth() / 2);
            d3.setY(selectorStartPoint.y - d3.getHeight() / 2);
            d3.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    playSound(audioStreamSelect);
                    teaSelect = false;
                }
            });
            teaSelectObjects.add(d3);
        }


        // The sake machine exists when order 4 or 5 is available. It takes the rightmost column,
        // two cells tall, starting one cell down less the bottom padding.
        if (availOrders[4] || availOrders[5]) {
            OrderObject sm = new OrderObject(OrderIngredients.SAKE);
            sm.setLayer1(bitmapManager.sakeMashineBitmap);
            sm.setOnClickListener(this);
            sm.setWidth(itemW);
            sm.setHeight(itemH * 2);
            sm.setX(canvasW - itemW);
            sm.setY(itemH - itemPaddingBottom);
            sm.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            Machine sakeMachine = new Machine(OrderIngredients.SAKE, res.getDimension(R.dimen.textSize_10), res.getString(R.string.ready), Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf"));
            Machine.setSelectedAnim(selectedAnim);
            sakeMachine.setClickable(sm);
            sakeMachine.setFullGlassPoint(new Point(context.getResources().getInteger(R.integer.sakeMashineGlassX), context.getResources().getInteger(R.integer.sakeMashineGlassY)));
            sakeMachine.setProgressPoint(new Point(context.getResources().getInteger(R.integer.sakeMashineProgressX), context.getResources().getInteger(R.integer.sakeMashineProgressY)));
            sakeMachine.setLineH(context.getResources().getInteger(R.integer.sakeMashineProgressH));
            sakeMachine.setLineW(context.getResources().getInteger(R.integer.sakeMashineProgressW));

            if (settingsManager.getSaveGameFlag()) {
                sakeMachine.parseFromString(settingsManager.getSaveGameMachineActive());
            }
            machines.add(sakeMachine);
            int x = (bitmapManager.selector.get(0).getWidth() - bitmapManager.sakeSelectorItems.get(0).getWidth() * 2) / 3;
            int y = (bitmapManager.selector.get(0).getHeight() - bitmapManager.sakeSelectorItems.get(0).getHeight()) / 2;

            ClickObject s1 = new ClickObject(null);
            s1.setLayer1(bitmapManager.sakeSelectorItems.get(0));
            s1.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    Machine sakeMachine = getMachineFromIngr(OrderIngredients.SAKE);
                    sakeMachine.setDrinkType(OrderIngredients.SAKE_S1);
                    playSound(audioStreamSelect);
                    playSound(audioStreamCoffee4);

                    sakeMachine.addGlass();
                    sakeMachine.startPour();
                    sakeSelect = false;
                }
            });
            s1.setX(selectorStartPoint.x + x);
            s1.setY(selectorStartPoint.y + y);
            sakeSelectObjects.add(s1);

            ClickObject s11 = new ClickObject(null);
            s11.setLayer1(bitmapManager.sakeSelectorItems.get(1));
            s11.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    Machine sakeMachine = getMachineFromIngr(OrderIngredients.SAKE);
                    sakeMachine.setDrinkType(OrderIngredients.SAKE_S2);
                    playSound(audioStreamSelect);
                    playSound(audioStreamCoffee5);
                    sakeMachine.addGlass();
                    sakeMachine.startPour();
                    sakeSelect = false;
                }
            });
            s11.setX(selectorStartPoint.x + x * 2 + s11.getWidth());
            s11.setY(selectorStartPoint.y + y);
            sakeSelectObjects.add(s11);

            ClickObject s12 = new ClickObject(null);
            s12.setLayer1(bitmapManager.selector.get(1));
            s12.setOnClickListener(new ClickObject.OnTouchListener() {
                @Override
                public void onClickObjectPressed(ClickObject button) {
                    playSound(audioStreamSelect);
                    sakeSelect = false;
                }
            });
            s12.setX(selectorStartPoint.x + bitmapManager.selector.get(0).getWidth() - s12.getWidth() / 2);
            s12.setY(selectorStartPoint.y - s12.getHeight() / 2);
            sakeSelectObjects.add(s12);
        }


        // Each ingredient tile is built only if at least one listed order id is available. The
        // fifth and sixth arguments are grid column and row: dishes on row 0, meat on row 1,
        // toppings on row 2.
        if (availOrders[7] || availOrders[8] || availOrders[9] ||
                availOrders[10] || availOrders[11] || availOrders[12] || availOrders[13] ||
                availOrders[14] || availOrders[15]) {
            addClickable(OrderIngredients.ZUSHI_G1,
                    itemW,
                    itemH,
                    bitmapManager.dishesBig.get(0),
                    0,
                    0); /* zushi_gr1*/
        }
        if (availOrders[9] || availOrders[11] || availOrders[12] || availOrders[13] || availOrders[14] || availOrders[15] || availOrders[16]) {
            addClickable(OrderIngredients.NORI_G2,
                    itemW,
                    itemH,
                    bitmapManager.dishesBig.get(1),
                    1,
                    0);/* nori_gr2*/
        }
        if (availOrders[10] || availOrders[15]) {
            addClickable(OrderIngredients.ICURA_G3,
                    itemW,
                    itemH,
                    bitmapManager.dishesBig.get(2),
                    2,
                    0);/* icura_gr3*/
        }
        if (availOrders[14] || availOrders[15] || availOrders[16]) {
            addClickable(OrderIngredients.WASABI_G4,
                    itemW,
                    itemH,
                    bitmapManager.dishesBig.get(3),
                    3,
                    0); /* wasabi_gr4*/
        }
        if (availOrders[7]) {
            addClickable(OrderIngredients.EBI_G5,
                    itemW,
                    itemH,
                    bitmapManager.dishesBig.get(4),
                    4,
                    0); /* ebi_gr5*/
        }


        if (availOrders[11] || availOrders[12] || availOrders[14]) {
            addClickable(OrderIngredients.KAPPA_M1,
                    itemW,
                    itemH,
                    bitmapManager.meatBig.get(0),
                    0,
                    1);/* kappa_m1*/
        }
        if (availOrders[13] || availOrders[15]) {
            addClickable(OrderIngredients.SAKE_M2,
                    itemW,
                    itemH,
                    bitmapManager.meatBig.get(1),
                    1,
                    1);/* sake_m2*/
        }

        if (availOrders[16]) {
            addClickable(OrderIngredients.MAGURO_M3,
                    itemW,
                    itemH,
                    bitmapManager.meatBig.get(2),
                    2,
                    1);/* maguro_m3*/
        }
        if (availOrders[11]) {
            addClickable(OrderIngredients.SURIMI_M4,
                    itemW,
                    itemH,
                    bitmapManager.meatBig.get(3),
                    3,
                    1);/* surimi_m4*/
        }


        if (availOrders[8] || availOrders[12]) {
            addClickable(OrderIngredients.ANAGO_T1,
                    itemW,
                    itemH,
                    bitmapManager.topppingBig.get(0),
                    0,
                    2);/* anago_t1*/
        }
        if (availOrders[9]) {
            addClickable(OrderIngredients.UNAGI_T2,
                    itemW,
                    itemH,
                    bitmapManager.topppingBig.get(1),
                    1,
                    2);/* unagi_t2*/
        }
        if (availOrders[14]) {
            addClickable(OrderIngredients.TAKO_T3,
                    itemW,
                    itemH,
                    bitmapManager.topppingBig.get(2),
                    2,
                    2);/* tako_t3*/
        }
        if (availOrders[6]) {
            addClickable(OrderIngredients.NOODLES_T4,
                    itemW,
                    itemH,
                    bitmapManager.topppingBig.get(3),
                    3,
                    2);/* noodles_t4*/
        }


        // Outside the tutorial, the saved game is loaded here and play starts behind the ready/go
        // message. The tutorial skips both and starts playing at once.
        if (!tutorial) {

            if (settingsManager.getSaveGameFlag()) {
                settingsManager.loadGame(this);
            }
            setStateGame(GameController.STATE_MESSAGE);
        } else {
            setStateGame(GameController.STATE_PLAY);
        }

    }

    private void addClickable(OrderIngredients ingr, int itemW, int itemH, Bitmap bg, int row, int line) {
        OrderObject clObj = new OrderObject(ingr);

        clObj.setOnClickListener(this);
        clObj.setLayer1(bg);
        clObj.setWidth(itemW);
        clObj.setHeight(itemH);

        clObj.setX(canvasW - (5 - row) * itemW);
        clObj.setY(itemH * line);
        clObj.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        clObj.setPaddingBottom(itemPaddingBottom);

        allClickables.add(clObj);
    }

    /**
     * Locks the list as removeClient does, on top of the list's own copy-on-write behavior.
     */
    public void addClient(Client cl) {
        synchronized (clients) {
            clients.add(cl);
        }
    }

    /**
     * Acts only on served or timed-out clients whose slide-out has reached x = −(w + w/8), with w
     * the client background width; drawClients stops the slide at exactly that value. For example,
     * w = 160 takes 9 frames of −20 to reach −180. Calls for clients still sliding out change
     * nothing, and run calls again on later frames.
     */
    public void removeClient(final Client cl) {

        if ((cl.getState() == Client.STATE_SERVED || cl.getState() == Client.STATE_TIME_OVER) && cl.getClick().getX() == -bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.clientBackgroundBitmap.getWidth() / 8) {
            // Only a served client books money into the bill. Food is priced from
            // order_bar_prices by order id, and any drink is priced at index 0. A client whose
            // time ran out pays nothing.
            if (cl.getState() == Client.STATE_SERVED) {
                if (!cl.getOrder().getFood().isEmpty()) {
                    // Food is priced by order id in order_bar_prices. The tip is the client's
                    // money bonus.
                    levelManager.setFoodMoney(levelManager.getFoodMoney() + res.getIntArray(R.array.order_bar_prices)[cl.getOrder().getId()]);
                }
                if (cl.getOrder().getDrink() != null) {
                    levelManager.setDrinksMoney(levelManager.getDrinksMoney() + res.getIntArray(R.array.order_bar_prices)[0]);
                }
                levelManager.setTipsMoney(levelManager.getTipsMoney() + cl.getMoneyBonus());
            }
            if (cl.getState() == Client.STATE_SERVED) {
                // Counters are kept only for levels above 0.
                if (levelManager.getLevel() > 0) {


                    // Each served drink feeds the counter for its machine type, and
                    // checkCounterForAchievement runs right after each increment.
                    if (cl.getOrder().getDrink() != null) {
                        // Separate counters track beer, tea and sake drinks. The nigiri and sushi
                        // counters split the food order ids into two groups. The clients counter
                        // counts every served client.
                        if (cl.getOrder().getDrink().eq(OrderIngredients.BEER_B1) || cl.getOrder().getDrink().eq(OrderIngredients.BEER_B2)) {
                            achievements.incCounter(Achievements.BEER_COUNTER);
                            checkCounterForAchievement(Achievements.BEER_COUNTER);
                        } else if (cl.getOrder().getDrink().eq(OrderIngredients.TEA_D1) || cl.getOrder().getDrink().eq(OrderIngredients.TEA_D2)) {
                            achievements.incCounter(Achievements.TEA_COUNTER);
                            checkCounterForAchievement(Achievements.TEA_COUNTER);
                        } else if (cl.getOrder().getDrink().eq(OrderIngredients.SAKE_S1) || cl.getOrder().getDrink().eq(OrderIngredients.SAKE_S2)) {
                            achievements.incCounter(Achievements.SAKE_COUNTER);
                            checkCounterForAchievement(Achievements.SAKE_COUNTER);
                        }
                    }
                    // Ids 7, 8, 9, 13 and 16 feed the nigiri counter. Ids 10, 11, 12, 14 and 15
                    // feed the sushi counter. Any other id feeds neither.
                    if (cl.getOrder().getId() == 7 || cl.getOrder().getId() == 8 || cl.getOrder().getId() == 9 || cl.getOrder().getId() == 13 || cl.getOrder().getId() == 16) {
                        achievements.incCounter(Achievements.NIGIRI_COUNTER);
                        checkCounterForAchievement(Achievements.NIGIRI_COUNTER);
                    } else if (cl.getOrder().getId() == 10 || cl.getOrder().getId() == 11 || cl.getOrder().getId() == 12
                            || cl.getOrder().getId() == 14 || cl.getOrder().getId() == 15) {
                        achievements.incCounter(Achievements.SUSHI_COUNTER);
                        checkCounterForAchievement(Achievements.SUSHI_COUNTER);
                    }

                    achievements.incCounter(Achievements.CLIENTS_COUNTER);
                    checkCounterForAchievement(Achievements.CLIENTS_COUNTER);
                }
                // In the tutorial, the first client leaving after being served moves step 10 to
                // 11.
                if (tutorial && tutorialStep == 10) {
                    tutorialStep++;
                }


            } else if (cl.getState() == Client.STATE_TIME_OVER) {
                // Clients that leave after their time ran out are counted only outside the
                // tutorial.
                if (!tutorial) {
                    achievements.incCounter(Achievements.CLIENTS_LOST_COUNTER);
                    checkCounterForAchievement(Achievements.CLIENTS_LOST_COUNTER);
                }
            }


            // The lock matches addClient.
            synchronized (clients) {
                clients.remove(cl);
            }
        }
    }

    /**
     * Fires an achievement only when a counter equals a threshold exactly, so each threshold fires
     * once, as the counter passes it. Counters below position 7 have three thresholds: position 2
     * checks records 6, 7 and 8. The other three counters each have the single threshold named in
     * the switch.
     */
    private void checkCounterForAchievement(int pos) {
        int index = -1;
        if (pos < 7) {
            if (achievements.getCounterAtPos(pos) == achievementsRecords[pos * 3]) {
                index = pos * 3;
            } else if (achievements.getCounterAtPos(pos) == achievementsRecords[pos * 3 + 1]) {
                index = pos * 3 + 1;
            } else if (achievements.getCounterAtPos(pos) == achievementsRecords[pos * 3 + 2]) {
                index = pos * 3 + 2;
            }
        } else {
            switch (pos) {
                case Achievements.CLIENTS_LOST_COUNTER:
                    if (achievements.getCounterAtPos(pos) == achievementsRecords[21]) {
                        index = 21;
                    }
                    break;
                case Achievements.ITEMS_THROWN_COUNTER:
                    if (achievements.getCounterAtPos(pos) == achievementsRecords[22]) {
                        index = 22;
                    }
                    break;
                case Achievements.GOLD_MEDALS_COUNTER:
                    if (achievements.getCounterAtPos(pos) == achievementsRecords[23]) {
                        index = 23;
                    }
                    break;
            }

        }
        if (index != -1) {

            addAchievement(AchievementAnim.ACHIEVEMENT, index);
        }

    }

    /*
    @param - achievements type
    @param - achievements position if needed;
     */
    private void addAchievement(int achType, int index) {
        // Queues a banner and switches to STATE_MESSAGE, which makes run show banners and stop the
        // clock. Pour and tick sounds are paused until the banners end. A normal achievement uses
        // its bitmap and text at index, while any other type shows the goal-reached text with
        // index unused.
        synchronized (achievementsAnimations) {
            AchievementAnim achAnim;
            // Copies gamePaint so the banner's bonzai typeface does not change the paint used for
            // the freeze text.
            Paint paint = new Paint(gamePaint);
            paint.setTypeface(bonzaiTypeface);
            if (achType == AchievementAnim.ACHIEVEMENT) {
                achAnim = new AchievementAnim(textSize36, canvasW, canvasH, paint, bitmapManager.getAchievementBitmap(index), res.getStringArray(R.array.achievements_texts)[index], newAchievementStr, 0);
            } else {
                achAnim = new AchievementAnim(textSize36, canvasW, canvasH, paint, null, goalReachedStr, null, 1);
            }
            achievementsAnimations.add(achAnim);
        }

        if (stateGame != STATE_MESSAGE) {
            setStateGame(STATE_MESSAGE);
        }
        pauseSounds();
        playSound(audioStreamGoalReached);
    }


    /**
     * Each frame draws first, then runs the logic for the current state, sleeps 66 ms, and, only
     * when the state after that is STATE_PLAY, advances the clock, machines and clients by the
     * whole measured frame time, sleep included. The loop ends when running is cleared, and
     * cleanup runs on this thread.
     */
    @Override
    public void run() {

        while (running) {
            long frameStart = System.currentTimeMillis();

            draw();

            switch (stateGame) {
                case STATE_PLAY:
                    // Finished clients are gathered and removed after the loop. removeClient
                    // returns early for clients still sliding out, so they are tried again on the
                    // next frame.
                    ArrayList<Client> del = null;
                    for (Client cl : clients) {
                        switch (cl.getState()) {
                            case Client.STATE_SERVED:
                                if (del == null) {
                                    del = new ArrayList<Client>();
                                }
                                del.add(cl);
                                break;
                            case Client.STATE_TIME_OVER:
                                if (del == null) {
                                    del = new ArrayList<Client>();
                                }
                                del.add(cl);
                                break;
                            // STATE_INIT is a client sliding in. Once its x has reached 0 it
                            // starts waiting and is made clickable.
                            case Client.STATE_INIT:
                                // A sliding-in client starts waiting and becomes tappable once its
                                // x reaches 0.
                                if (cl.getClick().getX() >= 0) {
                                    cl.setState(Client.STATE_WAIT);
                                    cl.getClick().setButton(true);
                                }
                                break;
                        }
                        // Tutorial step 5 ends once the first client's current order holds three
                        // food items.
                        if (tutorial && tutorialStep == 5 && clients.get(0).getCurrentOrder().getFood().size() == 3) {
                            tutorialStep++;
                        }
                    }
                    if (del != null) {
                        for (Client cl : del) {
                            removeClient(cl);
                        }
                    }
                    aiManager.makeMove();
                    // Reaching the goal shows the goal banner and closes any drink popup left
                    // open.
                    if (levelManager.isGoalReached() && !tutorial) {
                        addAchievement(AchievementAnim.GOAL_REACHED, 0);
                        sakeSelect = false;
                        beerSelect = false;
                        teaSelect = false;
                    }
                    // Starts the warning tick once when the remaining time reads 10 whole seconds
                    // and the goal is not met yet. For example, 10 950 ms left gives 10. Because
                    // audioStreamTickPlaying is nonzero afterwards, the other frames in that
                    // second do not start the tick again.
                    if (getRemainLevelTime() / 1000 == 10 && audioStreamTickPlaying == 0 && levelManager.getCurrentMoney() < levelManager.getLevelMoney()) {
                        playSound(audioStreamTick);
                    }
                    // The level ends only when time is up and every client has left, so clients
                    // still present keep the level running past zero. The tutorial never ends
                    // here.
                    if (getRemainLevelTime() == 0) {
                        if (clients.size() == 0 && !tutorial) {
                            // Shows the higher of this run and the saved best when the goal is
                            // met. After a failed run, the saved best is shown if there is one,
                            // otherwise no best at all.
                            if (levelManager.getCurrentMoney() >= levelManager.getLevelMoney()) {
                                if (levelManager.getCurrentMoney() > settingsManager.getLevelMoney(levelManager.getLevel())) {
                                    levelBest = String.valueOf(levelManager.getCurrentMoney());
                                } else {
                                    levelBest = String.valueOf(settingsManager.getLevelMoney(levelManager.getLevel()));
                                }
                            } else {
                                if (settingsManager.getLevelMoney(levelManager.getLevel()) > 0) {
                                    levelBest = String.valueOf(settingsManager.getLevelMoney(levelManager.getLevel()));
                                } else {
                                    levelBest = null;
                                }
                            }
                            // A pass saves a new best and moves to the next level. Levels are
                            // capped so that the level advances only while it is LEVELS_COUNT or
                            // below.
                            // maxLevel only ever grows.
                            if (levelManager.getCurrentMoney() >= levelManager.getLevelMoney()) {
                                // A pass saves a new best only when this run beats the saved money
                                // for the level.
                                if (settingsManager.getLevelMoney(levelManager.getLevel()) < levelManager.getCurrentMoney()) {
                                    settingsManager.saveLevelMoney(levelManager.getLevel(), levelManager.getCurrentMoney());
                                }
                                if (levelManager.getLevel() <= Constants.LEVELS_COUNT) {
                                    levelManager.incLevel();
                                }
                                settingsManager.setLevel(levelManager.getLevel());
                                if (settingsManager.getLevel() > settingsManager.getMaxLevel()) {
                                    settingsManager.setMaxLevel(levelManager.getLevel());
                                }
                            }

                            // The level's money is added to the money counter whether it was
                            // passed or failed.
                            achievements.incMoneyCounter(levelManager.getCurrentMoney());
                            achievements.saveCounters();


                            //setting counters for level over window
                            gameOverPaint.setTextSize(textSize12);
                            // Bill lines are right-aligned to the text box by measuring their
                            // final values at size 12 and are placed 1.5 text sizes apart. The
                            // total sits 3 text sizes further down at size 14, and its measured
                            // width includes the " / goal" text.
                            int dcY = res.getInteger(R.integer.drinksCounterY);
                            drinksAnim = new BillCounterAnim(levelManager.getDrinksMoney(), (int) (global_checkX + global_checkW - gameOverPaint.measureText(String.valueOf(levelManager.getDrinksMoney()))), dcY, textSize12, bonzaiTypeface);

                            dcY += gameOverPaint.getTextSize() * 1.5f;
                            foodAnim = new BillCounterAnim(levelManager.getFoodMoney(), (int) (global_checkX + global_checkW - gameOverPaint.measureText(String.valueOf(levelManager.getFoodMoney()))), dcY, textSize12, bonzaiTypeface);

                            dcY += gameOverPaint.getTextSize() * 1.5f;
                            tipsAnim = new BillCounterAnim(levelManager.getTipsMoney(), (int) (global_checkX + global_checkW - gameOverPaint.measureText(String.valueOf(levelManager.getTipsMoney()))), dcY, textSize12, bonzaiTypeface);

                            dcY += gameOverPaint.getTextSize() * 3;
                            gameOverPaint.setTextSize(textSize14);

                            totalAnim = new BillCounterAnim(levelManager.getCurrentMoney(), (int) (global_checkX + global_checkW - gameOverPaint.measureText(String.valueOf(levelManager.getCurrentMoney()) + " / " + String.valueOf(levelManager.getLevelMoney()))), dcY + 1, textSize14, bonzaiTypeface);

                            gameOverPaint.setTextSize(textSize22);

                            // Goes through setStateGame so that the level-complete or level-failed
                            // sound plays.
                            setStateGame(GameController.STATE_GAME_OVER);
                        }
                    }
                    break;
                case GameController.STATE_GAME_OVER:
                    // Each bill counter takes two steps per frame and starts only when the one
                    // before it has finished, so the lines count up one after another.
                    if (!tutorial) {
                        if (!drinksAnim.isFinished()) {
                            drinksAnim.update();
                            drinksAnim.update();
                        }
                        if (drinksAnim.isFinished()) {
                            foodAnim.update();
                            foodAnim.update();
                        }
                        if (foodAnim.isFinished()) {
                            tipsAnim.update();
                            tipsAnim.update();
                        }
                        if (tipsAnim.isFinished()) {
                            totalAnim.update();
                            totalAnim.update();
                        }
                    }
                    break;
                case STATE_MESSAGE:
                    // Clients still sliding in are snapped into place and made clickable, because
                    // the ready/go overlay hides them.
                    for (Client cl : clients) {
                        // Clients still sliding in are snapped into place and made tappable,
                        // because the overlay hides them.
                        if (cl.getState() == Client.STATE_INIT) {
                            cl.getClick().setX(0);
                            cl.setState(Client.STATE_WAIT);
                            cl.getClick().setButton(true);
                        }
                    }
                    // Subtracts the real time since the last tick. The first tick only records the
                    // start time, so the countdown does not lose time spent before the message
                    // began.
                    if (freezeTime > 0) {
                        if (freezeStart == 0) {
                            freezeStart = System.currentTimeMillis();
                        }
                        freezeTime -= System.currentTimeMillis() - freezeStart;
                        freezeStart = System.currentTimeMillis();
                    }
                    // Sets -1 after the switch to play so the countdown starts play only once per
                    // level. Later message states for banners leave freezeTime at -1 and are ended
                    // by the banner branch below.
                    if (freezeTime <= 0 && stateGame == STATE_MESSAGE && freezeTime != -1) {
                        setStateGame(STATE_PLAY);
                        freezeTime = -1;

                    }

                    // Only the first banner still showing advances each frame, so banners play one
                    // at a time. When none is showing, they are cleared, sound resumes, and play
                    // continues by direct assignment.
                    if (!achievementsAnimations.isEmpty()) {

                        boolean exits = false;
                        for (AchievementAnim achAnim : achievementsAnimations) {
                            if (achAnim.isShowing()) {
                                achAnim.update();
                                exits = true;

                                break;
                            }
                        }
                        if (!exits) {
                            achievementsAnimations.clear();
                            resumeSounds();
                            stateGame = STATE_PLAY;
                        }
                    }
                    // Pauses the warning tick once the money goal is met.
                    if (levelManager.getCurrentMoney() >= levelManager.getLevelMoney() && audioStreamTickPlaying != 0) {
                        player.pause(audioStreamTickPlaying);
                    }
                    break;
            }

            try {
                Thread.sleep(66);
            } catch (InterruptedException e) {
            }
            //perform update only if game is playing
            if (stateGame == STATE_PLAY) {
                // Measured after the sleep, so elapsed is about 66 ms plus drawing and logic time.
                int elapsed = (int) (System.currentTimeMillis() - frameStart);
                currentLevelTime += elapsed;


                for (Machine mm : machines) {
                    mm.update(elapsed);
                }
                for (Client cl : clients) {
                    // Sliding-in clients and served clients do not have their wait time advanced.
                    if (cl.getState() != Client.STATE_INIT) {
                        // Sliding-in and served clients do not have their wait time advanced.
                        if (cl.getState() != Client.STATE_SERVED) {
                            cl.update(elapsed);
                        }
                    }
                }


            }
        }
        // Runs on this thread once running is false, so it cannot overlap a frame.
        clearData();
    }


    /**
     * Level time left in milliseconds, never negative. For example, a 90 000 ms level with 85 000
     * ms played returns 5 000, and anything past the limit returns 0.
     */
    public long getRemainLevelTime() {
        long time = levelManager.getLevelTime() - currentLevelTime;
        if (time <= 0) {
            time = 0;
        }
        return time;
    }

    /**
     * Draws a rounded box with wrapped text. A w of -1 sizes the box to the widest line when
     * wrapped at 1000 px, and an h of -1 makes it one row taller than the lines. One text size of
     * padding is added on each side, and text wraps at the width minus three text sizes. For
     * example, textSize 16 and w 200 give a 232-px box wrapped at 184. The paint is left black,
     * filled, with stroke 1.
     */
    private void drawWindow(Canvas canvas, String s, int x, int y, int w, int h, Paint p) {
        if (w == -1) {

            ArrayList<String> lines = wrap(s, p, 1000);

            for (String value : lines) {
                int currLineW = (int) p.measureText(value);
                if (currLineW > w) {
                    w = currLineW;
                }
            }
        }

        w += p.getTextSize() * 2;

        ArrayList<String> lines = wrap(s, p, (int) (w - p.getTextSize() * 3));


        // Row height is the text size plus 5, so textSize 16 gives 21-px rows.
        int offset = (int) (p.getTextSize() + 5);

        if (h == -1) {
            h = ((lines.size() + 1) * offset);
        }

        RectF r1 = new RectF(x, y, x + w, y + h);
        RectF r2 = new RectF(r1.left + 2, r1.top + 2, r1.right - 2, r1.bottom - 2);
        RectF r3 = new RectF(r1.left, r1.top, r1.right, r1.bottom);


        p.setColor(0xffffdfb2);
        p.setStyle(Style.FILL);

        canvas.drawRoundRect(r3, 5, 5, p);
        p.setStrokeWidth(3f);
        p.setColor(Color.WHITE);
        p.setStyle(Style.STROKE);
        canvas.drawRoundRect(r1, 5, 5, p);

        p.setStrokeWidth(1f);
        p.setColor(0xffb59e7e);
        canvas.drawRoundRect(r2, 5, 5, p);

        p.setStyle(Paint.Style.FILL);

        // Centers the block of lines vertically inside the box and indents the text by one text
        // size.
        y += (h - lines.size() * offset) / 2;

        x += (p.getTextSize());

        p.setColor(Color.BLACK);

        for (String value : lines) {

            canvas.drawText(value, x, y + p.getTextSize(), p);
            y += offset;
        }


    }

    /**
     * Final window drawn past the last level: two centered headings, dotted rules, and the wrapped
     * congratulation text between them. It leaves gameOverPaint at size 14 after drawing.
     */
    private void drawCongratWindow(Canvas c) {
        float offset = gameOverPaint.getTextSize() * 1.5f;


        c.drawBitmap(bitmapManager.levelOverBitmap, (canvasW - bitmapManager.levelOverBitmap.getWidth()) / 2, (canvasH - bitmapManager.levelOverBitmap.getHeight()) / 2, null);

        int yy = global_checkY;
        yy += offset;
        c.drawText(wellDoneStr, global_checkX + (global_checkW - gameOverPaint.measureText(wellDoneStr)) / 2, yy, gameOverPaint);

        yy += offset;
        c.drawText(youWonStr, global_checkX + (global_checkW - gameOverPaint.measureText(youWonStr)) / 2, yy, gameOverPaint);
        yy += offset;


        gameOverPaint.setTextSize(textSize14);
        float dot = gameOverPaint.measureText(".");
        // Draws a dotted rule by repeating "." across the box width, one dot width apart.
        for (float i = global_checkX; i < global_checkX + global_checkW; i += dot) {
            c.drawText(".", i, yy, gameOverPaint);
        }
        yy += offset;

        ArrayList<String> words = wrap(congratStr, gameOverPaint, global_checkW);
        for (String str : words) {
            c.drawText(str, global_checkX, yy, gameOverPaint);
            yy += gameOverPaint.getTextSize() * 1.5f;
        }

        for (float i = global_checkX; i < global_checkX + global_checkW; i += dot) {
            c.drawText(".", i, yy, gameOverPaint);
        }
    }

    /**
     * Phase window: the text is wrapped to the box width, starts a third of the way down, and
     * Continue is drawn where the Continue handler centered it. The paint is set back to size 22
     * afterwards.
     */
    private void drawPhaseCompleted(Canvas c) {
        gameOverPaint.setTextSize(textSize16);
        ArrayList<String> words = wrap(phaseCompletedStr, gameOverPaint, global_checkW);

        c.drawBitmap(bitmapManager.levelOverBitmap, (canvasW - bitmapManager.levelOverBitmap.getWidth()) / 2, (canvasH - bitmapManager.levelOverBitmap.getHeight()) / 2, null);


        int yPos = global_checkY + global_checkH / 3;
        int xPos = global_checkX;
        for (String s : words) {


            c.drawText(s, xPos, yPos + gameOverPaint.getTextSize(), gameOverPaint);
            yPos += gameOverPaint.getTextSize();
        }

        gameOverPaint.setTextSize(textSize22);

        vGameOverContinue.onDraw(c);

    }

    /**
     * Greedy word wrap by measured width. A word joins the line while line plus word fits, and
     * otherwise starts a new line; a newline always breaks. Lines keep the trailing space. A word
     * wider than width still gets its own line, and if the first word is too wide, an empty line
     * is emitted before it. An empty input returns one line holding a single space.
     */
    public ArrayList<String> wrap(String str, Paint p, int width) {

        ArrayList<String> lines = new ArrayList<String>();
        // The appended space makes the last word go through the separator branch, so it is
        // measured and placed like the others.
        str = str + " ";
        StringBuilder line = new StringBuilder();
        StringBuilder word = new StringBuilder();
        char chars[] = str.toCharArray();
        // There is no upper bound in the header. The loop ends only at the check against
        // chars.length - 1 at the bottom, after the character at that index has been handled.
        for (int start = 0; ; start++) {

            // word holds the word being read. line holds the words already accepted for the current
            // line. A separator decides whether the word joins the line or starts a new one.
            if ((chars[start] == ' ') || (chars[start] == '\n')) {
                // The width test leaves out the space between line and word, so a line can end a
                // few pixels past width by its trailing space.
                if (p.measureText(line.toString() + word.toString()) > width || chars[start] == '\n') {
                    if (chars[start] != '\n') {
                        lines.add(line.toString());
                        line.setLength(0);
                        line.append(word).append(" ");
                    } else {
                        lines.add(line.toString() + word.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append(word).append(" ");
                }
                word.setLength(0);
            } else {
                word.append(chars[start]);
            }

            // Whatever is left in the buffers is flushed as the last line. When the input ended
            // with the added space, word is empty here.
            if (start == chars.length - 1) {
                // Whatever is left in the buffers is flushed as the last line. When the input
                // ended with the added space, word is empty here.
                lines.add(line.toString() + word.toString());
                break;
            }

        }

        return lines;

    }

    /**
     * Draws one frame for the current state. lockCanvas returns null while the surface is
     * unavailable, and the frame is then skipped. The canvas is always unlocked in finally, even
     * when drawing throws, and the exception is only printed.
     */
    private void draw() {
        Canvas c = null;
        try {

            c = mSurfaceHolder.lockCanvas();

            if (c == null) {
                return;
            }


            switch (stateGame) {
                case STATE_GAME_OVER:
                    drawBackground(c);
                    drawGameOver(c);
                    break;

                case STATE_PLAY:
                    drawBackground(c);
                    drawPlayState(c);
                    break;
                case STATE_MESSAGE:
                    drawBackground(c);
                    drawPlayState(c);
                    if (freezeTime > 0) {
                        c.drawColor(0xa0000000);
                        // The dim layer and the ready/go text are drawn only while the countdown
                        // runs. Banner messages use the play drawing alone.
                        drawFreeze(c);
                    }
                    break;
                case STATE_PAUSE:
                    drawBackground(c);
                    drawPause(c);
                    break;
                case STATE_INIT:
                    drawWait(c);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                mSurfaceHolder.unlockCanvasAndPost(c);
            }
        }
    }

    /**
     * Level-over screen over the dimmed banner background. The bill is shown unless the goal was
     * met and the phase window has been opened. Replay and Menu are shown for a miss, Replay and
     * Continue for a pass, and the phase or congratulation window replaces the bill after the
     * first Continue.
     */
    private void drawGameOver(Canvas c) {
        c.drawBitmap(bitmapManager.bgBanner, 0, 0, null);
        c.drawColor(0xa0000000);
        gameOverPaint.setTypeface(bonzaiTypeface);
        gameOverPaint.setTextSize(textSize22);
        String levelOverStr;


        // Reads as money below goal, or goal met without the phase window, which is every case
        // except goal met with phaseCompleted set.
        if (levelManager.getCurrentMoney() < levelManager.getLevelMoney() || levelManager.getCurrentMoney() >= levelManager.getLevelMoney() && !phaseCompleted) {
            if (levelManager.getCurrentMoney() >= levelManager.getLevelMoney()) {
                levelOverStr = levelCompleteStr;
            } else {
                levelOverStr = levelFailedStr;
            }
            drawLevelOverCheque(c, levelOverStr);
        }

        if (levelManager.getCurrentMoney() >= levelManager.getLevelMoney() && !phaseCompleted) {
            vGameOverContinue.onDraw(c);
            vGameOverReplay.onDraw(c);
        }

        if (levelManager.getCurrentMoney() < levelManager.getLevelMoney()) {
            vGameOverReplay.onDraw(c);
            vGameOverMenu.onDraw(c);

        }
        if (phaseCompleted) {
            // Below the last level the phase window is shown. From the last level on, the final
            // congratulation window is shown with its own Continue.
            if (levelManager.getLevel() < Constants.LEVELS_COUNT) {
                // Below LEVELS_COUNT the phase window is shown. At LEVELS_COUNT and above, the
                // congratulation window is shown with its own Continue.
                drawPhaseCompleted(c);
            } else {
                drawCongratWindow(c);
                vGameOverContinue.onDraw(c);
            }
        }
    }

    /**
     * Bill layout from the top of the text box: a heading, a dotted rule, the drinks, food and
     * tips labels, a rule, the total against the goal, the best once the total has finished
     * counting, a rule, and medal stars for a passed level. The counter values come from the
     * BillCounterAnim objects, drawn last.
     */
    private void drawLevelOverCheque(Canvas c, String levelOverStr) {


        int yy = global_checkY;

        gameOverPaint.setTextSize(textSize22);

        yy += gameOverPaint.getTextSize();

        c.drawBitmap(bitmapManager.levelOverBitmap, (canvasW - bitmapManager.levelOverBitmap.getWidth()) / 2, (canvasH - bitmapManager.levelOverBitmap.getHeight()) / 2, null);


        c.drawText(levelOverStr, global_checkX + (global_checkW - gameOverPaint.measureText(levelOverStr)) / 2, yy, gameOverPaint);
        gameOverPaint.setTextSize(textSize12);
        yy += gameOverPaint.getTextSize();


        // Dot spacing is measured once at size 12 and also used for the later rules.
        int dot = (int) gameOverPaint.measureText(".");

        for (int k = global_checkX; k < global_checkX + global_checkW; k += dot) {
            c.drawText(".", k, yy, gameOverPaint);
        }
        float offset = gameOverPaint.getTextSize() * 1.5f;

        yy += offset;
        c.drawText(drinksStr, global_checkX, yy, gameOverPaint);

        yy += offset;
        c.drawText(foodStr, global_checkX, yy, gameOverPaint);

        yy += offset;
        c.drawText(tipsStr, global_checkX, yy, gameOverPaint);

        yy += offset;
        for (int k = global_checkX; k < global_checkX + global_checkW; k += dot) {
            c.drawText(".", k, yy, gameOverPaint);
        }
        yy += offset;

        gameOverPaint.setTextSize(textSize14);

        offset = gameOverPaint.getTextSize() * 1.5f;


        c.drawText(totalMoneyStr, global_checkX, yy, gameOverPaint);

        // The goal is right-aligned with "/" before it. The total counter was placed at creation
        // to end just left of this text.
        c.drawText("/" + String.valueOf(levelManager.getLevelMoney()), global_checkX + global_checkW - gameOverPaint.measureText(String.valueOf(levelManager.getLevelMoney())) - gameOverPaint.measureText("/"), yy, gameOverPaint);

        if (levelBest != null && totalAnim.isFinished()) {

            yy += offset;

            c.drawText(levelBestStr, global_checkX, yy, gameOverPaint);

            c.drawText(levelBest, global_checkX + global_checkW - gameOverPaint.measureText(levelBest),yy, gameOverPaint);

        }

        gameOverPaint.setTextSize(textSize12);
        yy += gameOverPaint.getTextSize();

        for (int k = global_checkX; k < global_checkX + global_checkW; k += dot) {
            c.drawText(".", k, yy, gameOverPaint);
        }

        gameOverPaint.setTextSize(textSize14);

        offset = gameOverPaint.getTextSize() * 1.5f;

        yy += offset;

        gameOverPaint.setTextSize(textSize20);

        int starW = bitmapManager.starEnabledBitmap.getWidth();
        int checkEnd=global_checkX+global_checkW;
        // Stars appear only for a passed level and only after the total has finished counting.
        if (levelOverStr.equalsIgnoreCase(levelCompleteStr) && totalAnim.isFinished()) {


            // Lifts a star so its middle lines up with the text. For example, text size 20 and
            // star height 16 give correction 18, so the star top sits 18 px above the baseline.
            float correction = gameOverPaint.getTextSize() - (gameOverPaint.getTextSize() - bitmapManager.starEnabledBitmap.getHeight()) / 2;

            if (levelManager.getCurrentMedal() == LevelManager.MEDAL_BRONZE) {
                c.drawText(goodStr, global_checkX, yy, gameOverPaint);
                c.drawBitmap(bitmapManager.starEnabledBitmap, checkEnd - starW, yy - correction, null);

            } else if (levelManager.getCurrentMedal() == LevelManager.MEDAL_SILVER) {
                c.drawText(greatStr, global_checkX, yy, gameOverPaint);
                c.drawBitmap(bitmapManager.starEnabledBitmap, checkEnd - starW, yy - correction, null);
                // Stars step left from the right edge by 1.2 star widths, with one, two or three
                // stars for bronze, silver and gold.
                c.drawBitmap(bitmapManager.starEnabledBitmap, checkEnd - starW*2.2f, yy - correction, null);


            } else if (this.levelManager.getCurrentMedal() == LevelManager.MEDAL_GOLD) {
                c.drawText(perfectStr, global_checkX, yy, gameOverPaint);
                c.drawBitmap(bitmapManager.starEnabledBitmap, checkEnd - starW*3.4f, yy - correction, null);
                c.drawBitmap(bitmapManager.starEnabledBitmap, checkEnd - starW*2.2f, yy - correction, null);
                c.drawBitmap(bitmapManager.starEnabledBitmap, checkEnd - starW, yy - correction, null);
            }

        }
        // Each bill line appears only after the line above it has finished counting, matching how
        // run advances them.
        drinksAnim.onDraw(c);
        if (drinksAnim.isFinished()) {
            foodAnim.onDraw(c);
        }
        if (foodAnim.isFinished()) {
            tipsAnim.onDraw(c);
        }
        if (tipsAnim.isFinished()) {
            totalAnim.onDraw(c);
        }
    }


    /**
     * Loading screen: a logo, the loading text, and a bar of 20 segments centered by starting 10
     * segment widths left of the middle, each lit for every 5 percent of loadingProcent.
     */
    private void drawWait(Canvas c) {
        c.drawBitmap(bitmapManager.loadingScreenBitmap, (canvasW - bitmapManager.loadingScreenBitmap.getWidth()) / 2, 0, null);
        c.drawBitmap(bitmapManager.loadingLogoBitmap, (canvasW - bitmapManager.loadingLogoBitmap.getWidth()) / 2, canvasH / 6, null);
        c.drawText(loadingStr, (canvasW - loadingPaint.measureText(loadingStr)) / 2, canvasH / 6 + bitmapManager.loadingLogoBitmap.getHeight() + loadingPaint.getTextSize(), loadingPaint);


        int partWidth = bitmapManager.neonOffBitmap.getWidth();
        int partHeight = bitmapManager.neonOffBitmap.getHeight();

        int offsetX = canvasW / 2 - partWidth * 10;
        int offsetY = canvasH - canvasH / 5 - partHeight;
        for (int i = 1; i <= 20; i++) {

            if (loadingProcent >= i * 5) {
                c.drawBitmap(bitmapManager.neonOnBitmap, offsetX, offsetY, null);
            } else {
                c.drawBitmap(bitmapManager.neonOffBitmap, offsetX, offsetY, null);
            }
            offsetX += partWidth;
        }

    }


    /**
     * Shows ready while more than 1000 ms of the countdown remain and go for the rest, at size 36,
     * then sets gamePaint back to 16.
     */
    private void drawFreeze(Canvas c) {
        gamePaint.setTextSize(textSize36);

        if (freezeTime > 1000) {
            c.drawText(readyStr, (canvasW - gamePaint.measureText(readyStr)) / 2, (canvasH - gamePaint.getTextSize()) / 2, gamePaint);
        } else {
            c.drawText(goStr, (canvasW - gamePaint.measureText(goStr)) / 2, (canvasH - gamePaint.getTextSize()) / 2, gamePaint);
        }

        gamePaint.setTextSize(textSize16);
    }

    /**
     * Pause screen: a dimmed background, the level-over bitmap with logo and title, and the four
     * menu buttons. menuPaint is set back to 22 afterwards because the buttons draw their names
     * with it.
     */
    private void drawPause(Canvas c) {
        drawBackground(c);
        c.drawColor(0xa0000000);
        menuPaint.setTextSize(textSize36);
        int topLineW = (int) (bitmapManager.logoBitmap.getWidth() + 5 + menuPaint.measureText(sushiBarStr));

        c.drawBitmap(bitmapManager.levelOverBitmap, (canvasW - bitmapManager.levelOverBitmap.getWidth()) / 2, (canvasH - bitmapManager.levelOverBitmap.getHeight()) / 2, null);

        c.drawBitmap(bitmapManager.logoBitmap, (canvasW - topLineW) / 2, (canvasH - bitmapManager.levelOverBitmap.getHeight()) / 2 + menuPaint.getTextSize(), null);
        c.drawText(sushiBarStr, (canvasW - topLineW) / 2 + bitmapManager.logoBitmap.getWidth() + 5, (canvasH - bitmapManager.levelOverBitmap.getHeight()) / 2 + menuPaint.getTextSize() * 2, menuPaint);
        menuPaint.setTextSize(textSize22);

        vContinue.onDraw(c);
        vSound.onDraw(c);
        vMenu.onDraw(c);
        vMusic.onDraw(c);

    }

    private void drawBackground(Canvas c) {
        c.drawBitmap(bitmapManager.bgBitmap, canvasW - bitmapManager.bgBitmap.getWidth(), 0, null);
    }


    /**
     * Draws back to front: top info, clients, machines, ingredient tiles with the selection
     * highlight, the bin, the tutorial, any open drink popup over a dark layer, and banners on
     * top.
     */
    private void drawPlayState(Canvas c) {

        drawLevelInfo(c, scorePaint);

        drawClients(c);

        for (Machine mm : machines) {
            mm.onDraw(c);
        }


        for (OrderObject clobj : allClickables) {


            // The highlight is bottom-aligned and horizontally centered on the selected tile. Its
            // first layer is drawn under the tile and onDraw2 draws over it.
            if (selectedIngredient != null) {
                if (selectedIngredient.eq(clobj.ingridient)) {

                    int offsetY = clobj.getY() + (itemH - selectedAnim.getHeight());

                    selectedAnim.setX(clobj.getX() + (clobj.getWidth() - selectedAnim.getWidth()) / 2);

                    selectedAnim.setY(offsetY);
                    selectedAnim.onDraw(c);
                }
            }


            clobj.onDraw(c);

            if (selectedIngredient != null) {
                if (selectedIngredient.eq(clobj.ingridient)) {
                    selectedAnim.onDraw2(c);
                }
            }
        }


        recycle.onDraw(c);
        if (tutorial) {
            drawTutorial(c);
        }


        // A popup dims everything drawn before it, then draws the selector and its three buttons.
        if (sakeSelect) {
            c.drawColor(Constants.COLOR_BLACK80);
            c.drawBitmap(bitmapManager.selector.get(0), selectorStartPoint.x, selectorStartPoint.y, null);
            for (ClickObject s : sakeSelectObjects) {
                s.onDraw(c);
            }
        }

        if (beerSelect) {
            c.drawColor(Constants.COLOR_BLACK80);
            c.drawBitmap(bitmapManager.selector.get(0), selectorStartPoint.x, selectorStartPoint.y, null);
            for (ClickObject mc : beerSelectObjects) {
                mc.onDraw(c);
            }
        }
        if (teaSelect) {
            c.drawColor(Constants.COLOR_BLACK80);
            c.drawBitmap(bitmapManager.selector.get(0), selectorStartPoint.x, selectorStartPoint.y, null);
            for (ClickObject mc : teaSelectObjects) {
                mc.onDraw(c);
            }
        }


        if (!achievementsAnimations.isEmpty()) {
            for (AchievementAnim achAnim : achievementsAnimations) {
                if (achAnim.isShowing()) {
                    achAnim.onDraw(c);
                }
            }
        }
    }

    /**
     * Draws the current step's text and an arrow for steps that point at something. Steps 1, 3, 5,
     * 7 and 8 point below the first client, 2 and 6 to the left of the first machine with the
     * arrow turned 90 degrees, and 4 below the first ingredient tile.
     */
    private void drawTutorial(Canvas c) {
        drawWindow(c, tutorialText[tutorialStep], tutorialStartPoint.x, tutorialStartPoint.y, (int) (itemW * 2.5), -1, tutorialPaint);
        int arW = bitmapManager.tutorialArrowBitmap.getWidth();
        ClickObject cl = null;

        switch (tutorialStep) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
                if (clients.get(0) != null) {
                    cl = clients.get(0).getClick();
                    if (cl != null) {
                        c.drawBitmap(bitmapManager.tutorialArrowBitmap, cl.getX() + (cl.getWidth() - arW) / 2, cl.getY() + cl.getHeight(), null);
                    }
                }
                break;
            case 2:
            case 6: //machine arrow
                cl = machines.get(0).getClickable();

                if (cl != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(1, 1);
                    matrix.postRotate(90);
                    Bitmap resizedBitmap = Bitmap.createBitmap(
                            bitmapManager.tutorialArrowBitmap, 0, 0,
                            bitmapManager.tutorialArrowBitmap.getWidth(), bitmapManager.tutorialArrowBitmap.getHeight(),
                            matrix, true);
                    c.drawBitmap(resizedBitmap, cl.getX() - resizedBitmap.getWidth(),
                            cl.getY() + (cl.getHeight() - bitmapManager.tutorialArrowBitmap.getWidth()) / 2, null);
                }
                break;

            case 4: //ingridients arrow
                OrderObject cll = allClickables.get(0);
                if (cll != null) {
                    c.drawBitmap(bitmapManager.tutorialArrowBitmap, cll.getX() + (cll.getWidth() - arW) / 2, cll.getY() + cll.getHeight(), null);
                }
                break;
        }
    }

    /**
     * Draws each client with a wait bar, its order icons and its state. Clients slide in and out
     * here by an eighth of the background width per frame, so their positions change with frame
     * rate, not elapsed time.
     */
    private void drawClients(Canvas c) {
        int padding = 0;
        int dX = 0;
        int dY = 0;
        int fX = 0;
        int fY = 0;

        for (Client cl : clients) {
            // Percent of wait time used. For example, a wait of 3000 out of 12000 gives 25.
            int progress = cl.getWaitTime() * 100 / cl.getTime();

            if (cl.getState() == Client.STATE_INIT) {
                Utils.showHorizontalProgress(c, clientProgressX + cl.getClick().getX(), clientProgressY + cl.getClick().getY(), clientProgressWidth, clientProgressHeight, Color.BLACK, Constants.COLOR_CLIENT_PROGRESS, 100);

                int temp = bitmapManager.clientBackgroundBitmap.getWidth() / 8;
                // Moves right by an eighth of the background width while at least that far left of
                // 0, then snaps to 0. run then switches the client to waiting.
                if (Math.abs(cl.getClick().getX()) >= temp && cl.getClick().getX() <= 0) {
                    cl.getClick().setX(cl.getClick().getX() + temp);
                } else {
                    cl.getClick().setX(0);

                }
            }

            int foodSize = cl.getOrder().getFood().size();

            // Food only: n icons across the background with n+1 equal gaps, centered vertically.
            // For example, background 200, icon 40 and three items give gap 20, with icons at 20,
            // 80 and 140.
            if (cl.getOrder().getDrink() == null) {

                fX = (bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.dishesSmall.get(0).getWidth() * cl.getOrder().getFood().size()) / (cl.getOrder().getFood().size() + 1);

                padding = fX;
                padding += bitmapManager.dishesSmall.get(0).getWidth();

                fY = (bitmapManager.clientBackgroundBitmap.getHeight() - bitmapManager.dishesSmall.get(0).getHeight()) / 2;

            } else if (foodSize == 0) {

                // Drink only: one icon centered in the background.
                dX = (bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.dishesSmall.get(0).getWidth()) / 2;
                dY = (bitmapManager.clientBackgroundBitmap.getHeight() - bitmapManager.dishesSmall.get(0).getHeight()) / 2;
            } else {

                fX = (bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.dishesSmall.get(0).getWidth() * cl.getOrder().getFood().size()) / (cl.getOrder().getFood().size() + 1);

                // Food and drink: food on an upper row and the drink centered below it, 10 px
                // apart, with the pair centered vertically.
                fY = (bitmapManager.clientBackgroundBitmap.getHeight() - bitmapManager.dishesSmall.get(0).getHeight() * 2 - 10) / 2;//10 is offset between food and drink

                padding = fX;
                padding += bitmapManager.dishesSmall.get(0).getWidth();

                dX = (bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.dishesSmall.get(0).getWidth()) / 2;
                dY = bitmapManager.dishesSmall.get(0).getHeight() + fY + 10;
            }

            Utils.showHorizontalProgress(c, clientProgressX + cl.getClick().getX(), clientProgressY + cl.getClick().getY(), clientProgressWidth, clientProgressHeight, Color.BLACK, Constants.COLOR_CLIENT_PROGRESS, progress);

            c.drawBitmap(bitmapManager.clientBackgroundBitmap, cl.getClick().getX(), cl.getClick().getY(), null);

            switch (cl.getState()) {
                case Client.STATE_WAIT:
                case Client.STATE_INIT:
                    for (OrderIngredients ing : cl.getOrder().getFood()) {

                        int bX = cl.getClick().getX() + fX;
                        int bY = cl.getClick().getY() + fY;
                        if (ing.eq(OrderIngredients.ZUSHI_G1)) {
                            c.drawBitmap(bitmapManager.dishesSmall.get(0), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.NORI_G2)) {
                            c.drawBitmap(bitmapManager.dishesSmall.get(1), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.ICURA_G3)) {
                            c.drawBitmap(bitmapManager.dishesSmall.get(2), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.WASABI_G4)) {
                            c.drawBitmap(bitmapManager.dishesSmall.get(3), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.EBI_G5)) {
                            c.drawBitmap(bitmapManager.dishesSmall.get(4), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.KAPPA_M1)) {
                            c.drawBitmap(bitmapManager.meatSmall.get(0), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.SAKE_M2)) {
                            c.drawBitmap(bitmapManager.meatSmall.get(1), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.MAGURO_M3)) {
                            c.drawBitmap(bitmapManager.meatSmall.get(2), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.SURIMI_M4)) {
                            c.drawBitmap(bitmapManager.meatSmall.get(3), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.ANAGO_T1)) {
                            c.drawBitmap(bitmapManager.toppingsSmall.get(0), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.UNAGI_T2)) {
                            c.drawBitmap(bitmapManager.toppingsSmall.get(1), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.TAKO_T3)) {
                            c.drawBitmap(bitmapManager.toppingsSmall.get(2), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.NOODLES_T4)) {
                            c.drawBitmap(bitmapManager.toppingsSmall.get(3), bX, bY, null);
                        }

                        // A tick overlay marks each ordered item already present in the client's
                        // current order.
                        for (OrderIngredients ordIng : cl.getCurrentOrder().getFood()) {
                            if (ing.eq(ordIng)) {
                                c.drawBitmap(bitmapManager.ingredientAddedBitmap, bX, bY, null);
                            }
                        }
                        fX += padding;
                    }
                    if (cl.getOrder().getDrink() != null) {
                        OrderIngredients ing = cl.getOrder().getDrink();
                        int bX = cl.getClick().getX() + dX;
                        int bY = cl.getClick().getY() + dY;

                        if (ing.eq(OrderIngredients.BEER_B1)) {
                            c.drawBitmap(bitmapManager.beerSmall.get(0), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.BEER_B2)) {
                            c.drawBitmap(bitmapManager.beerSmall.get(1), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.TEA_D1)) {
                            c.drawBitmap(bitmapManager.teaSmall.get(0), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.TEA_D2)) {
                            c.drawBitmap(bitmapManager.teaSmall.get(1), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.SAKE_S1)) {
                            c.drawBitmap(bitmapManager.sakeSmall.get(0), bX, bY, null);
                        } else if (ing.eq(OrderIngredients.SAKE_S2)) {
                            c.drawBitmap(bitmapManager.sakeSmall.get(1), bX, bY, null);
                        }
                        if (ing.eq(cl.getCurrentOrder().getDrink())) {
                            c.drawBitmap(bitmapManager.ingredientAddedBitmap, bX, bY, null);
                        }
                    }

                    break;
                case Client.STATE_TIME_OVER:
                case Client.STATE_SERVED:
                    // Slides left an eighth of the width per frame until reaching −(w + w/8). When
                    // the width is not a multiple of 8, the last step snaps to exactly that value
                    // so that removeClient's equality test can match.
                    if (cl.getClick().getX() > -bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.clientBackgroundBitmap.getWidth() / 8) {
                        int temp = bitmapManager.clientBackgroundBitmap.getWidth() / 8;
                        int temp2 = 0;
                        if ((bitmapManager.clientBackgroundBitmap.getWidth() % 8 != 0) && (bitmapManager.clientBackgroundBitmap.getWidth() + cl.getClick().getX() + bitmapManager.clientBackgroundBitmap.getWidth() / 8 < temp)) {
                            temp2 = -bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.clientBackgroundBitmap.getWidth() / 8;
                        } else {
                            temp2 = cl.getClick().getX() - bitmapManager.clientBackgroundBitmap.getWidth() / 8;
                        }
                        cl.getClick().setX(temp2);
                    }
                    break;
                case Client.STATE_ERROR_INGREDIENT:
                    c.drawBitmap(bitmapManager.ingredientErrorBitmap, (bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.ingredientErrorBitmap.getWidth()) / 2, cl.getClick().getY() + (bitmapManager.clientBackgroundBitmap.getHeight() - bitmapManager.ingredientErrorBitmap.getHeight()) / 2, null);
                    break;
                // Shows the base money and bonus that the next tap collects, for example "40+5".
                case Client.STATE_GET_MONEY:
                    String cashString = String.valueOf(cl.getMoney()) + "+" + String.valueOf(cl.getMoneyBonus());
                    float itemSize = bitmapManager.coinsBitmap.getHeight() + 5 + levelInfoPaint.getTextSize();
                    c.drawBitmap(bitmapManager.coinsBitmap, (bitmapManager.clientBackgroundBitmap.getWidth() - bitmapManager.coinsBitmap.getWidth()) / 2, cl.getClick().getY() + (bitmapManager.clientBackgroundBitmap.getHeight() - itemSize) / 2, null);
                    levelInfoPaint.setColor(Color.WHITE);
                    c.drawText(cashString, (bitmapManager.clientBackgroundBitmap.getWidth() - levelInfoPaint.measureText(cashString)) / 2, cl.getClick().getY() + bitmapManager.clientBackgroundBitmap.getHeight() - levelInfoPaint.getTextSize(), levelInfoPaint);
                    break;

            }
        }
    }


    /**
     * Top-left money as current over goal, and the remaining time right-aligned to the client
     * background width, each with its icon. The time turns red in the last 10 seconds while the
     * goal is not met.
     */
    public void drawLevelInfo(Canvas c, Paint p) {
        String result = String.valueOf(levelManager.getCurrentMoney()) + "/" + String.valueOf(levelManager.getLevelMoney());
        c.drawBitmap(bitmapManager.coinsSmallBitmap, (levelInfoPaint.measureText(result) - bitmapManager.coinsSmallBitmap.getWidth()) / 2 + 3, 10, null);


        levelInfoPaint.setColor(Constants.COLOR_YELLOW_LEVEL_INFO);
        c.drawText(Integer.toString(levelManager.getCurrentMoney()), 3, defaultTextPosY, levelInfoPaint);
        levelInfoPaint.setColor(Color.WHITE);
        c.drawText("/" + levelManager.getLevelMoney(), levelInfoPaint.measureText(Integer.toString(levelManager.getCurrentMoney())) + 3, defaultTextPosY, levelInfoPaint);


        c.drawBitmap(bitmapManager.clockBitmap, bitmapManager.clientBackgroundBitmap.getWidth() - levelInfoPaint.measureText(Utils.formatTime(getRemainLevelTime())) + (levelInfoPaint.measureText(Utils.formatTime(getRemainLevelTime())) - bitmapManager.clockBitmap.getWidth()) / 2, (bitmapManager.coinsSmallBitmap.getHeight() - bitmapManager.clockBitmap.getHeight()) / 2 + 10, null);

        if ((levelManager.getCurrentMoney() < levelManager.getLevelMoney()) && getRemainLevelTime() / 1000 <= 10) {
            levelInfoPaint.setColor(Color.RED);
        } else {
            levelInfoPaint.setColor(Color.WHITE);
        }
        c.drawText(Utils.formatTime(getRemainLevelTime()), bitmapManager.clientBackgroundBitmap.getWidth() - levelInfoPaint.measureText(Utils.formatTime(getRemainLevelTime())), defaultTextPosY, levelInfoPaint);

    }

    /**
     * Only stores the new size. Objects already laid out are not moved until init and initLevel
     * run again.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        initDisplay(width, height);
    }


    /**
     * Plays a loaded sound once at full volume and keeps its last three stream ids so they can be
     * paused and resumed. The tick's stream id is also stored in audioStreamTickPlaying. Any
     * failure is only printed.
     */
    public void playSound(int streamName) {
        try {
            if (isSoundEnabled) {
                ArrayList<Integer> streamIds = playStreamID.get(streamName);
                if (streamIds == null) {
                    streamIds = new ArrayList<Integer>();
                }
                int streamID = player.play(streamName, 1, 1, 0, 0, 1);
                if (streamName == audioStreamTick) {
                    audioStreamTickPlaying = streamID;
                }
                streamIds.add(streamID);
                if (streamIds.size() > 3) {
                    streamIds.remove(0);
                }
                playStreamID.put(streamName, streamIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the pour and tick sounds are paused. Short effects are left to finish. For the tick,
     * only the newest stored stream is paused.
     */
    public void pauseSounds() {
        if (player != null) {
            if (playStreamID.get(audioStreamCoffee3) != null && playStreamID.get(audioStreamCoffee3).size() > 0) {
                for (int i = 0; i < playStreamID.get(audioStreamCoffee3).size() && player != null; i++) {
                    player.pause(playStreamID.get(audioStreamCoffee3).get(i));
                }
            }
            if (playStreamID.get(audioStreamCoffee4) != null && playStreamID.get(audioStreamCoffee4).size() > 0) {
                for (int i = 0; i < playStreamID.get(audioStreamCoffee4).size() && player != null; i++) {
                    player.pause(playStreamID.get(audioStreamCoffee4).get(i));
                }
            }
            if (playStreamID.get(audioStreamCoffee5) != null && playStreamID.get(audioStreamCoffee5).size() > 0) {
                for (int i = 0; i < playStreamID.get(audioStreamCoffee5).size() && player != null; i++) {
                    player.pause(playStreamID.get(audioStreamCoffee5).get(i));
                }
            }
            if (playStreamID.get(audioStreamTick) != null && playStreamID.get(audioStreamTick).size() > 0 && player != null) {
                player.pause(playStreamID.get(audioStreamTick).get(playStreamID.get(audioStreamTick).size() - 1));
            }
            if (playStreamID.get(audioStreamJuice) != null && playStreamID.get(audioStreamJuice).size() > 0) {
                for (int i = 0; i < playStreamID.get(audioStreamJuice).size() && player != null; i++) {
                    player.pause(playStreamID.get(audioStreamJuice).get(i));
                }
            }
        }
    }

    /**
     * Resumes the same pour and tick streams that pauseSounds paused: every stored pour stream and
     * the newest tick stream.
     */
    public void resumeSounds() {
        if (playStreamID.get(audioStreamCoffee3) != null && playStreamID.get(audioStreamCoffee3).size() > 0) {
            for (int i = 0; i < playStreamID.get(audioStreamCoffee3).size() && player != null; i++) {
                player.resume(playStreamID.get(audioStreamCoffee3).get(i));
            }
        }
        if (playStreamID.get(audioStreamCoffee4) != null && playStreamID.get(audioStreamCoffee4).size() > 0) {
            for (int i = 0; i < playStreamID.get(audioStreamCoffee4).size() && player != null; i++) {
                player.resume(playStreamID.get(audioStreamCoffee4).get(i));
            }
        }
        if (playStreamID.get(audioStreamCoffee5) != null && playStreamID.get(audioStreamCoffee5).size() > 0) {
            for (int i = 0; i < playStreamID.get(audioStreamCoffee5).size() && player != null; i++) {
                player.resume(playStreamID.get(audioStreamCoffee5).get(i));
            }
        }
        if (playStreamID.get(audioStreamTick) != null && playStreamID.get(audioStreamTick).size() > 0 && player != null) {
            player.resume(playStreamID.get(audioStreamTick).get(playStreamID.get(audioStreamTick).size() - 1));
        }
        if (playStreamID.get(audioStreamJuice) != null && playStreamID.get(audioStreamJuice).size() > 0) {
            for (int i = 0; i < playStreamID.get(audioStreamJuice).size() && player != null; i++) {
                player.resume(playStreamID.get(audioStreamJuice).get(i));
            }
        }
    }

    /**
     * Starts or continues the music player when music is enabled. On any failure it turns music
     * off for this session without changing the saved setting.
     */
    public void playMusic() {

        try {
            if (isMusicEnabled) {
                musicPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isMusicEnabled=false;
        }
    }

    /**
     * Pauses rather than stops, so playMusic can continue from the same point.
     */
    public void stopMusic() {

        try {
            if(musicPlayer!=null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isMusicEnabled=false;
        }
    }

    /**
     * Routes touches by state. In play, the gesture detector calls onDown. On the level-over
     * screen only the press is used, and Continue or Menu is chosen by whether the goal was met.
     * Every event is reported as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {

        switch (stateGame) {
            case STATE_PLAY:
                gestureDetector.onTouchEvent(event);
                break;
            case STATE_GAME_OVER:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!phaseCompleted) {
                        vGameOverReplay.onTouch(event);
                    }
                    if (levelManager.getCurrentMoney() >= levelManager.getLevelMoney()) {
                        vGameOverContinue.onTouch(event);
                    } else {
                        vGameOverMenu.onTouch(event);
                    }
                }
                break;
            case STATE_PAUSE:
                vContinue.onTouch(event);
                vSound.onTouch(event);
                vMenu.onTouch(event);
                vMusic.onTouch(event);
                break;
        }

        return true;
    }


    /**
     * Menu and Back toggle between play and pause, pausing or resuming the pour and tick sounds,
     * and are ignored in other states. Every key is reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            if (stateGame == STATE_PLAY) {
                pauseSounds();
                vContinue.onKeyUp();
                stateGame = STATE_PAUSE;
            } else if (stateGame == STATE_PAUSE) {
                resumeSounds();
                stateGame = STATE_PLAY;
            }
        }
        return true;
    }

    /**
     * Only shrinks. A factor of 1 or more returns the same bitmap, and 0.5 returns a half-size
     * copy.
     */
    public static Bitmap scaleBitmap(Bitmap b, float f) {
        if (f >= 1) {
            return b;
        }
        Matrix m = new Matrix();
        m.setScale(f, f);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /**
     * Tap entry point during play. In the tutorial, steps 0, 1 and 3 advance on any tap and
     * consume it, and step 9 sets the menu exit. An open popup receives the whole tap. Otherwise
     * the first client that handles the tap stops the client loop, while every tile, machine and
     * the bin still receive it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (tutorial) {
            switch (tutorialStep) {
                case 0:
                case 1:
                case 3:
                    tutorialStep++;
                    return true;
                case 9:
                    exit = GameController.EXIT_TO_MENU;
                    return false;
            }
        }

        if (stateGame == STATE_PLAY) {
            if (sakeSelect) {
                for (ClickObject s : sakeSelectObjects) {
                    s.onTouch(e);
                }
                return true;
            }
            if (teaSelect) {
                for (ClickObject t : teaSelectObjects) {
                    t.onTouch(e);
                }
                return true;
            }
            if (beerSelect) {
                for (ClickObject c : beerSelectObjects) {
                    c.onTouch(e);
                }
                return true;
            }

            for (Client cl : clients) {
                if (cl.getClick().onTouch(e)) {
                    break;
                }
            }
            for (OrderObject clobj : allClickables) {
                clobj.onTouch(e);
            }
            for (Machine mm : machines) {
                mm.getClickable().onTouch(e);
            }
            recycle.onTouch(e);
        }

        return true;
    }


    /**
     * Gestures other than the press are consumed without action.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    public void onPause() {

    }


    public void onStop() {

    }

    /**
     * Saves the game if the player is mid-level (playing or showing a message), or paused without
     * choosing Menu, then signals the game thread to stop. Cleanup itself runs at the end of the
     * loop.
     */
    public synchronized void onDestroy() {

        // A pause left through Menu is not saved. Play, message and any other pause save the
        // clients, machines, clock, money and order set.
        if (stateGame == STATE_PLAY || stateGame == STATE_MESSAGE || (stateGame == STATE_PAUSE && exit != EXIT_TO_MENU)) {
            settingsManager.saveGame(clients, machines, currentLevelTime, levelManager.getCurrentMoney(), levelManager.getOrderSetInd());
        }

        // Counters are saved in every state, then the loop is told to stop.
        achievements.saveCounters();
        endThread();

    }

    /**
     * Must run before the loop can draw. endThread clears running again.
     */
    private void startThread() {
        running = true;
        new Thread(this).start();

    }

    /**
     * Handles taps on the bin, clients, machines and ingredient tiles, and does nothing while a
     * drink popup is open. After a bin, client or machine tap, the held ingredient is dropped,
     * while an ingredient tap replaces it. The tutorial blocks taps that do not match its current
     * step.
     */
    @Override
    public void onOrderObjectPressed(OrderObject button) {

        if (!teaSelect && !beerSelect && !sakeSelect) {
            boolean deleteIngredient = false;
            //recycle
            outer:
            if (OrderIngredients.RECYCLE.eq(button.ingridient)) {
                // Every bin tap counts as a thrown item outside the tutorial, even with nothing
                // held. In the tutorial at step 7 the bin does nothing.
                if (!tutorial) {
                    achievements.incCounter(Achievements.ITEMS_THROWN_COUNTER);
                    checkCounterForAchievement(Achievements.ITEMS_THROWN_COUNTER);
                }
                if (tutorial && tutorialStep == 7) {
                    return;
                }

                deleteIngredient = true;
                for (Machine mm : machines) {
                    if (mm.isSelected()) {
                        mm.clean();
                    }
                }
                // The bin sound plays only when something was held.
                if (selectedIngredient != null || selectedOrder != null) {
                    playSound(audioStreamBin);
                }
            }
            // clients click
            else if (OrderIngredients.CLIENT.eq(button.ingridient)) {
                // Clients ignore taps while the tutorial is pointing at a machine.
                if (tutorial && (tutorialStep == 2 || tutorialStep == 6)) {
                    return;
                }

                // The tapped client is found by matching button names, and break outer stops after
                // the first match.
                for (Client cl : clients) {
                    if (cl.getClick().getButtonName().equals(button.getButtonName())) {

                        switch (cl.getState()) {
                            case Client.STATE_WAIT:
                                // A held ingredient takes priority over a held drink. The
                                // ingredient is added, and equalsOrders may set the error state
                                // for a wrong item.
                                if (selectedIngredient != null) {
                                    // A held ingredient takes priority over a held drink. The
                                    // ingredient is added, and equalsOrders may set the error
                                    // state for a wrong item.
                                    playSound(audioStreamSelect);

                                    cl.addCurrentIngridient(selectedIngredient);
                                    cl.getCurrentOrder().setCurrentIngredient(selectedIngredient);
                                    cl.equalsOrders();

                                    if (cl.getState() == Client.STATE_ERROR_INGREDIENT) {
                                        playSound(audioStreamErrorIngredient);
                                    }
                                    if (tutorial && tutorialStep == 4) {
                                        tutorialStep++;
                                    }
                                } else if (selectedOrder != null) {
                                    playSound(audioStreamSelect);

                                    cl.addCurrentOrder(selectedOrder);
                                    if (tutorial && tutorialStep == 7) {
                                        tutorialStep++;
                                    }
                                    selectedOrder = null;
                                }
                                // Any selected machine is cleaned after serving a waiting client.
                                for (Machine mm : machines) {
                                    if (mm.isSelected()) {
                                        mm.clean();
                                    }
                                }
                                deleteIngredient = true;
                                break;
                            // A client in STATE_GET_MONEY is waiting to pay. The tap collects base
                            // plus bonus and sets STATE_SERVED, which starts the slide out.
                            case Client.STATE_GET_MONEY:
                                // The tap collects base plus bonus and sets STATE_SERVED, which
                                // starts the slide out.
                                playSound(audioStreamMoney);
                                if (tutorial && tutorialStep == 8) {
                                    tutorialStep++;
                                    tutorialClientServed = true;
                                }
                                levelManager.addCurrentMoney(cl.getMoney() + cl.getMoneyBonus());
                                cl.setState(Client.STATE_SERVED);

                                break;
                        }
                        break outer;
                    }
                }
            } else {
                OrderIngredients selectedObject = button.ingridient;
                //click on the machine

                if (OrderIngredients.BEER.eq(selectedObject)) {
                    // Each machine works the same way: with no glass, a tap opens its popup and
                    // closes the others; with a full glass on an active machine, the glass becomes
                    // the held drink and the other machines are deselected. A machine still
                    // pouring ignores the tap.
                    Machine beerMachine = getMachineFromIngr(OrderIngredients.BEER);

                    if (!beerMachine.isGlass()) {

                        beerSelect = true;
                        teaSelect = false;
                        sakeSelect = false;
                        playSound(audioStreamSelect);
                    } else if (beerMachine.isActive() && beerMachine.isFullGlass()) {
                        selectedOrder = beerMachine.getOrder();
                        Machine m = getMachineFromIngr(OrderIngredients.TEA);
                        Machine m1 = getMachineFromIngr(OrderIngredients.SAKE);

                        if (m != null) {
                            m.setSelected(false);
                        }
                        if (m1 != null) {
                            m1.setSelected(false);
                        }
                        playSound(audioStreamSelect);

                    }
                    deleteIngredient = true;
                } else if (OrderIngredients.TEA.eq(selectedObject)) {
                    // In the tutorial, the tea machine is locked while steps 4 and 5 are about
                    // food.
                    if (tutorial && (tutorialStep == 4 || tutorialStep == 5)) {
                        return;

                    }
                    Machine teaMachine = getMachineFromIngr(OrderIngredients.TEA);

                    if (!teaMachine.isGlass()) {

                        beerSelect = false;
                        teaSelect = true;
                        sakeSelect = false;
                        playSound(audioStreamSelect);
                    } else if (teaMachine.isActive() && teaMachine.isFullGlass()) {
                        selectedOrder = teaMachine.getOrder();
                        Machine m = getMachineFromIngr(OrderIngredients.BEER);
                        Machine m1 = getMachineFromIngr(OrderIngredients.SAKE);
                        if (m != null) {
                            m.setSelected(false);
                        }
                        if (tutorial && tutorialStep == 6) {
                            tutorialStep++;
                        }
                        if (m1 != null) {
                            m1.setSelected(false);
                        }
                        playSound(audioStreamSelect);
                    }
                    deleteIngredient = true;
                } else if (OrderIngredients.SAKE.eq(selectedObject)) {
                    Machine sakeMachine = getMachineFromIngr(OrderIngredients.SAKE);

                    if (!sakeMachine.isGlass()) {

                        beerSelect = false;
                        teaSelect = false;
                        sakeSelect = true;
                        playSound(audioStreamSelect);
                    } else if (sakeMachine.isActive() && sakeMachine.isFullGlass()) {
                        selectedOrder = sakeMachine.getOrder();
                        Machine m = getMachineFromIngr(OrderIngredients.BEER);
                        Machine m1 = getMachineFromIngr(OrderIngredients.TEA);
                        if (m != null) {
                            m.setSelected(false);
                        }
                        if (m1 != null) {
                            m1.setSelected(false);
                        }
                        playSound(audioStreamSelect);
                    }
                    deleteIngredient = true;
                } else {
                    // Ingredient taps are blocked while the tutorial points at a machine, and at
                    // step 4 only ZUSHI_G1 is accepted.
                    if (tutorial && (tutorialStep == 2 || tutorialStep == 6 || (tutorialStep == 4 && !selectedObject.eq(OrderIngredients.ZUSHI_G1)))) {
                        return;
                    }
                    playSound(audioStreamSelect);
                    // Holding an ingredient deselects every machine, so only one item is shown as
                    // selected.
                    selectedIngredient = selectedObject;
                    for (Machine mm : machines) {
                        if (mm.isSelected()) {
                            mm.setSelected(false);
                        }
                    }

                }
            }


            if (deleteIngredient) {
                selectedIngredient = null;
            }


        }


    }

    /**
     * Returns the last machine of the given type, or null when this level has none.
     */
    private Machine getMachineFromIngr(OrderIngredients ingr) {
        Machine res = null;
        for (Machine mas : machines) {
            if (ingr.eq(mas.getMachineType())) {
                res = mas;
            }
        }
        return res;
    }


    /**
     * The loop exits after its current frame and then runs clearData.
     */
    private void endThread() {
        running = false;
    }

    public int getCenterXOfDisplay() {
        return centerXOfDisplay;
    }

    public void setCenterXOfDisplay(int centerXOfDisplay) {
        this.centerXOfDisplay = centerXOfDisplay;
    }

    public int getCenterYOfDisplay() {
        return centerYOfDisplay;
    }

    public void setCenterYOfDisplay(int centerYOfDisplay) {
        this.centerYOfDisplay = centerYOfDisplay;
    }


    /**
     * Releases the music player and sound pool, frees game bitmaps, and drops references so the
     * controller cannot be reused. The inner try lets cleanup continue when the pool was never
     * created. Any other exception silently skips the remaining steps.
     */
    synchronized private void clearData() {


        try {
            stopMusic();

            try {

                if (musicPlayer != null) {
                    musicPlayer.release();
                    musicPlayer = null;
                }

                player.release();
                player = null;

            } catch (Exception e) {
            }


            bitmapManager.clear(BitmapManager.GAME);

            aiManager = null;

            levelManager = null;

            clients.clear();
            clients = null;
            res = null;

            allClickables.clear();
            allClickables = null;

            recycle = null;

            machines.clear();
            machines = null;

            loadingPaint = null;
            menuPaint = null;
            gameOverPaint = null;
            gamePaint = null;
            scorePaint = null;
            levelInfoPaint = null;
            tutorialPaint = null;
            selectorStartPoint = null;

            achievementsAnimations.clear();
            achievements = null;


            selectedIngredient = null;

            selectedOrder = null;

            availOrders = null;

            teaSelectObjects.clear();
            teaSelectObjects = null;

            beerSelectObjects.clear();
            beerSelectObjects = null;

            sakeSelectObjects.clear();
            sakeSelectObjects = null;


            selectedAnim = null;


            medals.clear();
            medals = null;


            achievementsRecords = null;
            levelCompleteStr = null;
            totalMoneyStr = null;
            levelFailedStr = null;
            goalReachedStr = null;

            System.gc();


        } catch (Exception e) {
        }


    }

    public void setLoadingProcent(int loadingProcent) {
        this.loadingProcent = loadingProcent;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the loop.
     */
    public CopyOnWriteArrayList<Client> getClients() {
        return clients;
    }

    public LevelManager getLevelManager() {
        return levelManager;
    }

    public int getStateGame() {
        return stateGame;
    }

    /**
     * Sets the state and applies its side effects. Entering init frees level-view bitmaps.
     * Entering play frees loading bitmaps and, outside the tutorial, drops the tutorial text.
     * Entering game over plays the complete or failed sound. Direct assignments to stateGame
     * elsewhere skip all of these.
     */
    synchronized public void setStateGame(int stateGame) {
        this.stateGame = stateGame;
        switch (stateGame) {
            case GameController.STATE_INIT:
                bitmapManager.clear(BitmapManager.LEVEL_VIEW);
                break;
            case GameController.STATE_PLAY:
                bitmapManager.clear(BitmapManager.LOADING);
                if (!tutorial) {
                    tutorialText = null;
                    tutorialStartPoint = null;
                }
                break;
            case GameController.STATE_GAME_OVER:
                if (levelManager.getCurrentMoney() >= levelManager.getLevelMoney()) {
                    playSound(audioStreamLevelComplete);
                } else {
                    playSound(audioStreamLevelFailed);
                }
                break;
        }
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public void setSettingsManager(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }


    public int getCanvasW() {
        return canvasW;
    }

    public int getCanvasH() {
        return canvasH;
    }

    /**
     * -1 until a button or the tutorial picks an exit, then one of the EXIT_ values.
     */
    public int getExit() {
        return exit;
    }

    public boolean isTutorial() {
        return tutorial;
    }


    public int getTutorialStep() {
        return tutorialStep;
    }

    /**
     * Replaces the list, including the one the loop iterates on its next frame.
     */
    public void setClients(CopyOnWriteArrayList<Client> clients) {
        this.clients = clients;
    }

    public ArrayList<Machine> getMachines() {
        return machines;
    }

    public Resources getRes() {
        return res;
    }

    public Context getContext() {
        return context;
    }

    public long getCurrentLevelTime() {
        return currentLevelTime;
    }

    /**
     * Used when restoring a saved game, so the remaining time resumes from the saved point.
     */
    public void setCurrentLevelTime(long currentLevelTime) {
        this.currentLevelTime = currentLevelTime;
    }

    public boolean isTutorialClientServed() {
        return tutorialClientServed;
    }

    public void setTutorialClientServed(boolean tutorialClientServed) {
        this.tutorialClientServed = tutorialClientServed;
    }

    public int getDefaultTextPosY() {
        return defaultTextPosY;
    }

    public void setDefaultTextPosY(int defaultTextPosY) {
        this.defaultTextPosY = defaultTextPosY;
    }


}
