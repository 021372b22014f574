/*
 * Draws a touch button from unit-square vertices and keeps two prerendered bitmaps, one for each
 * press state. Subclasses supply init, which must create paint, path, vertex_data and vertices,
 * and drawLayout, which paints one state into a given bitmap. On each layout the unit vertices are
 * scaled into view pixels and drawLayout runs twice, once for the normal bitmap and once for the
 * pressed one. After that, onDraw only copies the bitmap that matches pressedState. Touch events
 * set pressedState, and subclasses report it through getMessage. The path and paint are shared by
 * all draw helpers, so each caller sets color and style before drawing.
 */
package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatra.games.arcade.xirusblasters.R;

//
//  Custom UI Button
//  Supports multiple vertex polys with vertex coords given in 0 -> 1 units, scaled to the view size
//
public abstract class CustomUIButton extends View
{
    /**
     * Value that FireButton and ShieldButton return from getMessage while the button is not held;
     * their own message codes are nonzero.
     */
    public static final int NO_ACTION              = 0;

    protected Bitmap defaultBitmap;
    protected Bitmap pressedBitmap;
    protected Bitmap disableBitmap;
    protected Bitmap currentStateBitmap;
    
    protected int bgColor;
    /**
     * Written by onTouchEvent and read by onDraw to pick a bitmap, and by the subclasses'
     * getMessage.
     */
    protected boolean pressedState;
    protected Paint paint;
    protected Path path;
    
    //vars used for controllable settings
    protected int tileColor;
    protected int tilePressedColor;
    protected int glyphColor;
    protected int glyphColorPressed;
    protected float glyphStrokeWidth;
    
    //default vertex data, scaled by the (w,h) current view size
    protected float[] vertex_data;  // vertices in 0 -> 1 units
    protected float[] vertices;     // vertices in view space

    
    /**
     * Called by both constructors; in the attribute constructor it runs after the style colors are
     * read, so init may copy them.
     */
    public abstract void init();
    public abstract int getMessage();
    /**
     * Called from onLayout with pressed false for defaultBitmap and with true for pressedBitmap;
     * each bitmap is already sized to the view.
     */
    protected abstract void drawLayout(Bitmap bmap, boolean pressed);
    
    //===========================================================================================
    public CustomUIButton(Context context)
    //===========================================================================================
    {
        // With no attributes, the color and stroke fields still hold their zero defaults when init
        // runs.
        super(context);
        init();
    }
    
    //===========================================================================================
    public CustomUIButton(Context context, AttributeSet attrs)
    //===========================================================================================
    {
        super(context, attrs);
        
        // Reads the five tile and glyph settings from the layout attributes; an absent attribute
        // falls back to the built-in color, or to a stroke of 1.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZaltaTraStyle, 0, 0);
        try
        {
        	this.glyphStrokeWidth = a.getDimension(R.styleable.ZaltaTraStyle_glyphStrokeWidth, 1.0f);
        	this.glyphColor = a.getColor(R.styleable.ZaltaTraStyle_glyphColor, 0xff444444);
        	this.glyphColorPressed = a.getColor(R.styleable.ZaltaTraStyle_glyphColorPressed, 0xffaa4444);
        	this.tileColor = a.getColor(R.styleable.ZaltaTraStyle_tileColor, 0x88aaaaaa);
        	this.tilePressedColor = a.getColor(R.styleable.ZaltaTraStyle_tilePressedColor, 0xccaa8888);
        }
        catch(Exception pe)
        {
        	//no style data present
        }
        // Placed after the catch, so the array is still released when a read throws an Exception.
        a.recycle();
        
        // init runs last so that subclasses see the values read above.
        init();
    }
    
    //===========================================================================================
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    //===========================================================================================
    {
        super.onLayout(changed, left, top, right, bottom);
        
        //scale unit vertices to the view size, y axis flipped
        int w = right - left;
        int h = bottom - top;
        // The loop is bounded by vertices.length, so init must size vertices to match vertex_data.
        int vertcount = vertices.length / 2;
        for( int i = 0; i < vertcount; ++i )
        {
            // Example: in a 200 by 100 view, the unit point (0.25, 0.93301) becomes (50, 6.699); y
            // is flipped because view y grows downward while unit y grows upward.
            vertices[2*i]   = w * vertex_data[2*i];
            vertices[2*i+1] = h * (1.0f - vertex_data[2*i+1]);
        }
        
        // New bitmaps at the current size are made on every layout pass, and both states are
        // rendered here once, so onDraw only has to copy a bitmap.
        defaultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pressedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);        
        
