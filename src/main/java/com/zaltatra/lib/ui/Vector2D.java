package com.zaltatra.lib.ui;

/**
 * A size or offset in screen pixels: the integer counterpart of lib.math's Vector2.
 */
public class Vector2D extends Point2D {

   /**
    * There is no no-argument constructor, so every size is given explicitly, as in BoundBox's (0,
    * 0).
    */
   public Vector2D(int x, int y) {
      super(x, y);
   }

   public Vector2D(Point2D p) {
      super(p);
   }
}
