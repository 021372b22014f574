package com.zaltatra.lib.ui;

/**
 * A box in screen pixels: the integer counterpart of lib.math's BoundBox. Screen y grows
 * downwards, so the position is the top-left corner and the bottom is y + height.
 */
public class BoundBox {

   /**
    * The box owns both objects and never hands them out, so only its setters can move or resize
    * it.
    */
   private Point2D pos = new Point2D();
   private Vector2D size = new Vector2D(0, 0);

   public void setX(int x) { pos.setX(x); }
   public void setY(int y) { pos.setY(y); }
   public void setW(int w) { size.setX(w); }
   public void setH(int h) { size.setY(h); }

   public void setPosition(int x, int y) { pos.setXY(x, y); }
   /**
    * Copies p's coordinates, so later changes to p do not move the box.
    */
   public void setPosition(Point2D p)    { pos.setXY(p); }
   public void setSize(int w, int h)     { size.setXY(w, h); }
   public void setSize(Vector2D s)       { size.setXY(s); }

   public void setBox(int x, int y, int w, int h) {
      setPosition(x, y);
      setSize(w, h);
   }

   public void setBox(Point2D p, Vector2D s) {
      setPosition(p);
      setSize(s);
   }

   /**
    * Set the box from its top-left and bottom-right corners.
    */
   public void setBox(Point2D topLeft, Point2D bottomRight) {
      // Corners (10,20) and (50,80) give width 40 and height 60. Swapped corners give a negative
      // size.
      setBox(topLeft.getX(), topLeft.getY(), bottomRight.getX() - topLeft.getX(),
            bottomRight.getY() - topLeft.getY());
   }

   /**
    * Returns a copy, so changing the result leaves the box as it is.
    */
   public Point2D  getPosition() { return new Point2D(pos); }
   public Vector2D getSize()     { return new Vector2D(size); }
   public int      getX()        { return pos.getX(); }
   public int      getY()        { return pos.getY(); }
   public int      getWidth()    { return size.getX(); }
   public int      getHeight()   { return size.getY(); }

   public int getLeftPos()    { return pos.getX(); }
   public int getTopPos()     { return pos.getY(); }
   public int getRightPos()   { return pos.getX() + size.getX(); }
   public int getBottomPos()  { return pos.getY() + size.getY(); }
   /**
    * Integer division rounds down: x 10 and width 5 give 12.
    */
   public int getHorzCenter() { return pos.getX() + size.getX() / 2; }

   /**
    * True when (x, y) lies in the box, its edges included, as with lib.math's BoundBox.
    */
   public boolean isPointInside(int x, int y) {
      // Edges count as inside, so a box at x 0 with width 10 takes 11 columns, 0 to 10.
      return x >= getLeftPos() && x <= getRightPos() && y >= getTopPos() && y <= getBottomPos();
   }
}
