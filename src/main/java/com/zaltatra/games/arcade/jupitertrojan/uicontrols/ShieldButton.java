/*
 * Shield control drawn in four layers from one vertex table: a six-sided tile, a shield outline,
 * four sunburst quads and eight small stud quads. It uses the same pipeline as FireButton. init
 * points the inherited vertex arrays at VERTEX_DATA and copies the glyph color into the three
 * emblem colors. onMeasure sizes the view as a square from the screen height. drawLayout renders
 * the layers in order for the normal and the pressed bitmap. The tile is always filled; the three
 * emblem layers are outlined in the normal state and filled with separate fixed colors when
 * pressed. getMessage returns SHIELD while the button is held.
 */
package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

//
//  ShieldButton - draws control button with default and pressed visible states
//
public class ShieldButton extends CustomUIButton
{
    //messages returned for this button's function
    public static final int SHIELD               = 0x00000100;

    //button size as a fraction of the screen height, as for FireButton
    static private final float BUTTONHEIGHT_PERCENT = 0.24306f;

    // screen height used to size the button
    private static int SCREEN_HEIGHT = 0;

    /**
     * Must be called before the first measure, as with FireButton.setScreenSize.
     */
    static public void setScreenSize(int h)
    {
        // Kept apart from FireButton's value, so each class needs its own call.
        ShieldButton.SCREEN_HEIGHT = h;
    }
    
    //raw vertex data for the button, specified in 0 -> 1 units (x,y)
    private static final float[] VERTEX_DATA =
    {
      //tile outline (0,12)
         1.00000f, 0.50000f, 
         0.75000f,  0.93301f, 
         0.25000f,  0.93301f, 
         0.00000f,  0.50000f, 
         0.25000f,  0.06699f, 
         0.75000f,  0.06699f, 
      //shield emblem (12,68)
         0.50000f, 0.85001f, 
         0.57001f, 0.84500f, 
         0.64999f, 0.82001f, 
         0.72501f, 0.76250f, 
         0.77499f, 0.70000f, 
         0.80000f, 0.57500f, 
         0.76250f, 0.55000f, 
         0.72501f, 0.50000f, 
         0.76250f, 0.45000f, 
         0.80000f, 0.42500f, 
         0.77499f, 0.30000f, 
         0.72501f, 0.23750f, 
         0.64999f, 0.18001f, 
         0.57001f, 0.15500f, 
         0.50000f, 0.14999f, 
         0.43001f, 0.15500f, 
         0.35001f, 0.18001f, 
         0.27499f, 0.23750f, 
         0.22501f, 0.30000f, 
         0.20000f, 0.42500f, 
         0.23750f, 0.45000f, 
         0.27499f, 0.50000f, 
         0.23750f, 0.55000f, 
         0.20000f, 0.57500f, 
         0.22501f, 0.70000f, 
         0.27499f, 0.76250f, 
         0.35001f, 0.82001f, 
         0.43001f, 0.84500f, 
      //sunburst quads (68,100)
         0.50000f, 0.80000f, 
         0.47501f, 0.50000f, 
         0.50000f, 0.20000f, 
         0.52499f, 0.50000f, 
         0.69524f, 0.72778f, 
         0.48102f, 0.51627f, 
         0.30476f, 0.27222f, 
         0.51898f, 0.48373f, 
         0.69524f, 0.27222f, 
         0.51898f, 0.51627f, 
         0.30476f, 0.72778f, 
         0.48102f, 0.48373f, 
         0.70000f, 0.50000f, 
         0.50000f, 0.52499f, 
         0.30000f, 0.50000f, 
         0.50000f, 0.47501f, 
      //stud quads (100,164)
         0.72501f, 0.60001f, 
         0.70000f, 0.62500f, 
         0.67500f, 0.60001f, 
         0.70000f, 0.57500f, 
         0.61250f, 0.72501f, 
         0.58749f, 0.75000f, 
         0.56250f, 0.72501f, 
         0.58749f, 0.70000f, 
         0.43750f, 0.72501f, 
         0.41251f, 0.75000f, 
         0.38750f, 0.72501f, 
         0.41251f, 0.70000f, 
         0.32500f, 0.60001f, 
         0.30000f, 0.62500f, 
         0.27499f, 0.60001f, 
         0.30000f, 0.57500f, 
         0.32500f, 0.39999f, 
         0.30000f, 0.42500f, 
         0.27499f, 0.39999f, 
         0.30000f, 0.37500f, 
         0.43750f, 0.27499f, 
         0.41251f, 0.30000f, 
         0.38750f, 0.27499f, 
         0.41251f, 0.25000f, 
         0.61250f, 0.27499f, 
         0.58749f, 0.30000f, 
         0.56250f, 0.27499f, 
         0.58749f, 0.25000f, 
         0.72501f, 0.39999f, 
         0.70000f, 0.42500f, 
         0.67500f, 0.39999f, 
         0.70000f, 0.37500f
    };
    //shield fill color
    private int shieldColor;
    /**
     * The pressed colors of all three emblem layers are fixed in init and are not read from the
     * style attributes.
     */
    private int shieldColorPressed;

