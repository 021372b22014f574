/*
 * Checks the Fixed8 helpers, where a value is an int scaled by VALUE_ONE: roots and distances,
 * degree-based sine and cosine with negative and wrapped angles, and building and printing values.
 * It also checks the edge setters of BoundBox. Roots may be off by up to 2 raw units.
 */
package com.zaltatra.lib.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Fixed8Test {

    /**
     * -2.5 is -640 below, so ONE is 256 and one raw unit is 1/256.
     */
    static final int ONE = Fixed8.VALUE_ONE;

    @Test
    public void sqrtAndDistGiveTheRootInFixedPoint() {
        assertEquals(ONE, Fixed8.sqrt(ONE));
        assertEquals(3 * ONE / 2, Fixed8.sqrt(9 * ONE / 4), 2);
        assertEquals(20 * ONE, Fixed8.sqrt(400 * ONE), 2);
        // Point2 takes whole numbers while dist returns fixed point: the 12-16-20 triangle gives
        // 20 * ONE.
        assertEquals(20 * ONE, Fixed8.dist(new Point2(0, 0), new Point2(12, 16)), 2);
    }

    @Test
    public void sinAndCosTakeNegativeAngles() {
        assertEquals(-ONE, Fixed8.sin(-90));
        assertEquals(-ONE / 2, Fixed8.sin(-30));
        assertEquals(0, Fixed8.cos(-90));
        assertEquals(ONE / 2, Fixed8.cos(-60));
        // 405 degrees wraps to 45.
        assertEquals(Fixed8.sin(45), Fixed8.sin(405));
    }

    @Test
    public void makeFixed8AndToStringKeepSignAndThousandths() {
        // The sign of the whole part covers the fraction too: the result is -(2 + 0.5), not -2 +
        // 0.5.
        assertEquals(-640, Fixed8.makeFixed8(-2, 500));
        assertEquals("-2.500", Fixed8.toString(Fixed8.makeFixed8(-2, 500)));
        assertEquals("-0.500", Fixed8.toString(-ONE / 2));
        // 524 / 256 = 2.046875 prints as 2.046, so digits past the thousandths are cut, not
        // rounded.
        assertEquals("2.046", Fixed8.toString(524));
        assertEquals("2.500", Fixed8.toString(Fixed8.makeFixed8(2, 500)));
    }

    @Test
    public void boundBoxEdgeSettersMoveOnlyThatEdge() {
        // Left 1, bottom 2 and width 4 follow from the checks below; top lies above bottom in this
        // box.
        BoundBox box = new BoundBox(1, 2, 4, 3);
        // Only the top moves; the height becomes 8 - 2 = 6.
        box.setTopPos(8);
        assertEquals(2, box.getBottom(), 0);
        assertEquals(8, box.getTop(), 0);
        assertEquals(6, box.getHeight(), 0);
        box.setBottomPos(4);
        assertEquals(4, box.getBottom(), 0);
        assertEquals(8, box.getTop(), 0);
        assertEquals(4, box.getHeight(), 0);
        // Left moves to 3 while right stays at 5, giving width 2 and centre (3 + 5) / 2 = 4.
        box.setLeftPos(3);
        assertEquals(5, box.getRight(), 0);
        assertEquals(2, box.getWidth(), 0);
        assertEquals(4, box.getHorzCenter(), 0);
    }
}