        drawLayout(defaultBitmap, false);
        drawLayout(pressedBitmap, true);
    }
    
    //===========================================================================================
    @Override public boolean onTouchEvent(MotionEvent event)
    //===========================================================================================
    {
        int     eventAction = 0;
        
        // The base handler's result is ignored; returning true below keeps this view receiving the
        // rest of the gesture.
        super.onTouchEvent( event);
        eventAction = event.getAction();
        
        // Only DOWN, UP and CANCEL change the state. MOVE leaves it as it is.
        switch( eventAction )
        {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pressedState = false;
            break;
        case MotionEvent.ACTION_DOWN:
            pressedState = true;
            break;
        }
        // Redraws after every event, including moves that leave the state unchanged.
        invalidate();
        
        return true;
    }
    
    /**
     * Reports this view's own touch flag, not the framework's pressed state.
     */
    @Override public boolean isPressed() { return pressedState; }
    
    //===========================================================================================
    @Override protected void onDraw(Canvas canvas)
    //===========================================================================================
    {
        // Both bitmaps exist only after onLayout has run.
        currentStateBitmap = defaultBitmap;
       if( true==pressedState ) 
            currentStateBitmap = pressedBitmap;
        
        canvas.drawBitmap(currentStateBitmap, 0, 0, null);
    }
    
    //===========================================================================================
    @Override public void setBackgroundColor(int color)
    //===========================================================================================
    {
        // Only stores the color; FireButton and ShieldButton paint it into the bitmaps in
        // drawLayout, so a new color shows after the next layout, and their init resets it to
        // transparent.
        bgColor = color;
    }
    
    //===========================================================================================
    protected void drawLineSegments(Canvas canvas,
                                  				int currIndex,
                                  				int maxIndex)
    //===========================================================================================
    {
    	// Indexes count floats, two per vertex, and maxIndex is exclusive. The first lineTo
    	// repeats the moveTo point and the path stays open. Example: 12 to 22 joins the vertices
    	// at 12, 14, 16, 18 and 20 with four segments.
    	this.path.reset();
        this.path.moveTo(this.vertices[currIndex], this.vertices[currIndex+1]);
        
        while (currIndex < maxIndex)
        {
            this.path.lineTo(this.vertices[currIndex], this.vertices[currIndex+1]);
            currIndex += 2;
        }
        
        canvas.drawPath(path, paint);
    }
    
    //===========================================================================================
    protected void drawVertexPoly(Canvas canvas, 
                                int firstVert, 
                                int lastVert)
    //===========================================================================================
    {
    	int currIndex = 0;
    	this.path.reset();
        // Like drawLineSegments, but the path is closed back to the first vertex; 0 to 12 visits
        // six vertices and joins them into a six-sided shape.
        this.path.moveTo(this.vertices[firstVert], this.vertices[firstVert + 1]);
        currIndex = firstVert;
        
        while (currIndex < lastVert)
        {
            this.path.lineTo(this.vertices[currIndex], this.vertices[currIndex+1]);
            currIndex += 2;
        }
        
        this.path.lineTo(vertices[firstVert], vertices[firstVert+1]);
        
        canvas.drawPath(path, paint);
    }
    
    
    //===========================================================================================
    protected void drawQuadPoly( Canvas canvas, 
                                 int firstVert )
    //===========================================================================================
    {
        int currIndex = 0;
    	this.path.reset();
        // Always reads exactly four vertices, at indexes firstVert to firstVert+7, and closes the
        // quad; the loop starts one vertex later than in drawVertexPoly, so no point is repeated.
        this.path.moveTo(this.vertices[firstVert], this.vertices[firstVert + 1]);
        currIndex = firstVert + 2;
        
        while (currIndex < firstVert + 8)
        {
            this.path.lineTo(this.vertices[currIndex], this.vertices[currIndex+1]);
            currIndex += 2;
        }
        
        this.path.lineTo(vertices[firstVert], vertices[firstVert+1]);
        
        canvas.drawPath(path, paint);
    }
    
}
