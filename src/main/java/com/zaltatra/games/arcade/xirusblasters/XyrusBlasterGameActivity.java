/*
 * Runs one play session of an arcade game: it builds a full-screen layout (left- or right-handed,
 * chosen by an intent extra), touch controls sized from the screen height, a sound pool and an
 * OpenGL ES 2 surface with its renderer. When the renderer reports it is ready, a world model and
 * player are created and the first level is loaded from level definitions parsed out of a raw JSON
 * resource. Key and touch input are merged into one bitmask in worldMessage, which a repeating
 * ContinuousMessage hands to the world model every 10 ms. The world model calls back to update
 * score, status bars, lives, sounds and level changes. On game over a countdown thread runs, with
 * a rewarded-ad continue offered at most three times; when the countdown ends or every level is
 * done, the activity finishes with the score and level index in its result intent.
 */
package com.zaltatra.games.arcade.xirusblasters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.zaltatra.games.arcade.jupitertrojan.JTGLSurfaceView;
import com.zaltatra.games.arcade.jupitertrojan.WorldViewRenderer;
import com.zaltatra.games.arcade.jupitertrojan.engine.RockManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.ScoreListener;
import com.zaltatra.games.arcade.jupitertrojan.engine.StatusListener;
import com.zaltatra.games.arcade.jupitertrojan.engine.VibrateListener;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelData;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.games.arcade.jupitertrojan.uicontrols.FireButton;
import com.zaltatra.games.arcade.jupitertrojan.uicontrols.ShieldButton;
import com.zaltatra.games.arcade.xirusblasters.ads.AdvertManager;
import com.zaltatra.games.arcade.xirusblasters.dialogs.SettingsDialog;
import com.zaltatra.games.arcade.xirusblasters.uicontrols.ShipReserveView;
import com.zaltatra.games.arcade.xirusblasters.uicontrols.Trackpad;
import com.zaltatra.games.arcade.xirusblasters.uicontrols.VStatusBar;
import com.zaltatra.lib.ui.BoundBox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Acts as the callback target for the world model, player, renderer, sound pool and ad manager;
 * some callbacks run on background threads started in this class, so view changes are made through
 * post or postDelayed.
 */
