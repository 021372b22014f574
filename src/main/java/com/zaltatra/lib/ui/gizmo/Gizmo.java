/*
 * Abstract base for the widgets. Each holds a BoundBox for position and size, an interaction
 * state, label styling and a list of action listeners. Subclasses supply sizing, touch and key
 * handling, picking and drawing, and report events through sendAction, which calls every
 * registered listener in turn on the caller's thread. setLabel measures the label paint once and
 * sizes labelRect to the current width, so the gizmo's size should be set before it. After
 * d_struct the listener list and label rectangles are null, so the gizmo must not be used again.
 */
package com.zaltatra.lib.ui.gizmo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltatra.lib.ui.BoundBox;
import com.zaltatra.lib.ui.Point2D;
import com.zaltatra.lib.ui.Vector2D;

import java.util.Enumeration;
import java.util.Vector;

public abstract class Gizmo {
  
  /**
   * The four state values differ.
   */
  public static final int ENABLED = 1;
  /**
   * DISABLED is 0, which is the value state holds until a subclass sets it.
   */
  public static final int DISABLED = 0;
  public static final int ACTIVE = 4;
  public static final int FOCUSED = 2;

  public static final int COLOR_NONE = -1;
  public static final int SIZE_ANY = 0;

  /**
   * Label placements; GButton.render handles BOTTOM separately and draws every other value above
   * the icon.
   */
  public static final int LEFT = 1;
  public static final int TOP = 2;
  public static final int RIGHT = 3;
  public static final int BOTTOM = 4;

  /**
   * Set by a press inside the bounds and cleared by a release or by the touch leaving, so that
   * only a full tap sends an action.
   */
  protected boolean actionStarted;
  protected Vector<GizmoActionListener> gizmoActionListenerList;

  protected Gizmo parent;
  protected BoundBox boundBox;
  protected int state;
  protected String label;
  protected float textSize;
  protected int labelPlacement;
  protected Paint labelPaint;
  protected RectF labelRect;
  /**
   * Half of descent plus ascent, subtracted from the label rect's vertical centre to get a
   * baseline that centres the text.
   */
  protected float labelYPos;
  protected Paint labelBGPaint;
  protected Paint labelBorderPaint;
  /**
   * Bounds of the fixed sample text measured in setLabel; its height sets the label rect's height.
   */
  protected Rect labelTextRect;
  protected boolean useRectLabel;
  protected int m_height, m_width;
  protected boolean visible;
  protected Vector2D minSize;

  protected Gizmo() {
    m_width = 0;
    m_height = 0;
    visible = false;
    boundBox = new BoundBox();
    minSize = new Vector2D(0, 0);
    // Kept separate from the constructor so that label and listener state can be reset without
    // rebuilding the bound box.
    initMembers();
  }

  protected void initMembers() {
    gizmoActionListenerList = new Vector<GizmoActionListener>();
    parent = null;
    label = null;
    // 0 is none of the placement constants; setLabel changes it to TOP.
    labelPlacement = 0;
    textSize = 10.0f;
    labelPaint = null;
    labelBGPaint = null;
    labelBorderPaint = null;
    labelRect = new RectF();
    labelTextRect = new Rect();
    useRectLabel = false;
  }

  protected void d_struct() {
    // Emptying the Vector before dropping it clears its references even if another reference to
    // the same Vector is still held.
    gizmoActionListenerList.setSize(0);
    gizmoActionListenerList = null;
    parent = null;
    labelPaint = null;
    labelBGPaint = null;
    labelBorderPaint = null;
    labelRect = null;
    labelTextRect = null;

  }

  public void addGizmoActionListener(GizmoActionListener l) {
    gizmoActionListenerList.addElement(l);
  }

  protected void sendAction(int actionID) {
    // A new event object is built on each call, and listeners run in the order they were added; a
    // listener that throws stops the rest from running.
    GizmoAction e = new GizmoAction(this, actionID);
    Enumeration<GizmoActionListener> listeners = gizmoActionListenerList.elements();

    while (listeners.hasMoreElements()) {
      GizmoActionListener listener = listeners.nextElement();
      listener.onGizmoAction(e);
    }
  }

