/*
 * Tests the splash and menu activities under Robolectric. The splash test launches the manifest's
 * launcher through Host, runs its looper clock until it finishes, and follows it to the menu. The
 * other tests build the menu directly. They check that stored bests are shown and merged with a
 * game's result, that the preview world moves on hand-driven renderer frames only while resumed,
 * that the info and settings dialogs work, and that exit closes the menu. Bests and layout are
 * written and read through XyrusPrefsManager, the same store the menu reads.
 */
package com.zaltatra.games.arcade.xirusblasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.RockGfxObject;
import com.zaltatra.games.arcade.xirusblasters.dialogs.InfoDialog;
import com.zaltatra.games.arcade.xirusblasters.dialogs.SettingsDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static ActivityController<GameSelectActivity> menu() {
        return Robolectric.buildActivity(GameSelectActivity.class).setup();
    }

    static WorldModel world(GameSelectActivity menu) throws ReflectiveOperationException {
        // worldModel is private to the menu, and it holds the world its preview screen animates.
        Field field = GameSelectActivity.class.getDeclaredField("worldModel");
        field.setAccessible(true);
        return (WorldModel) field.get(menu);
    }

    static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void splashFadesBothTitlesThenOpensTheMenu() throws Exception {
        Activity splash = Host.launch().get();
        assertTrue(splash instanceof XyrusBlastersStart);
        View company = splash.findViewById(R.id.zaltatraTitleView);
        View title = splash.findViewById(R.id.xirusTitleView);
        // Runs up to 30 s of looper time, in 100 ms steps, until the splash finishes itself.
        Host.runUntilFinished(splash, Duration.ofSeconds(30));
        assertTrue(splash.isFinishing());
        // At the end the first title is gone, and the second is still visible but has faded to an
        // alpha of about 0.
        assertEquals(View.GONE, company.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(0f, company.getAlpha(), 0.01f);
        assertEquals(0f, title.getAlpha(), 0.01f);
        assertNotNull(Host.follow(splash, GameSelectActivity.class).get());
    }

    @Test
    public void menuShowsStoredBestsInItsFontAndKeepsABetterResult() throws Exception {
        GameSelectActivity empty = menu().get();
        // With no stored bests, the high score view is hidden and the buttons use a font other
        // than the default.
        assertEquals(View.INVISIBLE, text(empty, R.id.highScoreTextView).getVisibility());
        Typeface font = ((Button) empty.findViewById(R.id.playLevelButton)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);

        new XyrusPrefsManager(RuntimeEnvironment.getApplication()).setHighScoreLevelData(5000, 4);
        GameSelectActivity activity = menu().get();
        Host.startSurface(activity.findViewById(R.id.gamePreviewScreen));
        assertEquals(View.VISIBLE, text(activity, R.id.highScoreTextView).getVisibility());
        // The stored 5,000 is shown with a grouping separator.
        assertEquals("5,000", text(activity, R.id.highScoreTextView).getText().toString());

        activity.findViewById(R.id.playLevelButton).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        Intent result = new Intent().putExtra("high_score", 3000).putExtra("highest_level", 6);
        // A result with a lower score, 3,000, and a higher level, 6, is delivered as the game
        // would return it.
        shadowOf(activity).receiveResult(play, Activity.RESULT_OK, result);

        // The best of each is kept: the score stays 5,000 and the level rises from 4 to 6, both on
        // screen and in the preferences.
        assertEquals("5,000", text(activity, R.id.highScoreTextView).getText().toString());
        assertEquals("6", text(activity, R.id.highestLevelTextView).getText().toString());
        XyrusPrefsManager prefs = new XyrusPrefsManager(activity);
        assertEquals(5000, prefs.getHighestScore());
        assertEquals(6, prefs.getHighestLevel());
    }

    @Test
    public void previewWorldMovesOnEachFrameUntilPaused() throws Exception {
        ActivityController<GameSelectActivity> controller = menu();
        GLSurfaceView view = controller.get().findViewById(R.id.gamePreviewScreen);
        GLSurfaceView.Renderer renderer = Host.startSurface(view);
        WorldModel world = world(controller.get());

        int moving = 0;
        for (int i = 0; i < world.getRockManager().getRockTotal(); i++) {
            if (world.getRockManager().getRock(i).getState() != 0) {
                moving++;
            }
        }
        // The preview world runs 8 live rocks, each driven by its graphics object as update
        // listener.
        assertEquals(8, moving);
        RockObject rock = world.getRockManager().getRock(0);
        assertTrue(rock.getUpdateListener() instanceof RockGfxObject);
        float x = rock.getPosition().getX();
        float y = rock.getPosition().getY();
        Host.frames(renderer, 10);
        // Either coordinate changing counts as motion after 10 frames.
        assertTrue(x != rock.getPosition().getX() || y != rock.getPosition().getY());

        controller.pause();
        x = rock.getPosition().getX();
        Host.frames(renderer, 10);
        // While the menu is paused, frames leave the rock where it was; after resume, it moves
        // again.
        assertEquals(x, rock.getPosition().getX(), 0f);
        controller.resume();
        Host.frames(renderer, 10);
        assertNotEquals(x, rock.getPosition().getX(), 0f);
    }

    @Test
    public void infoDialogOpensAndCloses() {
        GameSelectActivity activity = menu().get();
        activity.findViewById(R.id.infoButton).performClick();
        InfoDialog info = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.infoCloseButton).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void settingsChoiceIsSavedAndHandedToTheGame() {
        GameSelectActivity activity = menu().get();
        activity.findViewById(R.id.settingsButton).performClick();
        SettingsDialog settings = (SettingsDialog) ShadowDialog.getLatestDialog();
        // The default layout is right-handed; choosing the left-hand radio and closing saves
        // option 1.
        assertEquals(SettingsDialog.LAYOUT_RIGHT_HAND, settings.getLayoutOption());
        settings.findViewById(R.id.leftHandRadio).performClick();
        settings.findViewById(R.id.settingsCloseButton).performClick();
        // Lets work posted by the close run before the preferences are read.
        Host.idle(10);
        assertEquals(1, new XyrusPrefsManager(activity).getGameLayout());

        activity.findViewById(R.id.settingsButton).performClick();
        // Reopening shows the saved choice, and the next play intent carries it as layout_option.
        assertEquals(SettingsDialog.LAYOUT_LEFT_HAND, settings.getLayoutOption());
        settings.dismiss();

        activity.findViewById(R.id.playLevelButton).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(XyrusBlasterGameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("layout_option", -1));
    }

    @Test
    public void exitClosesTheMenu() {
        GameSelectActivity activity = menu().get();
        activity.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The titles are held by delays on the main thread's clock, not slept through on it. */
    @Test
    public void splashHoldsEachTitleWithoutStoppingTheMainThread() throws Exception {
        // Uptime here advances only as Host.runUntilFinished runs the looper clock, in 100 ms
        // steps.
        long start = SystemClock.uptimeMillis();
        Activity splash = Host.launch().get();
        Host.runUntilFinished(splash, Duration.ofSeconds(30));
        assertTrue(splash.isFinishing());
        // two fades in of 2 s, a hold of 2 s, a hold of 5 s and two fades out of 250 ms
        assertTrue(SystemClock.uptimeMillis() - start >= 2000 + 2000 + 2000 + 5000 + 250 + 250);
    }
}
