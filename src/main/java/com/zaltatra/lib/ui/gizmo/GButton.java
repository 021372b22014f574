/*
 * Implements a tappable icon button with an optional text label. A press inside the bounds makes
 * it ACTIVE, and a release inside after that press returns it to ENABLED and sends BUTTON_ACTION
 * to the listeners held by Gizmo. render draws whichever bitmap getIconState picks for the current
 * state, so subclasses change the artwork by overriding that one method. findContentSize adds the
 * label's measured text height to the enabled icon's size; that height is set only by
 * Gizmo.setLabel, so a label passed only to the constructor adds just 2 pixels.
 */
package com.zaltatra.lib.ui.gizmo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class GButton extends Gizmo  {
  public static final int BUTTON_ACTION = 1;
  protected Bitmap disableIcon ;
  protected Bitmap enableIcon  ;
  protected Bitmap focusIcon   ;
  protected Bitmap activeIcon  ;
  protected int    actionID    ;

  
  /**
   * With only a label, all four state bitmaps are null.
   */
  public GButton( String label ) { this( label, null, null, null, null ); }
  /**
   * One bitmap is used for all four states, so the button looks the same pressed, focused or
   * disabled.
   */
  public GButton( String label, Bitmap icon ) { this( label, icon, icon, icon, icon ); }
  /**
   * The focus and disabled bitmaps stay null here.
   */
  public GButton( String label, Bitmap enableIcon, Bitmap activeIcon ) { this( label, enableIcon, activeIcon, null, null ); }
  public GButton( String label, Bitmap enableIcon, Bitmap activeIcon, Bitmap focusIcon, Bitmap disableIcon ) {
    super();
    
    // Buttons start ENABLED rather than DISABLED, which is 0 and so the default value of the int
    // field.
    state       = ENABLED ;
    actionID    = -1      ;
    this.label  = label ;

    this.disableIcon  = disableIcon ;
    this.enableIcon   = enableIcon  ;
    this.focusIcon    = focusIcon   ;
    this.activeIcon   = activeIcon  ;    
  }

  /**
   * Drops the label and bitmap references on top of what Gizmo.d_struct releases; the button
   * should not be drawn or touched afterwards.
   */
  public void d_struct() {      
    super.d_struct();
    
    label       = null ;
    disableIcon = null ;
    enableIcon  = null ;
    focusIcon   = null ;
    activeIcon  = null ;
  }

  @Override
  public void findContentSize() {
    // Example: a 48x48 enabled icon with a label whose measured text height is 12 gives a 48x62
    // box, the extra 14 matching the labelRect height that setLabel sets up.
    int width   = enableIcon.getWidth();
    int height  = enableIcon.getHeight();
    
    if ( label != null ) {
      height += ( labelTextRect.height() + 2 );
    }
    
    boundBox.setSize( width, height ) ;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The raw event coordinates are tested against boundBox, without the offset that render(gc, x,
    // y) adds when drawing.
    int x = (int)event.getX() ; 
    int y = (int)event.getY() ;
    
    if ( !boundBox.isPointInside( x, y ) ) {
      // Sliding out while pressed cancels the press, so a later release inside does not fire an
      // action.
      if ( state == ACTIVE ) {
        state = ENABLED;
        actionStarted = false ;
      }
      
      return false;
    }

    // Disabled buttons ignore touches inside their bounds.
    if ( state == DISABLED ) return false;
    boolean eventHandled = false ;
    
    // Other actions, such as ACTION_MOVE, match no case and return false.
    switch ( event.getAction() ) {
      case MotionEvent.ACTION_DOWN:
        state = ACTIVE ;
        actionStarted = true ;
        eventHandled = true ;
        break;
        
      case MotionEvent.ACTION_UP:
        // A release that was not preceded by a press inside, for example a drag that began
        // outside, is ignored.
        if ( actionStarted ) {
          state = ENABLED ;
          sendAction( BUTTON_ACTION );
          actionStarted = false ;
          eventHandled = true ;
        }        
        break;      
    }
    
    return eventHandled ;    
  }

  
  public void setLabel( String label ) {
    this.label = label ;    
  }
  
  public String getLabel() {
    return label ;    
  }
  
  /**
   * Gets the appropriate Icon bitmap based on the current state of this Button.
   */
  protected Bitmap getIconState() {
    Bitmap icon = null ;
    
    // Any unknown state value falls to the default case and shows the disabled bitmap.
    switch ( state ) {
      case DISABLED:
      default:
        icon  = disableIcon ;
        break;
      
      case ENABLED:
        icon  = enableIcon ;
        break;

      case ACTIVE:
        icon  = activeIcon ;
        break;

      case FOCUSED:
        icon  = focusIcon ;
        break;
    }
    
    return icon ;
  }
  
  @Override
  public void render( Canvas gc ) { render( gc, 0, 0 ); }
  
  
  @Override
  public void render( Canvas gc, int x, int y ) {
    Bitmap  icon  = getIconState() ;

    if ( label != null ) {
      int labelX = boundBox.getHorzCenter() + x ;
      
      // Every placement except BOTTOM, including the initial 0, puts the label above the icon.
      if ( labelPlacement != BOTTOM ) {
        labelRect.offsetTo( boundBox.getX() + x, boundBox.getY() + y ) ;
        // icon is drawn below the label
        y += labelRect.height() ;
      }
      else {
        // The label's top edge is placed textSize above the box's bottom edge.
        labelRect.offsetTo( boundBox.getX() + x, boundBox.getBottomPos() - textSize + y ) ;
      }
      
      // useRectLabel chooses square corners; otherwise corners are rounded with a radius of 4. The
      // fill is drawn first so the border stays on top.
      if ( useRectLabel ) {
        gc.drawRect(labelRect, labelBGPaint ) ;
        gc.drawRect(labelRect, labelBorderPaint ) ;
      }
      else {
        gc.drawRoundRect(labelRect, 4, 4, labelBGPaint ) ;
        gc.drawRoundRect(labelRect, 4, 4, labelBorderPaint ) ;
      }
  
      // Subtracting labelYPos, half of descent plus ascent, centres the text vertically. Example:
      // ascent -10 and descent 3 give labelYPos -3.5, so in a 14-high rect at top 0 the baseline
      // lands at 10.5.
      gc.drawText( label, labelX, labelRect.top + labelRect.height() / 2 - labelYPos, labelPaint ) ;
    }
    
    // The icon is drawn at the box's top-left plus the offset; y was already pushed down when the
    // label sits on top.
    gc.drawBitmap(icon, x + boundBox.getX() , y + boundBox.getY(), null ) ;
  }

  /**
   * The three layered hooks do nothing because render draws the whole button.
   */
  @Override
  public void renderBorder( Canvas gc, int x, int y ) {}

  @Override
  public void renderBackground( Canvas gc, int x, int y ) {}

  @Override
  public void renderForeground( Canvas gc, int x, int y ) {}

  @Override
  public Gizmo pickGizmo( int x, int y ) { return null; }

  /**
   * Key input is not handled, and each key hook returns 0.
   */
  @Override
  public int processPressed( int key ) { return 0; }

  @Override
  public int processReleased( int key ) { return 0; }

  @Override
  public int processRepeated( int key ) { return 0; }  
}
