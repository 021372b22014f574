package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 *==================================================================================*
 * @BUTTON																		   *
 *==================================================================================*
 * 																				   *
 * TORPEDO BUTTON CLASS														   	   *
 *
 */
public class TorpedoButton extends CustomUIButton
{
	// THE VERTEX DATA TEMPLATE
	private static final float[] VERTEX_DATA = 
	{
		// tile
		+1.00000f, +0.50000f,  
		+0.75000f, +0.93301f,  
		+0.25000f, +0.93301f,  
		+0.00000f, +0.50000f,  
		+0.25000f, +0.06699f,  
		+0.75000f, +0.06699f,  

		// glyph
		+0.15691f, +0.35139f,  
		+0.78787f, +0.71568f,  
		+0.81975f, +0.71761f,  
		+0.84332f, +0.69821f,  
		+0.84833f, +0.66811f,  
		+0.83072f, +0.64145f,  
		+0.19977f, +0.27718f,  
		+0.16583f, +0.33594f,  
		+0.19083f, +0.29263f,  
		+0.17145f, +0.26907f,  
		+0.13573f, +0.33093f,  
		+0.42863f, +0.40932f,  
		+0.44293f, +0.38457f,  
		+0.46626f, +0.31557f,  
		+0.44771f, +0.30486f,  
		+0.39771f, +0.39145f,  
		+0.38579f, +0.48355f,  
		+0.37149f, +0.50829f,  
		+0.32341f, +0.56300f,  
		+0.30486f, +0.55229f,  
		+0.35486f, +0.46568f,  
		+0.23688f, +0.29860f,  
		+0.23451f, +0.23126f,  
		+0.19644f, +0.22577f,  
		+0.20238f, +0.28693f,  
		+0.19402f, +0.37283f,  
		+0.13452f, +0.40446f,  
		+0.11073f, +0.37424f,  
		+0.16666f, +0.34879f,		
	
	};
	
	//------------------------------------------------------------------------------//
	//                                                                              //
	//------------------------------------------------------------------------------//
	
	// some bitmask for the control messages
	public static final int FIRE_1	= 0x0010;		// torp1
	/**
	 * Fire bits sit above the low four bits, which the trackpad uses for movement, so both can be
	 * combined in one message.
	 */
	public static final int FIRE_2	= 0x0020;		// torp2
	public static final int FIRE_3	= 0x0040;		// torp3
	public static final int TORPEDO	= 0x0080;
	

	/**
	*==============================================================================*
	* @CONSTRUCTOR																   *
	*==============================================================================*
	* 																			   *
	* @INPUT 																	   *
	*		context		the context bridge you get from the parent screen		   *
	*/
	public TorpedoButton(Context context)
	{
		// Setup is left to the base class constructor, which is expected to call the overridden
		// init().
		super(context);
	}
		
	
	/**
	*==============================================================================*
	* @CONSTRUCTOR																   *
	*==============================================================================*
	* 																			   *
	* @INPUT 																	   *
	*		context		the context bridge you get from the parent screen		   *
	*		attr		the attribute set within this tag taken from XML		   *
	*/
	public TorpedoButton(Context context, AttributeSet attr)
	{
		super(context, attr);	
	}
	
	/**
	*==============================================================================*
	* @INIT																		   * 
	 *==============================================================================*
	 *																			   * 
	 * @DESC 																	   * 
	 *		set up the colours and styling										   *  
	 *																			   * 
	 */
	 @Override
	 public void init()
	 {
		 // Runs from the base class constructor, before any field initializers of this subclass
		 // would apply, so all state is set here.
		 pressedState = false;
		 
		 // set the background color of the button
		 bgColor = 0x00000000;
		 
		 // instantiate the paint object
		 paint = new Paint();
		 // set antialiasing
		 paint.setAntiAlias(true);
		 // set a color
		 paint.setColor(tileColor);

		 // instantiate a path object for drawing
		 path = new Path();
		
		 // Shares the static template; vertices gets its own array of equal length, so drawing
		 // code can fill in the scaled points.
		 vertex_data = VERTEX_DATA;
		 // One float per coordinate: 6 tile points and 27 glyph points give 66 entries.
		 vertices = new float[vertex_data.length];
	 }
	 
	 
	/**
	*==============================================================================*
	* @GETMESSAGE																   * 
	 *==============================================================================*
	 *																			   * 
	 * @DESC 																	   * 
	 *		Returns a single message after each call.								   *  
	 *																			   * 
	 */
	@Override
	public int getMessage()
	{
		// Reports only the first tube together with TORPEDO while held, and 0 otherwise.
		return pressedState ? TORPEDO | FIRE_1 : NO_ACTION;
	}
	
	
	 @Override
	 protected void drawLayout(Bitmap layoutBitmap, boolean pressed)
	 {		 
	 	// Draws straight into the supplied bitmap, so the caller gets the pressed or released look
	 	// by passing the matching flag.
	 	Canvas buttonCanvas = new Canvas(layoutBitmap);
		
		buttonCanvas.drawColor(bgColor);
		
		// TILE -----------------------------------------------------------------------
		paint.setColor(tileColor);				// background
		// Pressed color replaces the normal color after it is set, so this order matters.
		if(pressed)paint.setColor(tilePressedColor);
		paint.setStyle(Paint.Style.FILL);		// draw the outer tile shape
		// Offsets count floats, not points: 0 to 12 is the six-point hexagon tile.
		drawVertexPoly(buttonCanvas, 0, 12);
		
		// GLYPH ----------------------------------------------------------------------
		paint.setColor(glyphColor);				// glyph color
		paint.setStyle(Paint.Style.STROKE);		// draw only the stroke
		paint.setStrokeWidth(glyphStrokeWidth);
		if(pressed){
			paint.setColor(glyphColorPressed);
			// When pressed the glyph outline is filled instead of stroked.
			paint.setStyle(Paint.Style.FILL);		// fill the glyph when pressed
		}
		// Floats 12 to 26 are the seven points of the torpedo body outline.
		drawVertexPoly(buttonCanvas, 12, 26);
		//---
		paint.setStyle(Paint.Style.FILL);
		// Remaining glyph parts are always filled; each quad uses 8 floats, so the offsets 26, 34,
		// 44, 54, 62 must match the template layout up to its 66 entries.
		drawQuadPoly(buttonCanvas, 26);
		drawVertexPoly(buttonCanvas, 34, 44);
		drawVertexPoly(buttonCanvas, 44, 54);
		drawQuadPoly(buttonCanvas, 54);
		drawQuadPoly(buttonCanvas, 62);
	 }	
}
