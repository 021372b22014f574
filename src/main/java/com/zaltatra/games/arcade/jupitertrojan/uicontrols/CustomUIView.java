/*
 * Base view with the same vertex and two-bitmap drawing model as CustomUIButton, but without its
 * layout and touch work. The constructors read the style colors and then call the subclass init,
 * and onDraw copies defaultBitmap or pressedBitmap according to pressedState. Here onLayout
 * neither scales vertex_data into vertices nor creates the bitmaps, and onTouchEvent never changes
 * pressedState. A subclass therefore has to fill vertices, create both bitmaps and set
 * pressedState before onDraw and the draw helpers can work. The helpers share path and paint and
 * take float indexes, two per vertex.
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
//  Custom UI View - abstract class
//  Supports multiple vertex polys with vertex coords given in 0 -> 1 units
//
public abstract class CustomUIView extends View
{
    public static final int NO_ACTION              = 0;

    protected Bitmap defaultBitmap;
    protected Bitmap pressedBitmap;
    protected Bitmap disableBitmap;
    protected Bitmap currentStateBitmap;
    
    protected int bgColor;
    /**
     * Never written by this class; only a subclass changes it.
     */
    protected boolean pressedState;
    protected Paint paint;
    protected Path path;
    
    //default vertex data, scaled by the (w,h) current view size
    protected float[] vertex_data;  // vertex coords in 0 -> 1 units
    protected float[] vertices;     // vertex coords in view space
    
    //vars used for controllable settings
    protected int tileColor;
    protected int tilePressedColor;
    protected int glyphColor;
    protected int glyphColorPressed;
    protected float glyphStrokeWidth;
    
    /**
     * Called from both constructors after super; in the attribute constructor it runs after the
     * style values are read.
     */
    public abstract void init();
    public abstract int getMessage();
    /**
     * Never called by this class; a subclass decides when to render its bitmaps through it.
     */
    protected abstract void drawLayout(Bitmap bmap, boolean pressed);
    
    //===========================================================================================
    public CustomUIView(Context context)
    //===========================================================================================
    {
        // With no attributes, init sees zero colors and a zero stroke width.
        super(context);
        init();
    }
    
    //===========================================================================================
    public CustomUIView(Context context, AttributeSet attrs)
    //===========================================================================================
    {
        super(context, attrs);
        
        // Missing attributes fall back to the given defaults; if an Exception is thrown, the
        // remaining fields stay at zero and recycle still runs after the catch.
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
        a.recycle();
        
        init();
    }
    
    //===========================================================================================
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    //===========================================================================================
    {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    //===========================================================================================
    @Override public boolean onTouchEvent(MotionEvent event)
    //===========================================================================================
    {
        // pressedState is not touched here, so the drawn bitmap stays the same unless a subclass
        // sets the flag.
        return super.onTouchEvent( event);
    }
    
    @Override public boolean isPressed() { return pressedState; }
    
    //===========================================================================================
    @Override protected void onDraw(Canvas canvas)
    //===========================================================================================
    {
        // A subclass must set both bitmap fields before the first draw.
        currentStateBitmap = defaultBitmap;
       if( true==pressedState ) 
            currentStateBitmap = pressedBitmap;
        
        canvas.drawBitmap(currentStateBitmap, 0, 0, null);
    }
    
    //===========================================================================================
    @Override public void setBackgroundColor(int color)
    //===========================================================================================
    {
        // Only stores the color for subclasses to paint; the view's own background is left
        // unchanged.
        bgColor = color;
    }
    
    //===========================================================================================
    protected void drawLineSegments(Canvas canvas,
                                    int currIndex,
                                    int maxIndex)
    //===========================================================================================
    {
        // Draws an open polyline over the float indexes from currIndex up to, but not including,
        // maxIndex, and the first lineTo lands on the start point. Example: 0 to 6 draws the
        // vertices at 0, 2 and 4 as two segments.
        path.reset();
        path.moveTo(vertices[currIndex], vertices[currIndex+1]);
        
        while (currIndex < maxIndex)
        {
            path.lineTo(vertices[currIndex], vertices[currIndex+1]);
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
        path.reset();
        // Draws a closed polygon from firstVert to lastVert (exclusive), with a final line back to
        // the start; 12 to 20 gives four vertices.
        path.moveTo(vertices[firstVert], vertices[firstVert + 1]);
        currIndex = firstVert;
        
        while (currIndex < lastVert)
        {
            path.lineTo(vertices[currIndex], vertices[currIndex+1]);
            currIndex += 2;
        }
        
        path.lineTo(vertices[firstVert], vertices[firstVert+1]);
        
        canvas.drawPath(path, paint);
    }
    
    //===========================================================================================
    protected void drawQuadPoly( Canvas canvas, 
                                 int firstVert )
    //===========================================================================================
    {
        int currIndex = 0;
        path.reset();
        // Fixed at four vertices: it starts at firstVert, draws lines to firstVert+2, +4 and +6,
        // then returns to the start.
        path.moveTo(vertices[firstVert], vertices[firstVert + 1]);
        currIndex = firstVert + 2;
        
        while (currIndex < firstVert + 8)
        {
            path.lineTo(vertices[currIndex], vertices[currIndex+1]);
            currIndex += 2;
        }
        
        path.lineTo(vertices[firstVert], vertices[firstVert+1]);
        
        canvas.drawPath(path, paint);
    }
}
