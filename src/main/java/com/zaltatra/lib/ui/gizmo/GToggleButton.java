/*
 * Extends the button with an on/off flag that flips on each completed tap, switching between two
 * bitmap sets and two labels. While toggleState is true the inherited bitmaps and onLabel are
 * shown; while it is false the alt_ bitmaps and offLabel are. It starts true. Instead of
 * BUTTON_ACTION it sends TOGGLE_ON or TOGGLE_OFF for the new value; TOGGLE_ON equals
 * BUTTON_ACTION, so a listener shared with plain buttons can tell them apart only through
 * getSource. setLabels, setToggleState and the touch handler each set label again whenever the
 * flag changes.
 */
package com.zaltatra.lib.ui.gizmo;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

public class GToggleButton extends GButton {
  public static final int   TOGGLE_OFF = 0 ;
  public static final int   TOGGLE_ON = 1 ;
  public static final boolean ON_STATE = true ;
  public static final boolean OFF_STATE = false ;

  protected Bitmap          alt_enableIcon  ;
  protected Bitmap          alt_activeIcon  ;
  protected Bitmap          alt_disableIcon  ;
  protected Bitmap          alt_focusIcon ;
    
  protected String          offLabel  ;
  protected String          onLabel ;
  protected boolean         toggleState ;
    
  /**
   * Only the enabled bitmaps are given; the active, focus and disabled ones on both sides stay
   * null.
   */
  public GToggleButton( String label, Bitmap enableIcon, Bitmap alt_enableIcon ) { 
    this( label, enableIcon, null, null, null, alt_enableIcon, null, null, null ); 
  }
  
  public GToggleButton( String label, Bitmap enableIcon, Bitmap activeIcon, Bitmap alt_enableIcon, Bitmap alt_activeIcon ) {
    this( label, enableIcon, activeIcon, null, null, alt_enableIcon, alt_activeIcon, null, null ); 
  }
  
  public GToggleButton( String label, Bitmap enableIcon, Bitmap activeIcon, Bitmap focusIcon, Bitmap disableIcon, 
      Bitmap alt_enableIcon, Bitmap alt_activeIcon, Bitmap alt_focusIcon, Bitmap alt_disableIcon ) {
    super( label, enableIcon, activeIcon, focusIcon, disableIcon ) ;
    
    // Starting true means the inherited bitmaps and onLabel are shown first.
    toggleState           = ON_STATE ;
    this.alt_enableIcon   = alt_enableIcon  ;
    this.alt_activeIcon   = alt_activeIcon  ;
    this.alt_disableIcon  = alt_disableIcon ;
    this.alt_focusIcon    = alt_focusIcon   ;    
    
  }

  public void d_struct() {      
    super.d_struct() ;
    
    alt_disableIcon   = null ;
    alt_enableIcon    = null ;
    alt_focusIcon     = null ;
    alt_activeIcon    = null ;
  }
  
  public void setLabels( String onLabel, String offLabel, float textSize, 
          Paint labelPaint, Paint labelBGPaint, Paint labelBorderPaint) {
    // The inherited setLabel measures the paint and places the label on top; the text it stores is
    // then replaced to match the current flag.
    super.setLabel( onLabel, textSize, labelPaint, labelBGPaint, labelBorderPaint ) ;
    
    this.onLabel    = onLabel ;
    this.offLabel   = offLabel ;
    label = offLabel ;

    if ( toggleState )
      label = this.onLabel ;
  }

  /**
   * Changing the flag this way updates the label but sends no action.
   */
  public void setToggleState( boolean state ) {
    toggleState = state ;
    
    label = offLabel ;
    if ( toggleState )
      label = onLabel ;
  }
  
  public boolean getToggleState() {
    return toggleState ;
  }

  @Override
  protected Bitmap getIconState() {
    Bitmap icon = null ;
    
    // Example: with toggleState false and state ACTIVE, this returns alt_activeIcon; an unknown
    // state falls to the disabled pair.
    switch ( state ) {
      case DISABLED:
      default:
        icon  = toggleState ? disableIcon : alt_disableIcon ;
        break;
      
      case ENABLED:
        icon  = toggleState ? enableIcon : alt_enableIcon ;
        break;

      case ACTIVE:
        icon  = toggleState ? activeIcon : alt_activeIcon ;
        break;

      case FOCUSED:
        icon  = toggleState ? focusIcon : alt_focusIcon ;
        break;
    }
    
    return icon ;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int x = (int)event.getX() ; 
    int y = (int)event.getY() ;
    
    if ( !boundBox.isPointInside( x, y ) ) {
      if ( state == ACTIVE ) {
        state = ENABLED;
        actionStarted = false ;
      }
      
      return false;
    }

    if ( state == DISABLED ) return false;
    boolean eventHandled = false ;
    
    switch ( event.getAction() ) {
      case MotionEvent.ACTION_DOWN:
        state = ACTIVE ;
        actionStarted = true ;
        eventHandled = true ;
        break;
        
      case MotionEvent.ACTION_UP:
        if ( actionStarted ) {
          // The flag flips before the label and action ID are chosen, so listeners receive the new
          // value: starting from true, one tap shows offLabel and sends TOGGLE_OFF (0).
          toggleState = !toggleState ;
          
          state = ENABLED ;
          label = offLabel ;

          int actionID = TOGGLE_OFF ;
          if ( toggleState ) {
            label = onLabel ;
            actionID  = TOGGLE_ON ;
          }

          sendAction( actionID );
          actionStarted = false ;
          eventHandled = true ;
        }        
        break;      
    }
    
    return eventHandled ;
  }  
}