public class XyrusBlasterGameActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SoundPool.OnLoadCompleteListener,
        ScoreListener, StatusListener, VibrateListener, WorldViewRenderer.RendererInitListener, PlayerObject.PlayerLifeListener,
        RockManager.LevelCompleteListener, WorldModel.WorldEventListener,
        OnInitializationCompleteListener, AdvertManager.AdvertEventListener {

    public static String LEVEL_STRING = "Level";
    public static final String WORLD_MODEL_FILENAME = "worldmodel.dat";

    /**
     * Caps how many ad-based continues one session can offer; compared with continueGameCount in
     * notifyGameOver and onUserEarnedReward.
     */
    private static final int MAX_ADS_OFFERED = 3;
    /**
     * Starts at 0 in onCreate and goes up by one each time a game over actually shows the ad
     * offer, not when the player only runs out of lives.
     */
    private int continueGameCount;

    private AdvertManager advertManager;
    /**
     * Null until the first game over, then replaced by a new thread on each later game over;
     * onBackPressed checks for null before using it.
     */
    private GameOverThread gameOverThread;
    private TextView scoreTextView;
    private ShipReserveView shipReserveView;
    private FireButton fireButton;
    private VStatusBar shieldStatusBar;
    private ShieldButton shieldButton;
    private VStatusBar hullStatusBar;
    private Trackpad trackpad;
    private Button continueButton;
    private ImageButton continueAdButton;

    /**
     * Slot 0 holds the pointer id driving the trackpad, slot 1 the pointer id on the shield
     * button; -1 means no finger is tracked in that slot.
     */
    private int[] activePointers;

    /**
     * Set by the skip-level button and cleared by prepareNextLevel once a typed level has been
     * loaded.
     */
    private boolean _jumpToLevel;
    private Button _addGun;
    private Button _destruct;
    private Button _splitRocks;
    private Button _skipLevel;
    private EditText _levelEditText;

    private TextView continueTextView;
    private JTGLSurfaceView glSurfaceView;

    private LevelManager levelManager;
    private WorldModel worldModel;
    private int gameLevelID = 3;

    private TextView gameMessage;

    private WorldViewRenderer viewRenderer;

    private SoundPool soundPool;
    private int soundID_shoot;
    private int soundID_squish_02;
    private int soundID_downgrade;
    private int soundID_upgrade;
    private int soundID_shipExplo;
    private int soundID_shipDamage;
    private int soundID_rockExplo;
    private int soundID_sheild;
    private int soundID_extraLife;

    /**
     * 0 means no looped shield sound is playing; playSound sets it from SoundPool.play and
     * stopSound resets it, and the ship-damage sound plays only while it is 0.
     */
    private int shieldStreamID = 0;
    private int damageStreamID = 0;

    private PlayerObject playerObject;

    private Typeface jtNarrowTypeface;

    private ContinuousMessage continuousMessage;
    /**
     * Bitmask of every input currently held, built by the key and touch handlers: bits are set on
     * press and cleared on release.
     */
    private int worldMessage;
    private boolean saveGameOnPause;

    private Vibrator vibrator;

    /**
     * Scratch storage reused by every touchWithinButton call, so hit-testing a touch creates no
     * new objects.
     */
    private int[] xyLoc = new int[2];
    private BoundBox bbox = new BoundBox();

    /**
     * Created on the UI thread with no looper argument, so everything posted to it, including
     * ContinuousMessage, runs on the UI thread.
     */
    private Handler handler;

    // event listeners ------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        advertManager = new AdvertManager(this);
        advertManager.setAdvertEventListener(this);
        continueGameCount = 0;

        // Must come before setContentView, which follows below; Android throws if a window feature
        // is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // A missing intent or extra yields 0; only SettingsDialog.LAYOUT_LEFT_HAND selects the
        // left-hand layout, and any other value gets the right-hand one.
        int layoutOption = intent != null ? intent.getIntExtra("layout_option", 0) : 0;
        setContentView(layoutOption == SettingsDialog.LAYOUT_LEFT_HAND ? R.layout.gamescreen_left_layout : R.layout.gamescreen_right_layout);

        // the screen height is used to size the touch controls
        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int maxTouchScreenSize = size.y;

        // Set through static methods on the control classes, so the one height value applies to
        // every instance of each control.
        FireButton.setScreenSize(maxTouchScreenSize);
        ShieldButton.setScreenSize(maxTouchScreenSize);
        Trackpad.setScreenSize(maxTouchScreenSize);

        // Used only by triggerVibrate.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        handler = new Handler();
        continuousMessage = new ContinuousMessage();

        // One typeface instance shared by the score, continue-countdown, continue-button and
        // game-message views.
        jtNarrowTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/JupiterTrojanNarrow.otf");

        scoreTextView = findViewById(R.id.scoreTextView);
        scoreTextView.setTypeface(jtNarrowTypeface);
        scoreTextView.setText("0");

        shipReserveView = findViewById(R.id.shipReserveView);

        shieldStatusBar = findViewById(R.id.shieldStatusBar);
        // Each bar's maximum comes from the PlayerObject constant for the quantity it shows,
        // shield energy or hull durability.
        shieldStatusBar.setMaxValue(PlayerObject.MAX_ENERGY);
        hullStatusBar = findViewById(R.id.hullStatusBar);
        hullStatusBar.setMaxValue(PlayerObject.MAX_DURABILITY);

        trackpad = findViewById(R.id.trackpad);
        // The trackpad and shield button go through onTouch, which tracks fingers for multi-touch,
        // while the fire button below only needs a click.
        trackpad.setOnTouchListener(this);

        shieldButton = findViewById(R.id.shieldButton);
        shieldButton.setOnTouchListener(this);

        fireButton = findViewById(R.id.fireButton);
        fireButton.setOnClickListener(this);

        continueTextView = findViewById(R.id.continueTextView);
        continueTextView.setTypeface(jtNarrowTypeface);

        continueAdButton = findViewById(R.id.continueAdButton);
        continueAdButton.setOnClickListener(this);

        continueButton = findViewById(R.id.continueButton);
        continueButton.setTypeface(jtNarrowTypeface);
        continueButton.setOnClickListener(this);

        gameMessage = findViewById(R.id.gameMessage);
        gameMessage.setTypeface(jtNarrowTypeface);
        gameMessage.setVisibility(View.GONE);

        glSurfaceView = findViewById(R.id.jtSurfaceView);
        glSurfaceView.setEGLContextClientVersion(2);
        // Keep the EGL context across pause/resume.
        glSurfaceView.setPreserveEGLContextOnPause(true);

        viewRenderer = new WorldViewRenderer(this);
        viewRenderer.setRenderInitListener(this);
        glSurfaceView.setRenderer(viewRenderer);

        worldMessage = 0;
        // Both slots start empty; onTouch relies on -1 to tell when no finger is down.
        activePointers = new int[2];
        activePointers[0] = -1;
        activePointers[1] = -1;

        saveGameOnPause = true;

        // The GL Surface view will call the onRendererReady() interface method to
        // set up the world model and attach itself as the rendering instance.

        String leveldef = readResourceAsText(this, R.raw.leveldatajson);
        // readResourceAsText throws a RuntimeException if the resource is missing or unreadable,
        // so a bad resource stops onCreate here.
        levelManager = new LevelManager(leveldef);

        soundPool = null;
        // Below API 21 the deprecated constructor is used; both branches allow at most 4 sounds at
        // once.
        if (Build.VERSION.SDK_INT < 21) {
            //noinspection deprecation
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        } else {
            // API: Lollipop
            //      ContentType.SONIFICATION = 4

            AudioAttributes.Builder audioAttrBuilder = new AudioAttributes.Builder();
            audioAttrBuilder.setUsage(AudioAttributes.USAGE_GAME);
            audioAttrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            AudioAttributes attributes = audioAttrBuilder.build();

            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder.setMaxStreams(4);
            soundPoolBuilder.setAudioAttributes(attributes);
            soundPool = soundPoolBuilder.build();
        }
        // Samples load asynchronously; a SoundPool.play call on a sample that has not finished
        // loading returns 0 and is silent.
        soundPool.setOnLoadCompleteListener(this);
        // Each load returns the sample id that playSound later passes to play; the trailing 1 is
        // the load priority argument.
        soundID_shoot = soundPool.load(this, R.raw.shoot_01, 1);
        soundID_squish_02 = soundPool.load(this, R.raw.squish_02, 1);
        soundID_downgrade = soundPool.load(this, R.raw.gun_explo_01, 1);
        soundID_upgrade = soundPool.load(this, R.raw.upgrade_02, 1);
        soundID_shipExplo = soundPool.load(this, R.raw.ship_explo_01, 1);
        soundID_shipDamage = soundPool.load(this, R.raw.hull_warning_02, 1);
        soundID_rockExplo = soundPool.load(this, R.raw.rock_explo_01, 1);
        soundID_sheild = soundPool.load(this, R.raw.shield, 1);
        soundID_extraLife = soundPool.load(this, R.raw.extra_life, 1);

        // Debug Tools
        _addGun = findViewById(R.id._addGun);
        _addGun.setOnClickListener(this);

        _destruct = findViewById(R.id._destruct);
        _destruct.setOnClickListener(this);

        _splitRocks = findViewById(R.id._splitRocks);
        _splitRocks.setOnClickListener(this);

        _skipLevel = findViewById(R.id._skipLevel);
        _skipLevel.setOnClickListener(this);

        _levelEditText = findViewById(R.id._levelEditText);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-hides the status and navigation bars each time the activity comes back to the
        // foreground.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Resumes the renderer's game play as well as the GL thread; onPause below pauses both in
        // the same order.
        viewRenderer.onGamePlayResumed();
        glSurfaceView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        viewRenderer.onGamePlayPaused();
        glSurfaceView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The repeating input message would otherwise run on, and hold this activity, for good.
        handler.removeCallbacks(continuousMessage);
        // After release the pool can no longer play, so playSound and stopSound must not run after
        // this point.
        soundPool.release();
        advertManager.destroy();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();

        // If the thread is running, send the intent data and then stop.
        if (gameOverThread != null && gameOverThread.running) {
            synchronized (gameOverThread.running) {
                gameOverThread.running = false;
                // Clearing countdownComplete keeps the thread's own end-of-run code from setting a
                // second result and calling finish again.
                gameOverThread.countdownComplete = false;
            }

            i.putExtra("high_score", worldModel.getScore());
            i.putExtra("highest_level", levelManager.getCurrentLevelIdx());

            this.setResult(RESULT_OK, i);
        }
        else {
            super.onBackPressed();
            this.setResult(RESULT_CANCELED, i);
        }

        finish();
    }

    @Override
    public void onRendererReady() {
        this.attachWorldModel();
    }


    @Override
    public void triggerVibrate(int duration) {
        // The duration is in milliseconds, as Vibrator.vibrate(long) expects.
        vibrator.vibrate(duration);
    }


    private void attachWorldModel() {
        // Builds a fresh model and player and initialises the first level before any listener from
        // this activity is attached.
        createWorldModel();
        prepareNextLevel();

        // set listeners for events from the world model so we can interact with sound/ui elements.
        worldModel.setScoreListener(this);
        worldModel.setStatusListener(this);
        worldModel.setVibrateListener(this);
        worldModel.setWorldEventListener(this);

        // trigger a status update to initialize the views.
        updateStatus();

        // If a rendering world does not exist then attach it.
        if (viewRenderer.hasWorldModel() == false) {
            viewRenderer.setWorldModel(worldModel);
        }
    }

    /**
     * Creates the world model.
     */
    private void createWorldModel() {
        worldModel = new WorldModel(20.0f, 15.0f, 20.0f, 4.0f / 3.0f, 15.0f, 30.0f);
        worldModel.setTestLayout(false);
        worldModel.addGravityWell(true, 1);
        worldModel.setLevelCompleteListener(this);
        viewRenderer.setDepthTest(true);

        // add player
        playerObject = new PlayerObject();
        playerObject.setExtraLifeCount(2);   // add two extra lives
        playerObject.setPlayerLifeListener(this);

        // update the life count for the player life display.
        updateLifeCount(playerObject.getLives(), false);
        worldModel.addPlayer(playerObject);
    }

    private void prepareNextLevel() {
        // Runs from attachWorldModel and from the background thread started in levelCompleted, so
        // its UI changes are posted rather than made directly.
        if (this.levelManager.hasNextLevel() == true) {
            // Text that is not an integer, such as an empty field, reads as 0, no level typed. A
            // non-zero value is used only after the skip-level button set _jumpToLevel, and only
            // for a level that exists; levels are 1-based while getLevelData is 0-based.
            int selectedLevel = 0;
            try {
                selectedLevel = Integer.parseInt(_levelEditText.getText().toString());
            }
            catch (NumberFormatException e) {
                // no level typed
            }
            // For example, with "5" typed and skip pressed, level data index 4 is loaded, "level
            // 5" is shown and the field is set to "6", so the next skip moves on by one.
            if (selectedLevel != 0 && _jumpToLevel && this.levelManager.getLevelData(selectedLevel-1) != null) {
                _jumpToLevel = false;
                LevelData levelData = this.levelManager.getLevelData(selectedLevel-1);
                this.worldModel.initalizeLevel(levelData);

                this.displayLevelStart(selectedLevel);

                final int level = selectedLevel;
                _levelEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        _levelEditText.setText(Integer.toString(level+1));
                    }
                });
            }
            else {
                // Read before getNextLevel is called; the message adds 1, so index 0 shows as
                // level 1.
                int levelIdx = this.levelManager.getCurrentLevelIdx();
                LevelData levelData = this.levelManager.getNextLevel();
                this.worldModel.initalizeLevel(levelData);

                this.displayLevelStart(levelIdx + 1);
            }
        }
        else {
            // With no levels left, the session moves to the completion message and result instead
            // of loading a level.
            this.gameCompleted();
        }
    }

    /**
     * Update input messages and commence continuous messages.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Keys that the superclass already handled count as sent too, so the repeat below restarts
        // for them as well.
        boolean messageSent = super.onKeyDown(keyCode, msg);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // bail
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_X:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_L1:
                // The bit stays set until onKeyUp clears it, and the repeating message sends it
                // every 10 ms in the meantime.
                worldMessage |= WorldModel.SHIELD;      // shield input bit
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                worldMessage |= WorldModel.TURN_LEFT;
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                worldMessage |= WorldModel.TURN_RIGHT;
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_B:
                // Fires once for each key-down event; a held key's auto-repeat events call
                // onKeyDown again and fire again.
                worldModel.shootWeapon();
                messageSent = true;
                break;
        }

        // Any handled key restarts the repeat with the current mask; an unhandled key stops it
        // until the next handled input event.
        if (messageSent == true) {
            continuousMessage.setMessage(worldMessage);
            handler.removeCallbacks(continuousMessage);
            handler.postDelayed(continuousMessage, ContinuousMessage.DELAY);
        }
        else {
            handler.removeCallbacks(continuousMessage);
        }

        return messageSent;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        boolean messageSent = super.onKeyDown(keyCode, msg);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is only consumed on key down; it takes effect here, on release.
                onBackPressed();
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_X:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_L1:
                // Clears only this key's bit, so other keys still held keep their bits, and the
                // repeat goes on sending the reduced mask even when it is 0.
                worldMessage &= ~WorldModel.SHIELD;
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                worldMessage &= ~WorldModel.TURN_LEFT;
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                worldMessage &= ~WorldModel.TURN_RIGHT;
                messageSent = true;
                break;

            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_B:
                // Do nothing.
                messageSent = true;
                break;
        }

        if (messageSent == true) {
            continuousMessage.setMessage(worldMessage);
            handler.removeCallbacks(continuousMessage);
            handler.postDelayed(continuousMessage, ContinuousMessage.DELAY);
        }
        else {
            handler.removeCallbacks(continuousMessage);
        }

        return messageSent;
    }

    /**
     * Takes the view's position on screen so the box matches the raw screen coordinates that
     * onTouch passes in.
     */
    private boolean touchWithinButton(View button, int x, int y) {
        button.getLocationOnScreen(xyLoc);
        bbox.setBox(xyLoc[0], xyLoc[1], button.getWidth(), button.getHeight());
        return bbox.isPointInside(x, y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent msg) {
        boolean messageSent = false;
        boolean doProcessInput = true;
        int pointerIdx = 0;

        int x = (int) msg.getRawX();
        int y = (int) msg.getRawY();
        int pointerID = msg.getPointerId(msg.getActionIndex());
        int msgAction = msg.getActionMasked();

        // check if the movement is on the trackpad or suppress button
        boolean touchWithinTrackpad = touchWithinButton(trackpad, x, y);
        if (touchWithinTrackpad == true) {
            trackpad.onTouchEvent(msg);     // relay the message to the appropriate widget
            messageSent = true;
        }
        else {
            if (touchWithinButton(shieldButton, x, y) == true) {
                shieldButton.onTouchEvent(msg);    // relay the message to the appropriate widget
                messageSent = true;
                // Slot 1 marks the event as shield input for the switch below.
                pointerIdx = 1;
            }
        }

        // The low four bits hold the trackpad input, bit 0x100 the shield input.
        switch (msgAction) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // On press the finger is bound to its slot, so later up events can be matched to
                // the control it started on.
                activePointers[pointerIdx] = pointerID;

                if (pointerIdx == 0) {
                    // The trackpad message replaces only the trackpad bits, so a shield bit set by
                    // another finger survives.
                    worldMessage &= (~Trackpad.ACTION_MASK);                 // clear out trackpad input
                    worldMessage |= (trackpad.getMessage());
                }
                else {
                    worldMessage &= (~WorldModel.SHIELD);
                    worldMessage |= (shieldButton.getMessage());
                }
                break;

            case MotionEvent.ACTION_UP:
                // Any pointer other than the trackpad's is treated as the shield finger.
                if (pointerID == activePointers[0]) {
                    worldMessage &= ~Trackpad.ACTION_MASK; // clear out trackpad gestures
                    activePointers[0] = -1;
                }
                else {
                    worldMessage &= ~WorldModel.SHIELD;
                    activePointers[1] = -1;
                }

                // Pointer ids are never negative, so the sum is -2 only when both slots hold -1;
                // the final mask is then sent once directly and the repeat is stopped.
                if ((activePointers[0] + activePointers[1]) == -2) {
                    worldModel.processInput(worldMessage);
                    doProcessInput = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture lifts every tracked finger at once.
                worldMessage &= ~(Trackpad.ACTION_MASK | WorldModel.SHIELD);
                activePointers[0] = -1;
                activePointers[1] = -1;
                worldModel.processInput(worldMessage);
                doProcessInput = false;
                break;

            // Unlike ACTION_UP, lifting one of several fingers leaves the repeat running with the
            // reduced mask for the fingers still down.
            case MotionEvent.ACTION_POINTER_UP:
                if (pointerID == activePointers[0]) {
                    worldMessage &= ~Trackpad.ACTION_MASK; // clear out trackpad gestures
                    activePointers[0] = -1;
                }
                else {
                    worldMessage &= ~WorldModel.SHIELD;
                    activePointers[1] = -1;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // For ACTION_MOVE the action index is 0, so pointerID is the first pointer's id
                // and decides which control is refreshed.
                if (pointerID == activePointers[0]) {
                    worldMessage &= (~Trackpad.ACTION_MASK);
                    worldMessage |= (trackpad.getMessage());

                }
                else {
                    worldMessage &= (~WorldModel.SHIELD);
                    worldMessage |= (shieldButton.getMessage());
                }
                break;

            default:
                // Other actions, such as hover events, send nothing and stop the repeat.
                doProcessInput = false;
                break;
        }

        // Every send goes through the repeat: the mask is copied into the runnable, and the
        // runnable is reposted so there is only one chain of posts.
        if (doProcessInput == true) {
            continuousMessage.setMessage(worldMessage);
            // Initiate the continuous input message.
            handler.removeCallbacks(continuousMessage);
            handler.postDelayed(continuousMessage, ContinuousMessage.DELAY);
        }
        else {
            handler.removeCallbacks(continuousMessage);
        }

        // Stop later listeners from processing a motion event on this view.
        return messageSent;
    }


    @Override
    public void onClick(View v) {
        if (v == fireButton) {
            worldModel.shootWeapon();
        }

        else if (v == continueAdButton) {
            // Stop the timer thread immediately
            gameOverThread.running = false;
            continueTextView.setVisibility(View.GONE);
            continueAdButton.setVisibility(View.GONE);
            continueAdButton.setEnabled(false);

            advertManager.showAdvert(this);
        }

        else if (v == continueButton) {
            // Stops the countdown in the same way as the ad path, but resumes the game and
            // respawns the ship here, with no advert.
            gameOverThread.running = false;
            continueTextView.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            continueButton.setEnabled(false);
            gameMessage.setVisibility(View.GONE);

            worldModel.resumeGame();
            playerObject.shipRespawn();

        }

        else if (v == _addGun) {
            worldModel.t_addGun();
        }

        else if (v == _destruct) {
            worldModel.t_destroyPlayer();
        }
        else if (v == _splitRocks) {
            worldModel.t_splitAllRocks();
        }
        else if (v == _skipLevel) {
            // Set before t_skipLevel so that the next prepareNextLevel call loads the level typed
            // in the field.
            _jumpToLevel = true;
            worldModel.t_skipLevel();
        }
    }


    // UI updating callbacks ------------------------------------------------------------------------------------------

    @Override
    public void processScore() {
        // Formatted with the default locale's grouping, so a score of 12345 shows as "12,345" in
        // an English locale.
        scoreTextView.post(new Runnable() {
            public void run() {
                int score = worldModel.getScore();
                String strScore = NumberFormat.getNumberInstance(Locale.getDefault()).format(score);
                scoreTextView.setText(strScore);
            }
        });
    }

    @Override
    public void updateStatus() {
        // Both bars are set in one posted runnable, so shield and hull always update together on
        // the UI thread.
        shieldStatusBar.post(new Runnable() {
            public void run() {
                shieldStatusBar.setValue(worldModel.getShieldEnergy());
                hullStatusBar.setValue(worldModel.getHullDurability());
            }
        });
    }

    @Override
    public void notifyGameOver() {
        // The thread is created before the runnable is posted, so the runnable always sees this
        // instance even when the UI thread runs it before this method returns. Ten seconds to
        // decide while ads remain, three otherwise.
        int startCount = continueGameCount < MAX_ADS_OFFERED ? 10 : 3;
        gameOverThread = new GameOverThread(startCount);
        gameOverThread.start();

        gameMessage.post(new Runnable() {
            public void run() {
                gameMessage.setText(R.string.game_over);
                gameMessage.setVisibility(View.VISIBLE);

                // With an ad loaded and fewer than three offers used, the world is paused and the
                // 10-second countdown is shown with the ad button.
                if (continueGameCount < MAX_ADS_OFFERED && advertManager.isAdvertReady() == true) {
                    continueGameCount++;
                    worldModel.pauseGame();
                    continueTextView.setVisibility(View.VISIBLE);
                    continueAdButton.setVisibility(View.VISIBLE);
                    continueAdButton.setEnabled(true);
                }
                else {
                    // gameOverThread was assigned above, before this runnable was posted.
                    synchronized (gameOverThread.counter) {
                        // With no ad to offer, the countdown is cut to 3 even if it started at 10:
                        // it then ticks 3, 2, 1, 0 and finishes about four seconds later.
                        gameOverThread.counter = 3;
                    }
                }
            }
        });
    }

    @Override
    public void updateLifeCount(final int count, boolean playSound) {
        shipReserveView.post(new Runnable() {
            public void run() {
                shipReserveView.setShipCount(count);
            }
        });

        // Only callers that pass true hear the extra-life sound; the initial count in
        // createWorldModel passes false.
        if (playSound == true) {
            playSound(WorldModel.SOUND_EXTRALIFE);   // extra life sound
        }
    }

    @Override
    public void levelCompleted() {
        // The "level complete" text appears 1.5 s in and stays until displayLevelStart replaces
        // it.
        gameMessage.postDelayed(new Runnable() {
            public void run() {
                gameMessage.setText(R.string.level_complete);
                gameMessage.setVisibility(View.VISIBLE);
            }
        }, 1500);

        // The next level starts about 6 s after completion; prepareNextLevel runs on this
        // background thread, not on the UI thread.
        new Thread() {
            public void run() {
                try {
                    sleep(6000);
                }
                catch (Exception e) {
                }

                prepareNextLevel();
            }
        }.start();
    }

    public void gameCompleted() {
        // Shows the completion text after 1 s, while endGameCelebration below starts at once on
        // the calling thread.
        gameMessage.postDelayed(new Runnable() {
            public void run() {
                gameMessage.setText(R.string.game_completed);
                gameMessage.setVisibility(View.VISIBLE);
            }
        }, 1000);


        new Thread() {
            public void run() {
                try {
                    sleep(6000);
                }
                catch (Exception e) {
                }

                // finish the activity, return the player's final score and level
                Intent i = new Intent();
                i.putExtra("high_score", worldModel.getScore());
                i.putExtra("highest_level", levelManager.getCurrentLevelIdx());

                setResult(RESULT_OK, i);
                finish();
            }
        }.start();

        worldModel.endGameCelebration();
    }

    public void displayLevelStart(final int level) {
        gameMessage.post(new Runnable() {
            public void run() {
                // The level number fills the format argument of the starting_level_count string
                // resource.
                String startMsg = getString(R.string.starting_level_count, level);
                gameMessage.setText(startMsg);
                gameMessage.setVisibility(View.VISIBLE);
            }
        });

        gameMessage.postDelayed(new Runnable() {
            public void run() {
                // INVISIBLE hides the text but keeps its space in the layout; the other paths in
                // this class use GONE.
                gameMessage.setVisibility(View.INVISIBLE);
            }
        }, 1500);
    }

    // Sound Callbacks ------------------------------------------------------------------------------------------------

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleID, int status) {
        // currently do nothing
    }

    @Override
    public void playSound(int soundID) {
        switch (soundID) {
            case WorldModel.SOUND_FIRE:     // player fired
                // The arguments are left and right volume (0 to 1), stream priority, loop count
                // and playback rate; loop 0 plays the sound once.
                soundPool.play(soundID_shoot, 0.125f, 0.125f, 2, 0, 1.0f);
                break;

            case WorldModel.SOUND_ROCKHIT:     // rock hit ship
                soundPool.play(soundID_squish_02, 0.5f, 0.5f, 1, 0, 1.0f);
                break;

            case WorldModel.SOUND_UPGRADE:     // weapon upgrade
                soundPool.play(soundID_upgrade, 0.5f, 0.5f, 3, 0, 1.0f);
                break;

            case WorldModel.SOUND_DOWNGRADE:     // weapon downgrade
                soundPool.play(soundID_downgrade, 0.25f, 0.25f, 3, 0, 1.0f);
                break;

            case WorldModel.SOUND_ROCKEXPLO:     // rock exploded
                soundPool.play(soundID_rockExplo, 0.25f, 0.25f, 1, 0, 1.0f);
                break;

            case WorldModel.SOUND_SHIPEXPLO:     // ship exploded
                soundPool.play(soundID_shipExplo, 0.25f, 0.25f, 3, 0, 1.0f);
                break;

            case WorldModel.SOUND_SHIELD:     // shield, looped until stopped
                // A loop count of -1 repeats until stopped; the stream id is kept so stopSound can
                // end this loop.
                shieldStreamID = soundPool.play(soundID_sheild, 0.25f, 0.25f, 2, -1, 1.0f);
                break;

            case WorldModel.SOUND_EXTRALIFE:     // extra life
                soundPool.play(soundID_extraLife, 0.5f, 0.5f, 4, 0, 1.0f);
                break;

            case WorldModel.SOUND_SHIPDAMAGE:     // ship damaged
                // Damage sounds are skipped while the shield loop is playing.
                if (shieldStreamID == 0) {
                    damageStreamID = soundPool.play(soundID_shipDamage, 0.15f, 0.15f, 3, 0, 1.0f);
                }
                break;
        }
    }

    @Override
    public void stopSound(int soundID) {
        // Only the shield loop is stopped; the other sounds play once and need no stop.
        if (soundID == WorldModel.SOUND_SHIELD) {     // shield
            soundPool.stop(shieldStreamID);
            shieldStreamID = 0;
        }
    }


    // Loading Resource Data ------------------------------------------------------------------------------------------

    private String readResourceAsText(Context context, int resID) {
        StringBuilder builder = new StringBuilder();

        try {
            Resources res = context.getResources();
            InputStream inFile = res.openRawResource(resID);

            // Decodes with the platform default charset; readLine drops each line ending, and
            // every line is given '\n' back.
            InputStreamReader inReader = new InputStreamReader(inFile);
            BufferedReader bufInReader = new BufferedReader(inReader);

            String line = bufInReader.readLine();
            while (line != null) {
                // Every line, the last one included, ends in '\n', so CRLF line endings come out
                // as '\n'.
                builder.append(line);
                builder.append('\n');
                line = bufInReader.readLine();
            }
        }
        catch (IOException ioError) {
            throw new RuntimeException("Could not open resource:" + resID, ioError);
        }
        catch (Resources.NotFoundException notFound) {
            throw new RuntimeException("Resource not found:" + resID, notFound);
        }

        return builder.toString();
    }


    // Thread & ad callback classes -----------------------------------------------------------------------------------

    public class GameOverThread extends Thread {
        /**
         * Counts down one step per second from the start value, 10 or 3; the UI thread may lower
         * it to 3 while the thread is running.
         */
        public Integer counter;
        /**
         * Becomes true only when run() starts, so before then onBackPressed treats the session as
         * not in countdown.
         */
        public Boolean running;
        public boolean countdownComplete;

        public GameOverThread(int start) {
            counter = start;
            running = false;
        }

        public void run() {
            countdownComplete = false;
            running = true;

            // Counter values from the start value down to 0 are each shown, so a start of 10 gives
            // 11 ticks, about 11 seconds.
            while (running == true && counter >= 0) {
                // At 0 the world resumes and the ad button is disabled, and after one more tick
                // the loop ends and the activity is finished.
                if (counter == 0) {
                    countdownComplete = true;
                    worldModel.resumeGame();
                    continueAdButton.post(new Runnable() {
                        @Override
                        public void run() {
                            continueAdButton.setEnabled(false);
                        }
                    });
                }

                // Copied into a final local because the posted runnable runs later, after counter
                // has already been decremented.
                final int count = counter.intValue();
                continueTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        String countStr = getApplicationContext().getResources().getString(R.string.continue_count, count);
                        continueTextView.setText(countStr);
                    }
                });

                try {
                    sleep(1000);
                }
                catch (Exception e) {
                    // nothing
                }
                counter--;
            }

            // Set only when the count reached 0; an early stop from a button or back leaves it
            // false, so no result is set here.
            if (countdownComplete == true) {
                Intent i = new Intent();
                i.putExtra("high_score", worldModel.getScore());
                i.putExtra("highest_level", levelManager.getCurrentLevelIdx());

                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    protected class ContinuousMessage implements Runnable {
        /**
         * In milliseconds: while the chain runs, the world model gets the current mask about 100
         * times a second.
         */
        public static final long DELAY = 10L;

        /**
         * Holds a copy of the mask; later changes to worldMessage reach the model only after
         * setMessage.
         */
        private int message;

        public ContinuousMessage() {
            message = 0;
        }

        public void setMessage(int msg) {
            message = msg;
        }

        @Override
        public void run() {
            worldModel.processInput(message);
            // Reposts itself with no end of its own; only handler.removeCallbacks stops the chain.
            handler.postDelayed(this, DELAY);
        }
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // Currently left empty.
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        gameMessage.post(new Runnable() {
            @Override
            public void run() {
                gameMessage.setVisibility(View.GONE);
            }
        });

        // continueGameCount was already raised when the offer was shown, so after the third offer
        // no further ad is loaded.
        if (continueGameCount < MAX_ADS_OFFERED) {
            advertManager.loadRewardedAd();
        }

        // Does the same resume and respawn as the continue button, after the earned reward.
        worldModel.resumeGame();
        playerObject.shipRespawn();
    }

}