  public void setLabel(String label, float textSize, Paint labelPaint, Paint labelBGPaint, Paint labelBorderPaint) {
    this.label = label;

    this.textSize = textSize;
    this.labelPaint = labelPaint;
    this.labelBGPaint = labelBGPaint;
    this.labelBorderPaint = labelBorderPaint;

    // The measured text is a fixed four-character sample with tall and descending glyphs, so the
    // rect's height does not depend on the actual label text.
    labelPaint.getTextBounds("'Sp,", 0, 4, labelTextRect);

    // Example: a width of 80 and a text height of 12 give an 80x14 label rect at the origin;
    // render moves it into place later.
    labelRect.set(0, 0, getWidth(), labelTextRect.height() + 2);
    labelYPos = (this.labelPaint.descent() + this.labelPaint.ascent()) / 2;
    labelPlacement = TOP;
  }

  public void setLabelPlacement(int p) {
    labelPlacement = p;
  }

  public void useRectLabel(boolean r) {
    useRectLabel = r;
  }

  public abstract void findContentSize();

  public abstract boolean onTouchEvent(MotionEvent event);

  public abstract int processPressed(int key);

  public abstract int processReleased(int key);

  public abstract int processRepeated(int key);

  public abstract void renderBorder(Canvas gc, int sx, int sy);

  public abstract void renderBackground(Canvas gc, int sx, int sy);

  public abstract void renderForeground(Canvas gc, int sx, int sy);

  public abstract void render(Canvas gc);

  public abstract void render(Canvas gc, int sx, int sy);

  public abstract Gizmo pickGizmo(int mouseX, int mouseY);

  public void setVisible(boolean f) {
    visible = f;
  }

  public void setPos(int x, int y) {
    boundBox.setPosition(x, y);
  }

  public void setPos(Point2D pt) {
    boundBox.setPosition(pt);
  }

  public void setX(int x) {
    boundBox.setX(x);
  }

  public void setY(int y) {
    boundBox.setY(y);
  }

  public Point2D getPosition() {
    return (boundBox.getPosition());
  }

  public int getX() {
    return (boundBox.getX());
  }

  public int getY() {
    return (boundBox.getY());
  }

  public void setSize(int w, int h) {
    boundBox.setSize(w, h);
  }

  public void setSize(Vector2D sz) {
    boundBox.setSize(sz);
  }

  public void setWidth(int w) {
    boundBox.setW(w);
  }

  public void setHeight(int h) {
    boundBox.setH(h);
  }

  public Vector2D getSize() {
    return (boundBox.getSize());
  }

  public int getWidth() {
    return (boundBox.getWidth());
  }

  public int getHeight() {
    return (boundBox.getHeight());
  }

  public void setMinSize(int w, int h) {
    minSize.setXY(w, h);
  }

  public void setMinSize(Vector2D sz) {
    minSize.setXY(sz);
  }

  public void setMinWidth(int w) {
    minSize.setX(w);
  }

  public void setMinHeight(int h) {
    minSize.setY(h);
  }

  /**
   * minSize is not returned directly; the caller receives a newly constructed Vector2D.
   */
  public Vector2D getMinSize() {
    return (new Vector2D(minSize));
  }

  public int getMinWidth() {
    return (minSize.getX());
  }

  public int getMinHeight() {
    return (minSize.getY());
  }

  public int getLeftPos() {
    return (boundBox.getLeftPos());
  }

  public int getTopPos() {
    return (boundBox.getTopPos());
  }

  public int getRightPos() {
    return (boundBox.getRightPos());
  }

  public int getBottomPos() {
    return (boundBox.getBottomPos());
  }

  /**
   * No check is made, and any int is accepted; subclasses show the disabled bitmap for values that
   * are not one of the four states.
   */
  public void setState(int s) {
    state = s;
  }

  public int getState() {
    return (state);
  }

  public void setParent(Gizmo p) {
    parent = p;
  }

  public Gizmo getParent() {
    return (parent);
  }

  /**
   * Returns the box itself, so changes made through it move or resize this gizmo.
   */
  public BoundBox getBoundBox() {
    return (boundBox);
  }

  public void setBoundBox(int x, int y, int w, int h) {
    boundBox.setBox(x, y, w, h);
  }

  public void setBoundBox(Point2D pt, Vector2D sz) {
    boundBox.setBox(pt, sz);
  }

  public void setBoundBox(Point2D tl, Point2D br) {
    boundBox.setBox(tl, br);
  }

  public boolean isPointInside(int x, int y) {
    return (boundBox.isPointInside(x, y));
  }

  /**
   * Only the size is copied; position, state and label stay as they were.
   */
  public void copyProperties(Gizmo src) {
    boundBox.setSize(src.boundBox.getSize());
  }
}
