/*
 * Mini-map view that draws a level frame plus points for the player, the rocks and the aliens, all
 * from positions in 0 to 1 level units. onLayout records the view size. updateDrawOffsets then
 * fits a frame of the level's aspect ratio inside it, shrinking width and height to the fitted
 * size and shifting portrait maps by offsetX. setPlayerData converts its data to pixels straight
 * away and calls invalidate. setRockData and setAlienData keep the raw arrays, whose last element
 * is the point count, and onDraw scales them on each draw. Because every conversion uses the
 * fitted width and height, data given before layout or before setAspect uses whatever size was
 * current then.
 */
package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatra.games.arcade.xirusblasters.R;

//
//  Radar Map - Displays background mini-map indicating level dimensions,
//     currently viewable region within level boundaries, and the position of objects in game
//
public class RadarMap extends View
{

    /**
     * After updateDrawOffsets these hold the fitted map size, not the view size; onLayout first
     * resets them to the view size.
     */
    private int         width;
    private int         height;
    /**
     * Level width divided by height; it is 0 until setAspect is called.
     */
    private float       aspectRatio;
    /**
     * Horizontal pixel shift of the map, nonzero only for aspect ratios up to 1.
     */
    private int         offsetX;
    private Rect        mapFrame;
    private Paint       paint;
    private int         bgColor;
    /**
     * Player position already in map pixels but without offsetX, which onDraw adds.
     */
    private PointF      playerPos;
    /**
     * Pairs of unit x,y coordinates followed by the count as the last element.
     */
    private float[]     rockData;
    private int         rockCount;
    private float[]     alienData;
    private int         alienCount;

    /**
     * Stored in view pixels with offsetX already included.
     */
    private RectF       viewFrame;      //currently viewed region
    
    //mini-map colors
    private int         frameColor;
    private int         rockColor;
    private int         playerColor;
    private int         alienColor;
    
    /**
     * Point size for rocks; the player point is drawn one pixel wider.
     */
    private float       strokeWidth;
    private boolean     drawViewframe;
    private boolean     drawPlayer;
    
    //===========================================================================================
    public RadarMap(Context context)
    //===========================================================================================
    {
        // strokeWidth stays 0 on this path, so init gives the paint a zero stroke width.
        super(context);
        // Default colors for a map made without attributes; the XML constructor reads its own.
        this.rockColor = 0xff00aa00;
        this.playerColor = 0xff0088ff;
        init();
    }
    
    //===========================================================================================
    public RadarMap(Context context, AttributeSet attrs)
    //===========================================================================================
    {
        super(context, attrs);
        
        // These values are read before init, which applies strokeWidth to the paint.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZaltaTraStyle, 0, 0);
        try
        {
            this.rockColor = a.getColor(R.styleable.ZaltaTraStyle_rockColor, 0xff000088);
            this.playerColor = a.getColor(R.styleable.ZaltaTraStyle_playerColor, 0xff0088ff);
            this.strokeWidth = a.getDimension(R.styleable.ZaltaTraStyle_mapPointSize, 1.5f);
        }
        catch(Exception pe)
        {
            //no style data present
        }
        a.recycle();
        
        // init keeps the rockColor and playerColor read above.
        init();
    }
    
    public void setAspect(float aspectW, float aspectH)
    {
        // This is float division, so an aspectH of 0 gives infinity or NaN instead of throwing.
        // Fitting starts from the current width and height fields, and only onLayout restores them
        // to the full view size. Example: in a 200 by 200 view, setAspect(2, 1) gives height 100;
        // a later setAspect(0.5, 1) then gives width 50 and offsetX 150.
        this.aspectRatio = aspectW / aspectH;
        
        updateDrawOffsets();
    }
    
    //===========================================================================================
    public void init()
    //===========================================================================================
    {
        this.bgColor = 0x00000000;
        // frameColor also outlines the view frame rectangle; alienColor is fixed and has no style
        // attribute.
        this.frameColor = 0x88888888;
        
        this.alienColor = 0xffff0000;
        
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        
        this.mapFrame = new Rect();
        this.viewFrame = new RectF();
        this.playerPos = new PointF();
        this.drawViewframe = false;
        // The player is shown and the view frame hidden until setPlayerData says otherwise.
        this.drawPlayer = true;
        
    }
    
    //===========================================================================================
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    //===========================================================================================
    {
        super.onLayout(changed, left, top, right, bottom);
        
        width  = right - left;
        height = bottom - top;
        
        // Refits the frame to the new size using the current aspect ratio.
        updateDrawOffsets();       
    }
    
    /**
     * Fits the map to aspectRatio inside the view. For example, with aspect 2 and width 200,
     * height becomes 100. With aspect 0.5 and a view 200 wide and 200 high, width becomes 100 and
     * offsetX becomes 100.
     */
    private void updateDrawOffsets()
    {
        // Reset on each call, so a landscape fit that follows a portrait one starts at the left
        // edge.
        this.offsetX = 0;
        
        // An aspect of exactly 1 takes the portrait branch, so width equals height. Landscape maps
        // keep the full width, start at the top edge and leave empty space below. Until setAspect
        // runs, aspectRatio is 0, and the portrait branch gives a zero width placed at the right
        // edge.
        if( this.aspectRatio > 1.0f )
        {
            //horizontal aspect display
            this.height = (int)(this.width / this.aspectRatio);
        }
        else
        {
            //portrait aspect display 
            this.width = (int)(this.height * this.aspectRatio);
            // The shift is the view width minus the fitted width, so the map sits at the right
            // edge of the view.
            this.offsetX = ( getWidth() - this.width );
            
        }
        // mapFrame is in view pixels: offsetX to offsetX+width across, and 0 to height down.
        this.mapFrame.set(this.offsetX, 0, this.width + this.offsetX, this.height);
    }
    
