/*
 * Drives the game activity end to end under Robolectric. Each test opens the menu, clicks play,
 * follows the started game activity and starts its GL renderer by hand, then reads the live world
 * model and player through reflection. Game state moves only on renderer frames. Screen changes
 * are posted to the main looper, so the helpers step frames and the looper clock together. Waits
 * on the game's own threads also sleep in real time. The static advert flag that one test turns on
 * is reset after every test.
 */
package com.zaltatra.games.arcade.xirusblasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.games.arcade.xirusblasters.uicontrols.VStatusBar;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Set by play. A test that calls play a second time gets fresh objects here, from a new menu
     * and game.
     */
    XyrusBlasterGameActivity game;
    GLSurfaceView.Renderer renderer;
    WorldModel world;
    PlayerObject player;

    @After
    public void noAdvert() {
        // The flag is static and so outlives the test, and a test that leaves it on would offer
        // continues in the next test.
        RewardedAd.setAdvertAvailable(false);
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own runtime class, not inherited
     * ones; a missing name throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Play from the menu, then the GL thread's start; level 1 is running. */
    ActivityController<XyrusBlasterGameActivity> play(int layoutOption) throws Exception {
        // Stored before the menu is built, so that the play click carries this layout to the game.
        new XyrusPrefsManager(RuntimeEnvironment.getApplication()).setGameLayout(layoutOption);
        GameSelectActivity menu = Robolectric.buildActivity(GameSelectActivity.class).setup().get();
        menu.findViewById(R.id.playLevelButton).performClick();
        // Throws AssertionError if the click did not start the game activity.
        ActivityController<XyrusBlasterGameActivity> controller =
                Host.follow(menu, XyrusBlasterGameActivity.class);
        game = controller.get();
        // Robolectric runs no GL thread, so the surface callbacks are called here, with a 4:3 size
        // 600 high.
        renderer = Host.startSurface(game.findViewById(R.id.jtSurfaceView));
        // Runs work posted during start-up, such as showing the level message, before anything is
        // read.
        Host.idle(10);
        world = (WorldModel) field(game, "worldModel");
        player = (PlayerObject) field(game, "playerObject");
        return controller;
    }

    /**
     * The shadow records each resource played, for wasResourcePlayed, until clearPlayed empties
     * the record.
     */
    ShadowSoundPool sounds() throws ReflectiveOperationException {
        return shadowOf((SoundPool) field(game, "soundPool"));
    }

    String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return game.findViewById(id).getVisibility();
    }

    /**
     * The unboxing cast needs the named field to hold an Integer.
     */
    static int bar(VStatusBar bar, String name) throws ReflectiveOperationException {
        return (int) field(bar, name);
    }

    void frames(int count) {
        Host.frames(renderer, count);
        // The 20 ms of looper time let the screen updates posted by the frames run before a test
        // reads the views.
        Host.idle(20);
    }

    /**
     * Calls the activity's handlers directly instead of dispatching through the window. Any action
     * other than ACTION_DOWN is sent as a key up.
     */
    void key(int action, int keyCode) {
        KeyEvent event = new KeyEvent(action, keyCode);
        if (action == KeyEvent.ACTION_DOWN) {
            game.onKeyDown(keyCode, event);
        } else {
            game.onKeyUp(keyCode, event);
        }
        Host.idle(20);
    }

    int liveRocks() {
        int live = 0;
        for (int i = 0; i < world.getRockManager().getRockTotal(); i++) {
            // State 0 marks an unused rock slot; all other states count. Level 1 starts with 4.
            if (world.getRockManager().getRock(i).getState() != 0) {
                live++;
            }
        }
        return live;
    }

    /** The first live rock, still, right in front of the ship. */
    RockObject rockAhead(float distance) {
        RockObject rock = world.getRockManager().getRock(0);
        // The search has no upper bound, so it is called only while some rock is live; at i = 0 it
        // reads rock 0 again.
        for (int i = 0; rock.getState() == 0; i++) {
            rock = world.getRockManager().getRock(i);
        }
        // Rotation is in degrees. With rotation 90 and distance 2, the rock lands at the ship's x
        // + 0 and y + 2, at a fixed depth of -5.
        double heading = Math.toRadians(player.getRotation());
        rock.setPosition(player.getPosition().getX() + distance * (float) Math.cos(heading),
                player.getPosition().getY() + distance * (float) Math.sin(heading), -5f);
        // Stopped so the rock is still in the line of fire when the shot reaches it.
        rock.setVelocity(0f, 0f, 0f);
        return rock;
    }

    /** Runs frames and the looper, in real time too, until the activity finishes. */
    void waitForFinish(long limitMillis) {
        // The limit is in wall time, because the countdown moves on its own thread and the sleep
        // gives it real time to post each count.
        long end = System.currentTimeMillis() + limitMillis;
        while (!game.isFinishing() && System.currentTimeMillis() < end) {
            Host.frames(renderer, 1);
            Host.idle(50);
            SystemClock.sleep(50);
        }
    }

    @Test
    public void playStartsLevelOneWithTheChosenControls() throws Exception {
        play(0);
        View trackpad = game.findViewById(R.id.trackpad);
        View fire = game.findViewById(R.id.fireButton);
        assertTrue(trackpad.getLeft() < fire.getLeft());
        assertEquals("Level 1", text(R.id.gameMessage));
        assertEquals(View.VISIBLE, visibility(R.id.gameMessage));
        assertEquals("0", text(R.id.scoreTextView));
        VStatusBar shield = game.findViewById(R.id.shieldStatusBar);
        VStatusBar hull = game.findViewById(R.id.hullStatusBar);
        // Both bars start full, and the shield bar's maximum is the player's MAX_ENERGY.
        assertEquals(PlayerObject.MAX_ENERGY, bar(shield, "barMaxValue"));
        assertEquals(bar(shield, "barMaxValue"), bar(shield, "barCurrentValue"));
        assertEquals(bar(hull, "barMaxValue"), bar(hull, "barCurrentValue"));
        // The reserve view reports its ship count through its content description rather than
        // text.
        assertEquals("2", game.findViewById(R.id.shipReserveView).getContentDescription());
        assertEquals(4, liveRocks());

        play(1);
        trackpad = game.findViewById(R.id.trackpad);
        fire = game.findViewById(R.id.fireButton);
        assertTrue(trackpad.getLeft() > fire.getLeft());
    }

    @Test
    public void trackpadKeysShieldAndFireControlTheShip() throws Exception {
        play(0);
        View trackpad = game.findViewById(R.id.trackpad);
        int[] at = new int[2];
        trackpad.getLocationOnScreen(at);
        float turn = player.getRotation();
        // a touch at the trackpad's left edge, half way down, turns left
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, trackpad.getHeight() / 2f, 0);
        game.onTouch(trackpad, rawEvent(down, at));
        Host.idle(50);
        // A larger rotation is a left turn, and a smaller one, as from the right key below, is a
        // right turn.
        assertTrue(player.getRotation() > turn);
        game.onTouch(trackpad, rawEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, trackpad.getHeight() / 2f, 0), at));
        Host.idle(50);

        turn = player.getRotation();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(player.getRotation() < turn);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);

        // a touch on the shield button raises the shield while it is held
        View shieldButton = game.findViewById(R.id.shieldButton);
        shieldButton.getLocationOnScreen(at);
        float cx = shieldButton.getWidth() / 2f, cy = shieldButton.getHeight() / 2f;
        game.onTouch(shieldButton, rawEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0), at));
        Host.idle(50);
        assertTrue(player.isShieldActive());
        assertTrue(sounds().wasResourcePlayed(R.raw.shield));
        game.onTouch(shieldButton, rawEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy, 0), at));
        Host.idle(50);
        assertFalse(player.isShieldActive());

        VStatusBar shield = game.findViewById(R.id.shieldStatusBar);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        assertTrue(player.isShieldActive());
        // Holding the shield drains energy across frames, so the bar drops below its maximum.
        frames(40);
        assertTrue(bar(shield, "barCurrentValue") < PlayerObject.MAX_ENERGY);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
        assertFalse(player.isShieldActive());

        game.findViewById(R.id.fireButton).performClick();
        assertTrue(sounds().wasResourcePlayed(R.raw.shoot_01));
        // Clearing the record means the check after the A button proves that key fired a new shot.
        sounds().clearPlayed();
        frames(5);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        assertTrue(sounds().wasResourcePlayed(R.raw.shoot_01));
    }

    // the event as the trackpad's touch listener gets it: local x, y and raw screen x, y
    static MotionEvent rawEvent(MotionEvent local, int[] at) {
        // Obtained at screen coordinates and then shifted back, so getX and getY are local while
        // getRawX and getRawY stay on screen. A local x of 2 on a trackpad at screen x 100 gives
        // getX 2 and getRawX 102.
        MotionEvent event = MotionEvent.obtain(0, 0, local.getAction(), local.getX() + at[0], local.getY() + at[1], 0);
        event.offsetLocation(-at[0], -at[1]);
        return event;
    }

    @Test
    public void hitsSplitRocksScoreAndEarnGunsAndLives() throws Exception {
        play(0);
        world.getGunManager().removeGun();
        // 2 guns: the third comes at 7,500 upgrade points
        player.increaseScore(7490);
        // a hit wears a rock down; the hit that breaks it splits it in two
        for (int shot = 0; shot < 10 && liveRocks() == 4; shot++) {
            rockAhead(2f);
            game.findViewById(R.id.fireButton).performClick();
            frames(8);
        }
        // One rock broken into two: 4 − 1 + 2 = 5.
        assertEquals(5, liveRocks());
        assertTrue(world.getScore() > 7490);
        // The score shows grouping separators, for example 7,510.
        assertEquals(String.format("%,d", world.getScore()), text(R.id.scoreTextView));
        assertTrue(sounds().wasResourcePlayed(R.raw.squish_02) || sounds().wasResourcePlayed(R.raw.rock_explo_01));
        assertTrue(sounds().wasResourcePlayed(R.raw.upgrade_02));
        // The points from the hits take 7,490 past 7,500, which adds the third gun.
        assertEquals(3, world.getGunManager().getActiveGunCount());

        // Adding EXTRA_LIFE points raises the reserve from 2 to 3.
        player.increaseScore(PlayerObject.EXTRA_LIFE);
        Host.idle(20);
        assertTrue(sounds().wasResourcePlayed(R.raw.extra_life));
        assertEquals("3", game.findViewById(R.id.shipReserveView).getContentDescription());
    }

    void destroyShip() {
        // The debug destruct button wrecks the ship, and the 30 frames let its explosion play out.
        game.findViewById(R.id._destruct).performClick();
        frames(30);
    }

    @Test
    public void rocksDamageTheShipAndTheLastLifeEndsTheGame() throws Exception {
        play(0);
        VStatusBar hull = game.findViewById(R.id.hullStatusBar);
        // the guns take the first hits, then the hull
        for (int i = 0; i < 600 && bar(hull, "barCurrentValue") == PlayerObject.MAX_DURABILITY; i++) {
            // Distance 0 sets a rock on the ship every frame, for at most 600 frames.
            rockAhead(0f);
            frames(1);
        }
        assertTrue(bar(hull, "barCurrentValue") < PlayerObject.MAX_DURABILITY);
        assertTrue(shadowOf((android.os.Vibrator) game.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds() > 0);
        assertTrue(sounds().wasResourcePlayed(R.raw.hull_warning_02));

        destroyShip();
        assertTrue(sounds().wasResourcePlayed(R.raw.ship_explo_01));
        // Each lost ship takes one from the reserve: 2 becomes 1, and the next two losses end the
        // game.
        assertEquals("1", game.findViewById(R.id.shipReserveView).getContentDescription());
        destroyShip();
        destroyShip();
        assertEquals("Game over", text(R.id.gameMessage));
        assertEquals(View.GONE, visibility(R.id.continueAdButton));
        // with no advert the countdown is 3 seconds
        waitForFinish(8000);
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // The result carries the final score and the highest level reached, which is 1 here.
        assertEquals(world.getScore(), shadowOf(game).getResultIntent().getIntExtra("high_score", -1));
        assertEquals(1, shadowOf(game).getResultIntent().getIntExtra("highest_level", -1));
    }

    @Test
    public void advertContinuesTheGameAtMostThreeTimes() throws Exception {
        RewardedAd.setAdvertAvailable(true);
        play(0);
        // The first two losses use the reserve ships; each later loss offers a continue.
        destroyShip();
        destroyShip();
        for (int offer = 0; offer < 3; offer++) {
            destroyShip();
            assertEquals(View.VISIBLE, visibility(R.id.continueAdButton));
            float x = world.getRockManager().getRock(0).getPosition().getX();
            frames(5);
            // While the offer shows, the world is frozen: 5 frames leave rock 0 where it was.
            assertEquals(x, world.getRockManager().getRock(0).getPosition().getX(), 0f);

            game.findViewById(R.id.continueAdButton).performClick();
            Host.idle(20);
            assertEquals(View.GONE, visibility(R.id.gameMessage));
            // After a continue the message is gone, the player is back in state 1, and the rocks
            // move again.
            assertEquals(1, player.getState());
            frames(5);
            assertNotEquals(x, world.getRockManager().getRock(0).getPosition().getX(), 0f);
        }
        // After three continues the next loss offers no advert.
        destroyShip();
        assertEquals(View.GONE, visibility(R.id.continueAdButton));
        waitForFinish(8000);
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }

    @Test
    public void backReturnsTheResultOnlyDuringTheCountdown() throws Exception {
        play(0);
        // Back during play ends the game with RESULT_CANCELED and no result data.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());

        play(0);
        destroyShip();
        destroyShip();
        destroyShip();
        // the countdown thread is running once it has posted its first count
        for (long end = System.currentTimeMillis() + 3000;
                !text(R.id.continueTextView).startsWith("Continue? ") && System.currentTimeMillis() < end; ) {
            Host.idle(20);
            Thread.sleep(20);
        }
        // Back during the countdown returns RESULT_OK along with the score.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals(world.getScore(), shadowOf(game).getResultIntent().getIntExtra("high_score", -1));
    }

    @Test
    public void debugToolsAddGunDestroyAndSplit() throws Exception {
        play(0);
        destroyShip();
        // Two guns remain after the ship is destroyed; the add-gun button brings that to 3.
        assertEquals(2, world.getGunManager().getActiveGunCount());
        game.findViewById(R.id._addGun).performClick();
        assertEquals(3, world.getGunManager().getActiveGunCount());
        game.findViewById(R.id._splitRocks).performClick();
        // The split button breaks each of the 4 live rocks into two, giving 8.
        assertEquals(8, liveRocks());
    }

    /**
     * Draws frames and runs the looper in real time, as the GL and UI threads do while the level
     * thread waits and builds the next level, until the message shows.
     */
    void waitForMessage(String message, long limitMillis) {
        // The limit is in wall time, because the level thread builds the next level while this
        // loop keeps the renderer and the looper going.
        long end = System.currentTimeMillis() + limitMillis;
        while (!(message.equals(text(R.id.gameMessage)) && visibility(R.id.gameMessage) == View.VISIBLE)
                && System.currentTimeMillis() < end) {
            Host.frames(renderer, 1);
            Host.idle(20);
            SystemClock.sleep(20);
        }
        // A final sleep and idle let a message posted just after the wait ends land. The assert
        // then fails with the text shown, rather than the wait failing silently.
        SystemClock.sleep(100);
        Host.idle(10);
        assertEquals(message, text(R.id.gameMessage));
    }

    void skipTo(String typed, String message) {
        ((EditText) game.findViewById(R.id._levelEditText)).setText(typed);
        game.findViewById(R.id._skipLevel).performClick();
        frames(30);
        Host.idle(1600);
        assertEquals("Level complete", text(R.id.gameMessage));
        waitForMessage(message, 10000);
    }

    @Test
    public void clearedLevelsLeadToTheTypedLevelAndToTheGamesEnd() throws Exception {
        play(0);
        // Shoots the rocks one at a time until none is live, with a cap of 500 shots.
        for (int shot = 0; shot < 500 && liveRocks() > 0; shot++) {
            rockAhead(2f);
            game.findViewById(R.id.fireButton).performClick();
            frames(8);
        }
        Host.idle(1600);
        assertEquals("Level complete", text(R.id.gameMessage));
        waitForMessage("Level 2", 10000);
        // Level 2 starts with 5 rocks, one more than level 1.
        assertEquals(5, liveRocks());

        skipTo("3", "Level 3");
        // the level thread posts the next number just after the message
        for (int wait = 0; wait < 50 && !"4".equals(text(R.id._levelEditText)); wait++) {
            SystemClock.sleep(20);
            Host.idle(20);
        }
        // After a jump to 3, the field holds the level after it.
        assertEquals("4", text(R.id._levelEditText));
        assertEquals(5, liveRocks());

        // with no level typed the next comes; the cursor stayed on the level it jumped to
        skipTo("0", "Level 3");
        skipTo("0", "Game completed");
        waitForFinish(10000);
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // The highest level recorded is 3, the last level played before the game was completed.
        assertEquals(3, shadowOf(game).getResultIntent().getIntExtra("highest_level", -1));
    }

    @Test
    public void levelsFollowOnWhenTheLevelFieldHoldsNoLevel() throws Exception {
        play(0);
        ((EditText) game.findViewById(R.id._levelEditText)).setText("");
        // Calls the world's skip directly, so an empty field is read as no level typed.
        world.t_skipLevel();
        frames(30);
        Host.idle(1600);
        assertEquals("Level complete", text(R.id.gameMessage));
        waitForMessage("Level 2", 10000);
        // a typed level past the last one is not jumped to either
        skipTo("9", "Level 3");
    }

    /** The UI thread may run the posted game over before notifyGameOver returns, as here. */
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    public void gameOverRunOnTheSpotFindsItsCountdown() throws Exception {
        play(0);
        // No idling: the message is already set, because in legacy mode posted work runs at once.
        game.notifyGameOver();
        assertEquals("Game over", text(R.id.gameMessage));
        game.onBackPressed();
        // RESULT_OK shows that back found the countdown the game over had started.
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }

    @Test
    public void heldInputEndsWithACancelledTouchAndWithTheScreen() throws Exception {
        ActivityController<XyrusBlasterGameActivity> controller = play(0);
        View shieldButton = game.findViewById(R.id.shieldButton);
        int[] at = new int[2];
        shieldButton.getLocationOnScreen(at);
        float cx = shieldButton.getWidth() / 2f, cy = shieldButton.getHeight() / 2f;
        game.onTouch(shieldButton, rawEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0), at));
        Host.idle(50);
        assertTrue(player.isShieldActive());
        // A cancelled touch lowers the shield just as a release does.
        game.onTouch(shieldButton, rawEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, cx, cy, 0), at));
        Host.idle(50);
        assertFalse(player.isShieldActive());

        // a key still held when the screen closes turns the ship no more
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        // The key is still down when the activity is destroyed.
        controller.pause().stop().destroy();
        float turn = player.getRotation();
        Host.idle(100);
        // 100 ms of looper time after the destroy leave the rotation exactly as it was.
        assertEquals(turn, player.getRotation(), 0f);
    }
}
