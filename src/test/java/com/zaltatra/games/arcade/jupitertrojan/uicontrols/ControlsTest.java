/*
 * Builds each custom control from an attribute set, lays it out at 200 by 200 and draws it, then
 * checks the style it read through its private fields and the message it reports as touches
 * arrive. Reflection reads the fields, and MotionEvents go straight to onTouchEvent, so no window
 * or event dispatch is involved.
 */
package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatra.games.arcade.xirusblasters.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * One set serves every control here: colours, stroke width, bar values and map point size.
     */
    static AttributeSet style() {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.glyphColor, "#ff00ff00")
                .addAttribute(R.attr.glyphColorPressed, "#ffff0000")
                .addAttribute(R.attr.tileColor, "#ff000080")
                .addAttribute(R.attr.tilePressedColor, "#ff8080ff")
                .addAttribute(R.attr.glyphStrokeWidth, "3px")
                .addAttribute(R.attr.maxValue, "50")
                .addAttribute(R.attr.currentValue, "20")
                .addAttribute(R.attr.mapPointSize, "4px")
                .build();
    }

    // lays the view out at 200 x 200 and draws it
    static <V extends View> V show(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        // Drawing onto a bitmap runs each control's draw code at its laid-out size, so a failure
        // there fails the test.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Looks the field up on the class and then on each superclass in turn, so fields declared by a
     * shared base class are found; a name found nowhere ends in a NullPointerException once
     * getSuperclass returns null.
     */
    static Object field(Object view, String name) throws ReflectiveOperationException {
        Class<?> type = view.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(view);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter
        // here.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static int press(CustomUIButton button) {
        // Presses at the centre and reads the message while held, then releases and requires the
        // message to go back to NO_ACTION.
        touch(button, MotionEvent.ACTION_DOWN, 100, 100);
        int message = button.getMessage();
        touch(button, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(CustomUIButton.NO_ACTION, button.getMessage());
        return message;
    }

    @Test
    public void buttonsTakeTheirStyleDrawAndReportWhileHeld() throws Exception {
        // Set before the buttons are built and measured, since both size themselves from this
        // static screen size.
        FireButton.setScreenSize(800);
        ShieldButton.setScreenSize(800);
        FireButton fire = show(new FireButton(context, style()));
        ShieldButton shield = show(new ShieldButton(context, style()));
        TorpedoButton torpedo = show(new TorpedoButton(context, style()));

        assertEquals(0xff00ff00, field(fire, "glyphColor"));
        assertEquals(0xff8080ff, field(shield, "tilePressedColor"));
        // both are sized from the screen height alone
        assertEquals(194, fire.getMeasuredWidth());
        assertEquals(194, shield.getMeasuredHeight());

        assertEquals(FireButton.FIRE_1, press(fire));
        assertEquals(ShieldButton.SHIELD, press(shield));
        // The torpedo button reports TORPEDO together with FIRE_1, the combination
        // WorldModel.processInput needs to launch a torpedo.
        assertEquals(TorpedoButton.TORPEDO | TorpedoButton.FIRE_1, press(torpedo));
    }

    @Test
    public void trackpadReadsStyleByIndexAndMapsTouchesToMoves() throws Exception {
        Trackpad pad = show(new Trackpad(context, style()));
        assertEquals(0xff00ff00, field(pad, "glyphColor"));
        // The "3px" attribute arrives as a float of 3.
        assertEquals(3f, (float) field(pad, "glyphStrokeWidth"), 0f);

        assertEquals(Trackpad.NO_ACTION, pad.getMessage());
        // Touches at the top middle, the left middle and the bottom-right corner of the 200 square
        // give thrust, a left turn, and reverse thrust with a right turn, so a corner sets one
        // flag from each axis.
        touch(pad, MotionEvent.ACTION_DOWN, 100, 5);
        assertEquals(Trackpad.THRUST, pad.getMessage());
        touch(pad, MotionEvent.ACTION_MOVE, 5, 100);
        assertEquals(Trackpad.TURN_LEFT, pad.getMessage());
        touch(pad, MotionEvent.ACTION_MOVE, 195, 195);
        assertEquals(Trackpad.THRUST_BACK | Trackpad.TURN_RIGHT, pad.getMessage());
        touch(pad, MotionEvent.ACTION_UP, 195, 195);
        assertEquals(Trackpad.NO_ACTION, pad.getMessage());
    }

    @Test
    public void statusBarAndRadarTakeTheirStyleAndDraw() throws Exception {
        StatusBar bar = show(new StatusBar(context, style()));
        assertEquals(50, field(bar, "barMaxValue"));
        assertEquals(20, field(bar, "barCurrentValue"));
        // Drawing again after setValue runs the draw code with the new value.
        bar.setValue(10);
        show(bar);

        RadarMap radar = show(new RadarMap(context, style()));
        assertEquals(4f, (float) field(radar, "strokeWidth"), 0f);
        radar.setRockData(new float[] {0.5f, 0.5f, 0.25f, 0.75f, 2});
        radar.setPlayerData(new float[] {0.5f, 0.5f, 2, 0});
        show(radar);
    }

    @Test
    public void trackpadGoesHomeWhenTheGestureIsCancelled() {
        Trackpad pad = show(new Trackpad(context, style()));
        touch(pad, MotionEvent.ACTION_DOWN, 100, 5);
        assertEquals(Trackpad.THRUST, pad.getMessage());
        // A cancelled gesture clears the message just as lifting the finger does.
        touch(pad, MotionEvent.ACTION_CANCEL, 100, 5);
        assertEquals(Trackpad.NO_ACTION, pad.getMessage());
    }

    @Test
    public void radarKeepsItsStyledColorsAndFitsAPortraitMapInANarrowView() throws Exception {
        AttributeSet colors = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rockColor, "#ff112233")
                .addAttribute(R.attr.playerColor, "#ff445566")
                .build();
        // The colours are read straight after construction, before any layout, so they come from
        // the attribute set alone.
        RadarMap radar = new RadarMap(context, colors);
        assertEquals(0xff112233, field(radar, "rockColor"));
        assertEquals(0xff445566, field(radar, "playerColor"));

        // a map half as wide as high in a view 100 wide and 200 high fills the view
        radar.setAspect(1, 2);
        radar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        radar.layout(0, 0, 100, 200);
        // Worked numbers: a 1 to 2 map in a 100 by 200 view has the same proportions, so mapFrame
        // covers the whole view.
        assertEquals(new Rect(0, 0, 100, 200), field(radar, "mapFrame"));
    }
}