    //sunburst colors
    private int sunburstColor;
    private int sunburstPressedColor;

    //tiny buttons
    private int studColor;
    private int studPressedColor;

    
    
    //===========================================================================================
    public ShieldButton(Context context)
    //===========================================================================================
    {
        // With no attributes, init copies a zero glyph color into the three normal-state emblem
        // colors.
        super(context);
    }
    
    //===========================================================================================
    public ShieldButton(Context context, AttributeSet attrs)
    //===========================================================================================
    {
        super(context, attrs);
    }
    
    //===========================================================================================
    public void init()
    //===========================================================================================
    {
        
        // Called from the superclass constructor.
        this.pressedState = false;

        this.bgColor      = 0x00000000;
        
        // Copied only once, so the normal-state emblem colors follow the glyph color read at
        // construction; later changes to glyphColor do not reach them.
        this.shieldColor  = this.glyphColor;
        this.shieldColorPressed  = 0xff8888aa;

        this.sunburstColor = this.glyphColor;
        this.sunburstPressedColor = 0xff884444;

        this.studColor     = this.glyphColor;
        this.studPressedColor     = 0xff884488;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor( this.tileColor );
        
        this.path = new Path();
        
        //the default vertex data is specified in unity 1,0 coords
        this.vertex_data = VERTEX_DATA;
        
        // 164 floats, or 82 vertices, refilled on each layout pass.
        this.vertices = new float[vertex_data.length];
    }
    
    
    //===========================================================================================
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    //===========================================================================================
    {
        // Same sizing as FireButton: adding MeasureSpec.EXACTLY builds an exact spec that is used
        // for both sides. Example: a screen height of 1080 gives 1080 * 0.24306 = 262.5048, so the
        // view is 262 by 262.
        int newsize = (int) (ShieldButton.SCREEN_HEIGHT * BUTTONHEIGHT_PERCENT) + MeasureSpec.EXACTLY;
        super.onMeasure(newsize, newsize);
    }

    //===========================================================================================
    public int getMessage()
    //===========================================================================================
    {
        // Reads the touch flag at the moment of the call.
        return this.pressedState ? ShieldButton.SHIELD : CustomUIButton.NO_ACTION;
    }
    
    //===========================================================================================
    private static final int firstTile        =  0;
    /**
     * Float indexes into vertices: the tile is 0 to 11 (six vertices), the shield 12 to 67 (28
     * vertices), the sunburst quads start at 68 and the stud quads at 100. The quad groups have no
     * end constant because drawQuadPoly always reads four vertices.
     */
    private static final int lastTile         = 12;
    private static final int firstShield      = 12;
    private static final int lastShield       = 68;
    private static final int firstSunburst    = 68;
    private static final int firstStud        =100;


    //===========================================================================================
    @Override protected void drawLayout(Bitmap bmap, boolean pressed)
    //===========================================================================================
    {
        Canvas canvas = new Canvas(bmap);
        canvas.drawColor(this.bgColor);
        
        //TILE COLOR
        this.paint.setColor(this.tileColor);
        if (pressed)
            this.paint.setColor(this.tilePressedColor);
        this.paint.setStyle(Paint.Style.FILL);
        // The tile is filled in both states; only its color changes.
        drawVertexPoly(canvas, firstTile, lastTile);
        
        //SHIELD COLOR
        this.paint.setColor(this.shieldColor);
        // Each layer sets color, style and stroke again, because the paint is shared and the
        // previous layer left its own settings on it.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.glyphStrokeWidth);
        if (pressed)
        {
            this.paint.setColor(this.shieldColorPressed);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // Drawn after the tile so it lies on top; when pressed the 28-vertex outline is filled,
        // otherwise it is stroked.
        drawVertexPoly(canvas, firstShield, lastShield);
        
        //SUNBURST COLOR
        this.paint.setColor(this.sunburstColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.glyphStrokeWidth);
        if (pressed)
        {
            this.paint.setColor(this.sunburstPressedColor);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // Four quads of 8 floats each: vert takes 68, 76, 84 and 92, ending at index 99. For vert
        // 68 the quad is (0.5, 0.8), (0.47501, 0.5), (0.5, 0.2), (0.52499, 0.5), a thin vertical
        // spike through the center.
        for (int i = 0, vert = firstSunburst; i < 4; i++, vert += 8)
        {
            drawQuadPoly(canvas, vert);
        }
        
        //TINY BUTTONS COLOR
        this.paint.setColor(this.studColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.glyphStrokeWidth);
        if (pressed)
        {
            this.paint.setColor(this.studPressedColor);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // Eight quads starting at 100, 108, and so on up to 156; the last one ends at index 163,
        // the end of the table. They are drawn last, so the studs lie above the shield and the
        // sunburst.
        for (int i = 0, vert = firstStud; i < 8; i++, vert += 8)
        {
            drawQuadPoly(canvas, vert);
        }        
    }
    
}
