/*
 * Shows the title menu with a live 3D world preview, the stored best score and level, and buttons
 * to play, open info or settings, or exit. onCreate binds the views and dialogs, creates the prefs
 * manager, shows the stored records and attaches the renderer. The world model is built later,
 * when the renderer calls onRendererReady. Play starts the game activity with the stored layout
 * option and waits for its result, which may raise the records kept in prefs and on screen. The
 * settings dialog is loaded from prefs when it opens and writes its option back when it is
 * dismissed.
 */
package com.zaltatra.games.arcade.xirusblasters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltatra.games.arcade.jupitertrojan.JTGLSurfaceView;
import com.zaltatra.games.arcade.jupitertrojan.WorldViewRenderer;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.xirusblasters.dialogs.InfoDialog;
import com.zaltatra.games.arcade.xirusblasters.dialogs.SettingsDialog;
import com.zaltatra.games.arcade.xirusblasters.dialogs.TimedMessageDialog;

import java.text.NumberFormat;

public class GameSelectActivity extends AppCompatActivity
        implements View.OnClickListener, WorldViewRenderer.RendererInitListener,
        DialogInterface.OnDismissListener {

    /**
     * Request code sent with the game launch; onActivityResult acts only on results that carry it.
     */
    private static final int GAME_REQUEST_CODE = 25715;

    private Button playLevelButton, exitButton;
    private ImageButton infoButton, settingsButton;
    private TextView versionTextView, copyrightText, highScoreLable, highestLevelLable, highScoreTextView, highestLevelTextView;
    private TextView titleShadowTextView, titleTextView;

    private SettingsDialog settingsDialog;
    private InfoDialog infoDialog;

    private JTGLSurfaceView gamePreviewScreen;
    private WorldViewRenderer viewRenderer;

    /**
     * Cached copies of the stored records; setHighScoreData compares new results against these
     * instead of reading prefs again.
     */
    private int highScore, highestLevel;

    private XyrusPrefsManager xyrusPrefsManager;
    private TimedMessageDialog timedMessageDialog;

    private WorldModel worldModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_select_layout);

        Typeface jtNarrowTypeFace= Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/JupiterTrojanNarrow.otf");

        playLevelButton = findViewById(R.id.playLevelButton);
        playLevelButton.setOnClickListener(this);
        playLevelButton.setTypeface(jtNarrowTypeFace);

        exitButton = findViewById(R.id.exitButton);
        exitButton.setOnClickListener(this);
        exitButton.setTypeface(jtNarrowTypeFace);

        versionTextView = findViewById(R.id.versionTextView);
        versionTextView.setTypeface(jtNarrowTypeFace);

        copyrightText = findViewById(R.id.copyrightText);
        copyrightText.setTypeface(jtNarrowTypeFace);

        highScoreLable = findViewById(R.id.highScoreLable);
        highScoreLable.setTypeface(jtNarrowTypeFace);

        highScoreTextView = findViewById(R.id.highScoreTextView);
        highScoreTextView.setTypeface(jtNarrowTypeFace);

        highestLevelLable = findViewById(R.id.highestLevelLable);
        highestLevelLable.setTypeface(jtNarrowTypeFace);

        highestLevelTextView = findViewById(R.id.highestLevelTextView);
        highestLevelTextView.setTypeface(jtNarrowTypeFace);

        titleShadowTextView = findViewById(R.id.titleShadowTextView);
        titleShadowTextView.setTypeface(jtNarrowTypeFace);

        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTypeface(jtNarrowTypeFace);

        infoButton = findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);
        infoDialog = new InfoDialog(this);
        // One listener serves both dialogs; onDismiss tells them apart by reference.
        infoDialog.setOnDismissListener(this);

        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);
        settingsDialog = new SettingsDialog(this);
        settingsDialog.setOnDismissListener(this);

        xyrusPrefsManager = new XyrusPrefsManager(this);
        timedMessageDialog = new TimedMessageDialog(this);

        // The prefs manager must exist before getStoredPrefsData runs. initWorld must run here
        // because onResume and onPause call into the renderer and preview view it creates.
        getStoredPrefsData();
        initWorld();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Need to re-set system UI bits to hide bottom status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        viewRenderer.onGamePlayResumed();
        gamePreviewScreen.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewRenderer.onGamePlayPaused();
        gamePreviewScreen.onPause();
    }

    @Override
    public void onDestroy() {
        xyrusPrefsManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Reads the records from prefs, which give 0 when nothing was saved. Formats them with the
     * default locale's grouping, e.g. 12345 shows as 12,345 in an English locale.
     */
    private void getStoredPrefsData() {
        highScore = xyrusPrefsManager.getHighestScore();
        highestLevel = xyrusPrefsManager.getHighestLevel();

        NumberFormat numberFormat = NumberFormat.getInstance();
        highScoreTextView.setText(numberFormat.format(highScore));
        highestLevelTextView.setText(numberFormat.format(highestLevel));

        // If no high score data, don't display
        if(highScore == 0) {
            // A zero score hides all four views, the level ones included, even if a level was
            // stored.
            highScoreLable.setVisibility(View.INVISIBLE);
            highestLevelLable.setVisibility(View.INVISIBLE);
            highScoreTextView.setVisibility(View.INVISIBLE);
            highestLevelTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Raises each record on its own and saves both together when either one rose. Example: stored
     * 500 points and level 3, result 300 points and level 5: the score stays 500, the level
     * becomes 5, and prefs receive 500 and 5. Equal or lower results change nothing and write
     * nothing.
     */
    private void setHighScoreData(int newScore, int newHighLevel) {

        boolean saveData = false;

        // Record new high score if any exists
        if(newScore > highScore) {
            highScore = newScore;
            saveData = true;
        }

        if(newHighLevel > highestLevel) {
            highestLevel = newHighLevel;
            saveData = true;
        }

        // If new high scores, then save in prefs and update UI to show now have high score data
        if(saveData) {
            xyrusPrefsManager.setHighScoreLevelData(highScore, highestLevel);

            NumberFormat numberFormat = NumberFormat.getInstance();
            highScoreTextView.setText(numberFormat.format(highScore));
            highestLevelTextView.setText(numberFormat.format(highestLevel));

            // Undoes the hiding done by getStoredPrefsData when the stored score was 0.
            highScoreLable.setVisibility(View.VISIBLE);
            highestLevelLable.setVisibility(View.VISIBLE);
            highScoreTextView.setVisibility(View.VISIBLE);
            highestLevelTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the OpenGL ES 2 client version and context preservation before the renderer is
     * attached. The renderer reports back through onRendererReady, since this activity is its init
     * listener.
     */
    private void initWorld() {

        gamePreviewScreen = findViewById(R.id.gamePreviewScreen);
        gamePreviewScreen.setEGLContextClientVersion(2);
        // Asks the view to keep its GL context across onPause, so GL resources need not be
        // recreated when the menu returns.
        gamePreviewScreen.setPreserveEGLContextOnPause(true);
        viewRenderer = new WorldViewRenderer(this);
        viewRenderer.setRenderInitListener(this);
        gamePreviewScreen.setRenderer(viewRenderer);
    }

    @Override
    public void onRendererReady() {

        worldModel = new WorldModel(40, 30, 30, 1.3333334f, 30, 30);
        worldModel.setTestLayout(false);
        worldModel.setInitalRockCount(8, 3);
        worldModel.addGravityWell(false, 3);

        viewRenderer.setDepthTest(true);
        // The new model is attached only when the renderer has none yet.
        if(!viewRenderer.hasWorldModel())
            viewRenderer.setWorldModel(worldModel);
    }

    @Override
    public void onClick(View v)
    {
        if(v == playLevelButton) {
            Intent intent = new Intent(getApplicationContext(), XyrusBlasterGameActivity.class);
            // Passes the stored layout option under the layout_option extra; the game's records
            // come back through onActivityResult.
            intent.putExtra("layout_option", xyrusPrefsManager.getGameLayout());
            startActivityForResult(intent, GAME_REQUEST_CODE);
        } else if(v == infoButton) {
            infoDialog.show();
        } else if(v == settingsButton) {
            // The dialog is loaded with the stored option each time it opens.
            int layout = xyrusPrefsManager.getGameLayout();
            settingsDialog.setLayoutOption(layout);
            settingsDialog.show();
        } else if(v == exitButton) {
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the settings dialog saves its current option; the info dialog's
        // dismissal changes nothing.
        if(dialog == settingsDialog) {
            int layoutOption = settingsDialog.getLayoutOption();
            xyrusPrefsManager.setGameLayout(layoutOption);
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == GAME_REQUEST_CODE) {

            // Records are read only from an OK result that has an intent. Missing keys default to
            // 0, which never beats a stored record because setHighScoreData uses strict
            // greater-than.
            if(resultCode == Activity.RESULT_OK && intent != null) {
                Bundle bundle = intent.getExtras();

                int score = bundle.getInt("high_score", 0);
                int level = bundle.getInt("highest_level", 0);

                setHighScoreData(score, level);
            }

            // Runs for every result of the game request, whether or not records came back.
            worldModel.resetVelocities();
        }
    }
}
