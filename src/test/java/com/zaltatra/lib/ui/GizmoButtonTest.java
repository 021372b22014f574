/*
 * Drives GButton and GToggleButton with synthetic down, move and up MotionEvents under
 * Robolectric. The action codes their listeners receive are collected in actions. It also checks
 * the UI BoundBox hit test, and where render puts a button's label and icon, using a Canvas that
 * records the top of each shape and bitmap drawn. JUnit makes a new instance for each test, so
 * actions starts empty every time.
 */
package com.zaltatra.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltatra.lib.ui.gizmo.GButton;
import com.zaltatra.lib.ui.gizmo.Gizmo;
import com.zaltatra.lib.ui.gizmo.GToggleButton;
import com.zaltatra.lib.ui.gizmo.GizmoAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GizmoButtonTest {

    final List<Integer> actions = new ArrayList<>();

    /**
     * A tap: down then up at the same point, with both event times 0.
     */
    void press(GButton button, int x, int y) {
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void buttonSendsItsActionOnlyForAPressInsideItsBox() {
        GButton button = new GButton("Go");
        // The box spans x 10 to 40 and y 20 to 60, so x = 5 and x = 41 miss and (25, 50) hits.
        button.setBoundBox(10, 20, 30, 40);
        button.addGizmoActionListener((GizmoAction a) -> actions.add(a.getAction()));

        press(button, 5, 30);
        press(button, 41, 30);
        assertTrue(actions.isEmpty());
        press(button, 25, 50);
        assertEquals(List.of(GButton.BUTTON_ACTION), actions);

        // a press that slides out of the box before release is cancelled
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 25, 50, 0));
        // y = 70 is past the box bottom at 60.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 25, 70, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 25, 50, 0));
        // Still only the earlier action; the cancelled press sends nothing.
        assertEquals(1, actions.size());
    }

    @Test
    public void toggleButtonAlternatesOffAndOn() {
        GToggleButton toggle = new GToggleButton("Sound", null, null);
        toggle.setBoundBox(0, 0, 10, 10);
        toggle.addGizmoActionListener((GizmoAction a) -> actions.add(a.getAction()));
        // The first press reports TOGGLE_OFF, so the toggle acts as if it starts on; the third
        // press, outside the box, adds nothing.
        press(toggle, 5, 5);
        press(toggle, 5, 5);
        press(toggle, 50, 5);
        assertEquals(List.of(GToggleButton.TOGGLE_OFF, GToggleButton.TOGGLE_ON), actions);
    }

    @Test
    public void boundBoxHitTestIncludesEdges() {
        BoundBox box = new BoundBox();
        // Both corners count as inside, and one unit past any edge misses.
        box.setBox(new Point2D(10, 20), new Point2D(40, 60));
        assertTrue(box.isPointInside(10, 20));
        assertTrue(box.isPointInside(40, 60));
        assertFalse(box.isPointInside(41, 30));
        assertFalse(box.isPointInside(20, 19));
        // (10 + 40) / 2 = 25; the bottom is the larger y, so y grows downward here.
        assertEquals(25, box.getHorzCenter());
        assertEquals(60, box.getBottomPos());
    }

    @Test
    public void labelIsDrawnWithTheButtonAtAnOffset() {
        final List<Float> tops = new ArrayList<>();
        // Records the top y of each round rect and bitmap in draw order and ignores text.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) { tops.add(rect.top); }
            @Override
            public void drawText(String text, float x, float y, Paint paint) { }
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { tops.add(top); }
        };
        // A 30 by 20 icon.
        GButton button = new GButton("Go", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        button.setBoundBox(10, 20, 30, 40);
        button.setLabel("Go", 10f, new Paint(), new Paint(), new Paint());

        // label above the icon: label at the box top, icon right below it, both moved by 100
        button.render(canvas, 5, 100);
        // The label height is taken from the drawing itself: the third recorded top minus the
        // first.
        float labelHeight = tops.get(2) - tops.get(0);
        assertEquals(List.of(120f, 120f, 120f + labelHeight), tops);

        tops.clear();
        button.setLabelPlacement(Gizmo.BOTTOM);
        button.render(canvas, 5, 100);
        // With the label at the bottom, the third draw takes the box top, 120, and the first two
        // move down to 150.
        assertEquals(List.of(150f, 150f, 120f), tops);
    }
}
