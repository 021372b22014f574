/*
 * Square fire control drawn as a six-sided tile with four curved glyph strokes, each paired with a
 * short straight line. init points the inherited vertex pipeline at the static VERTEX_DATA.
 * onMeasure makes the view square at a fixed fraction of the screen height, which is given through
 * setScreenSize. drawLayout paints the tile fill and then the glyph strokes, using the pressed
 * colors when rendering the pressed bitmap. While the button is held, getMessage returns FIRE_1;
 * otherwise it returns NO_ACTION.
 */
package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

//
//  FireButton - draws control button with default and pressed visible states
//
public class FireButton extends CustomUIButton
{
    //messages returned for this button's function
    public static final int FIRE_1               = 0x00000010;

    //button size as a fraction of the screen height
    static private final float BUTTONHEIGHT_PERCENT = 0.24306f;

    // screen height used to size the button
    private static int SCREEN_HEIGHT = 0;
    /**
     * Shared by every FireButton; until it is called the height is 0, so onMeasure gives a view of
     * zero size.
     */
    static public void setScreenSize(int h)
    {
        FireButton.SCREEN_HEIGHT = h;
    }
 
    //raw vertex data for the button, specified in 0 -> 1 units (x,y)
    private static final float[] VERTEX_DATA =
    {
        //tile outline (0,12)
         1.00000f,  0.50000f, 
         0.75000f,  0.93301f, 
         0.25000f,  0.93301f, 
         0.00000f,  0.50000f, 
         0.25000f,  0.06699f, 
         0.75000f,  0.06699f, 
        //glyph lines (12,68)
         0.79631f,  0.54694f, 
         0.76730f,  0.63620f, 
         0.71213f,  0.71213f, 
         0.63620f,  0.76730f, 
         0.54694f,  0.79631f, 
         0.58823f,  0.58823f, 
         0.77577f,  0.77577f, 
         0.45306f,  0.79631f, 
         0.36380f,  0.76730f, 
         0.28787f,  0.71213f, 
         0.23270f,  0.63620f, 
         0.20369f,  0.54694f, 
         0.41177f,  0.58823f, 
         0.22423f,  0.77577f, 
         0.20369f,  0.45306f, 
         0.23270f,  0.36380f, 
         0.28787f,  0.28787f, 
         0.36380f,  0.23270f, 
         0.45306f,  0.20369f, 
         0.41177f,  0.41177f, 
         0.22423f,  0.22423f, 
         0.54694f,  0.20369f, 
         0.63620f,  0.23270f, 
         0.71213f,  0.28787f, 
         0.76730f,  0.36380f, 
         0.79631f,  0.45306f, 
         0.58823f,  0.41177f, 
         0.77577f,  0.22423f
    };
    
    //===========================================================================================
    public FireButton(Context context)
    //===========================================================================================
    {
        super(context);
    }
    
    //===========================================================================================
    public FireButton(Context context, AttributeSet attrs)
    //===========================================================================================
    {
        super(context, attrs);
    }
    
    //===========================================================================================
    public void init()
    //===========================================================================================
    {
        
        // Runs inside the superclass constructor; when an AttributeSet was given the style values
        // are already read, so tileColor here is the styled value.
        this.pressedState = false;

        this.bgColor      = 0x00000000;
        
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor( this.tileColor );
        
        // One path is reused by every draw helper call, and each call resets it.
        this.path = new Path();
        
        //the default vertex data is specified in unity 1,0 coords
        this.vertex_data = VERTEX_DATA;
        
        //vertices are scaled to the view's w,h on layout
        this.vertices = new float[vertex_data.length];
    }
    
    //===========================================================================================
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    //===========================================================================================
    {
        int newsize;
        
        // Adding MeasureSpec.EXACTLY to the size forms an exact measure spec. The same spec is
        // passed for width and height, so the view is square whatever the parent asks. Example: a
        // screen height of 720 gives 720 * 0.24306 = 175.0032, truncated to a 175 by 175 view.
        newsize = (int) (FireButton.SCREEN_HEIGHT * BUTTONHEIGHT_PERCENT) + MeasureSpec.EXACTLY;
        super.onMeasure(newsize, newsize);
    }
    
    
    //===========================================================================================
    public int getMessage()
    //===========================================================================================
    {
        // Reads the touch flag at the moment of the call.
        return this.pressedState ? FireButton.FIRE_1 : CustomUIButton.NO_ACTION;
    }
    
    //===========================================================================================
    private static final int firstTile        =  0;
    /**
     * Float indexes into vertices, two per vertex: indexes 0 to 11 hold the six tile corners.
     */
    private static final int lastTile         = 12;
    
    @Override protected void drawLayout(Bitmap bmap, boolean pressed)
    //===========================================================================================
    {
        Canvas canvas = new Canvas(bmap);
        canvas.drawColor(bgColor);
        
        //TILE COLOR
        this.paint.setColor(this.tileColor);
        if (pressed)
        {
            this.paint.setColor(this.tilePressedColor);
        }
        this.paint.setStyle(Paint.Style.FILL);
        // The fill is drawn first so the glyph strokes drawn next lie on top of it.
        drawVertexPoly(canvas, firstTile, lastTile);
        
        //GLYPH LINES COLOR
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.glyphColor);
        // The stroke width is set only after the tile fill, which does not use it.
        this.paint.setStrokeWidth(this.glyphStrokeWidth);
        if (pressed)
        {
            this.paint.setColor(this.glyphColorPressed);
        }
        // The glyph area from index 12 to 67 holds four groups of seven vertices, 14 floats each,
        // so x takes 12, 26, 40 and 54. In each group the first five vertices form an arc (x to
        // x+10) and the last two a single line (x+10 to x+14). For x=12 the arc runs from
        // (0.79631, 0.54694) to (0.54694, 0.79631), and the line runs from (0.58823, 0.58823) to
        // (0.77577, 0.77577).
        for (int i = 0, x = 12; i < 4; i++, x += 14)
        {
            drawLineSegments(canvas, x, x+10);
            drawLineSegments(canvas, x+10, x+14);
        }        

    }
    
}