    //===========================================================================================
    @Override protected void onDraw(Canvas canvas)
    //===========================================================================================
    {
        //clear the canvas
        canvas.drawColor(this.bgColor);
        
        //draw the level frame
        this.paint.setColor(this.frameColor);
        // The paint style is always STROKE, so rectangles are drawn as outlines and drawPoint
        // takes its size from the stroke width.
        canvas.drawRect(this.mapFrame, this.paint);
        
        //draw the currently viewed region
        if( true == this.drawViewframe )
        {
            // The view frame uses frameColor with a 1-pixel stroke; the point stroke width is then
            // put back for the later steps.
            this.paint.setStrokeWidth(1.0f);
            canvas.drawRect(this.viewFrame, this.paint);
            this.paint.setStrokeWidth(this.strokeWidth);            
        }
        
        //draw player position
        if( true == this.drawPlayer )
        {
            this.paint.setColor(this.playerColor);
            this.paint.setStrokeWidth(this.strokeWidth + 1.0f);
            // playerPos was scaled in setPlayerData, so only offsetX is added here.
            canvas.drawPoint( this.playerPos.x + this.offsetX, this.playerPos.y, this.paint );
        }

        //draw rock positions
        if( null != this.rockData )
        {
            this.paint.setColor(this.rockColor);
            this.paint.setStrokeWidth(this.strokeWidth);
            for( int f=0; f <rockCount; ++f )
            {
                // Unit coordinates are scaled on every draw, with y flipped; with width 200,
                // height 100 and offsetX 0, a rock at (0.25, 0.8) lands at (50, 20). Only the
                // first rockCount pairs are drawn.
                canvas.drawPoint( this.rockData[2*f]*width+offsetX, (1.0f - this.rockData[2*f+1])*height, this.paint );
            }
        }

        //draw alien positions
        if( null != this.alienData )
        {
            // Alien points use whatever stroke width the earlier steps left: strokeWidth after the
            // rocks, or strokeWidth + 1 after the player when there is no rock data.
            this.paint.setColor(this.alienColor);
            for( int f=0; f <alienCount; ++f )
            {
                canvas.drawPoint( this.alienData[2*f]*width+offsetX, (1.0f - this.alienData[2*f+1])*height, this.paint );
            }
        }
        
        
    }

    public void setPointSize( float ptsize )
    {
        // Takes effect at the next onDraw; it does not call invalidate.
        this.strokeWidth = ptsize;
    }
    
    //===========================================================================================
    public void setPlayerData( float[] vdata )
    //===========================================================================================
    {
        // vdata[0] and vdata[1] are the player's unit position, and vdata[2] > 0 shows the player.
        // vdata[3] > 0 shows the view frame, whose unit left, top, right and bottom edges are
        // vdata[4] to vdata[7]. At least four elements are read, and eight when vdata[3] is
        // positive. Top uses 1 - vdata[5], so vdata[5] is the frame's upper edge in level units.
        // Data given before onLayout is scaled by a zero size.
        this.playerPos.set( vdata[0]*width, (1.0f-vdata[1])*height );
        this.drawPlayer = false;
        if( vdata[2] > 0.0f )
            this.drawPlayer = true;
        
        this.drawViewframe = false;
        if( vdata[3] > 0.0f )
        {
            this.drawViewframe = true;
            this.viewFrame.left = vdata[4]*width+offsetX;
            this.viewFrame.top = (1.0f-vdata[5])*height;
            this.viewFrame.right = vdata[6]*width+offsetX;
            this.viewFrame.bottom = (1.0f-vdata[7])*height;
        }
        
        invalidate();
    }
    
    //===========================================================================================
    public void setRockData( float[] rdata )
    //===========================================================================================
    {
        // The last element holds the pair count and is cast to int; rdata must not be null, unlike
        // the array given to setAlienData. Example: {0.1, 0.2, 0.5, 0.5, 2} gives two rocks. The
        // array is kept by reference and invalidate is not called, so changes show on the next
        // draw.
        this.rockCount = (int) rdata[ rdata.length-1 ];
        this.rockData = rdata;
    }
    
    //===========================================================================================
    public void setAlienData( float[] adata )
    //===========================================================================================
    {
        this.alienData = adata;
        
        // A null array clears the aliens: alienCount becomes 0 and onDraw skips the alien step.
        this.alienCount = 0;
        if( this.alienData != null )
            this.alienCount = (int) adata[ adata.length-1 ];
    }
    
    //===========================================================================================
    private void translateFrame( RectF[] frame, float x, float y )
    //===========================================================================================
    {
        frame[0].left   = this.viewFrame.left   + x;
        frame[0].right  = this.viewFrame.right  + x;
        frame[0].top    = this.viewFrame.top    + y;
        frame[0].bottom = this.viewFrame.bottom + y;
    }
    
    
}
