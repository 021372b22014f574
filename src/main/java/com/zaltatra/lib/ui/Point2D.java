/*
 * Holds a mutable integer screen point; the copying constructor and setXY(Point2D) copy the other
 * point's two ints, so later changes to either point leave the other as it is.
 */
package com.zaltatra.lib.ui;

/**
 * A point in screen pixels: the integer counterpart of lib.math's Point2.
 */
public class Point2D {

   protected int x, y;

   public Point2D() {
      this(0, 0);
   }

   public Point2D(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Point2D(Point2D p) {
      this(p.x, p.y);
   }

   public int getX() {
      return x;
   }

   public int getY() {
      return y;
   }

   public void setX(int x) {
      this.x = x;
   }

   public void setY(int y) {
      this.y = y;
   }

   public void setXY(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public void setXY(Point2D p) {
      setXY(p.x, p.y);
   }
}
