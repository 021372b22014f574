package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatra.games.arcade.xirusblasters.R;

/**
 *==================================================================================*
 * @TRACKPAD																	   *
 *==================================================================================*
 * 																				   *
 * TRACKPAD CLASS																   *
 *
 */
public class Trackpad extends View
{
	// THE VERTEX DATA TEMPLATE
	private static final float[] VERTEX_DATA = 
	{
		// thrust tile
		+0.50000f, +1.00000f,
		+0.74375f, +0.75625f,
		+0.53750f, +0.55000f,
		+0.46249f, +0.55000f,
		+0.25626f, +0.75625f,
		// turn tile
	    +0.00000f, +0.50000f,
	    +0.24375f, +0.74375f,
	    +0.45000f, +0.53750f,
	    +0.45000f, +0.46249f,
	    +0.24375f, +0.25626f,
	    // turn tile
	    +1.00000f, +0.50000f,
	    +0.75625f, +0.25626f,
	    +0.55000f, +0.46249f,
	    +0.55000f, +0.53750f,
	    +0.75625f, +0.74375f,
	    // outlined tile
	    +0.50000f, +0.00000f,
	    +0.25626f, +0.24375f,
	    +0.46249f, +0.45000f,
	    +0.53750f, +0.45000f,
	    +0.74375f, +0.24375f,
	    // arrow glyphs
		+0.40000f, +0.70000f,
		+0.50000f, +0.90000f,
		+0.60001f, +0.70000f,
		+0.25000f, +0.35001f,
		+0.35001f, +0.50000f,
		+0.25000f, +0.65000f,
		+0.15000f, +0.50000f,
		+0.20000f, +0.42500f,
		+0.25000f, +0.50000f,
		+0.75000f, +0.35001f,
		+0.65000f, +0.50000f,
		+0.75000f, +0.65000f,
		+0.85001f, +0.50000f,
		+0.80000f, +0.42500f,
		+0.75000f, +0.50000f,
		+0.40000f, +0.30000f,
		+0.50000f, +0.10000f,
		+0.60000f, +0.30000f,
		// corners
		+0.66876f, +0.85626f,
		+0.83282f, +0.83282f,
		+0.85626f, +0.66876f,
		+0.85626f, +0.33124f,
		+0.83282f, +0.16718f,
		+0.66876f, +0.14374f,
		+0.33124f, +0.14374f,
		+0.16718f, +0.16718f,
		+0.14374f, +0.33124f,
		+0.14374f, +0.66876f,
		+0.16718f, +0.83282f,
		+0.33124f, +0.85626f
	
	};
	
	
	// the bitmask constants for identifying the message parts
	public static final int NO_ACTION 		= 0;		// send no data
	/**
	 * Movement bits fit in the low four bits (ACTION_MASK), so callers can combine a turn and a
	 * thrust by OR.
	 */
	public static final int TURN_LEFT 		= 1;		// rotate ccw
	public static final int TURN_RIGHT	 	= 2;		// rotate cw
	public static final int THRUST			= 4;		// forward thrust
	public static final int THRUST_BACK		= 8;		// back thrust
	public static final int ACTION_MASK		= 0x000F;	// the mask for extracting the movement commands only	
	

	private Paint paint;
	private int width;
	private int height;
	private Path path;
	private int bgColor;
	private int arcColor;
	private int dotColor;
	private int thrustTileColor;
	private int turnTileColor;
	private boolean drawTouch;
	private float touchR;
	private PointF touchPos;
	private PointF homePos;
	private int message;
	private RectF arcRect;
	
	private float halfWidth;
	private float quaterWidth;
	private float threeQuaterWidth;
	private float halfHeight;
	
	private float leftTouchBound;
	private float rightTouchBound;
	
	private float xMax;
	private float yMax;
	
	private float[] vertices;
	private Bitmap bgBitmap;
	private int glyphColor;
	private float glyphStrokeWidth;
	
	/**
	*==============================================================================*
	* @CONSTRUCTOR																   *
	*==============================================================================*
	* 																			   *
	* @INPUT 																	   *
	*		context		the context bridge you get from the parent screen		   *
	*/
	public Trackpad(Context context)
	{
		super(context);

		// initialize the object
		init();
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
	public Trackpad(Context context, AttributeSet attr)
	{
		// init() runs before the attributes are read, so XML glyph color and stroke width replace
		// its defaults.
		super(context, attr);

		// initialize the object
		init();	
		
		// get all attributes from the XML style tag
		TypedArray	styledAttr;

		styledAttr = context.getTheme().obtainStyledAttributes(attr, R.styleable.ZaltaTraStyle, 0, 0);

		try
		{
			// Unset entries fall back to the defaults shown.
			glyphColor = styledAttr.getColor(R.styleable.ZaltaTraStyle_glyphColor, 0xFF444444);
			glyphStrokeWidth = styledAttr.getDimension(R.styleable.ZaltaTraStyle_glyphStrokeWidth, 1.0f);
		}
		catch(Exception e)
		{
			
		}
			
		// TypedArray must be recycled once read; it is done after the try so it also runs when
		// reading throws.
		styledAttr.recycle();
		
	}

	/**
	 *==============================================================================*
	 * @INIT																		   *
	 *==============================================================================*
	 * 																				   *
	 * @DESC 																		   *
	 *		The init method will define all required initialisation only once for 	   *
	 *		the object.																   *
	 * 																				   *
	 */
	public void init()
	{
		// set the background color of the control
		bgColor = 0x00000000;
		arcColor = 0x88AAAAAA;
		dotColor = 0xAACCCCCC;
		
		thrustTileColor = 0x88AAAAAA;
		turnTileColor = thrustTileColor;	
		
		glyphColor = 0xFF444444;
		glyphStrokeWidth = 4.0f;
		
		// instantiate the paint object
		paint = new Paint();
		// set antialiasing
		paint.setAntiAlias(true);
		// set a color
		paint.setColor(arcColor);
		
		// instantiate a path object for drawing
		path = new Path();
		
		arcRect = new RectF();
		// draw the touch dot?
		drawTouch = false;
		
		// the touch point radius
		touchR = 5.0f;
		 
		// the touch position and the home position
		touchPos = new PointF(-1.0f, -1.0f);
		// (-1,-1) is only a placeholder until onLayout moves the home point to (-10,-10).
		homePos = new PointF(-1.0f, -1.0f);
		
		// allocate space for the transformed vertices
		vertices = new float[VERTEX_DATA.length];
	}
 
	
	/**
	*==============================================================================*
	* @ONMEASURE																   *
	*==============================================================================*
	* 																			   *
	* @DESC 																		   *
	*		Set square size for the control.										   *
	*/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
			// take the low 16 bits of the width spec as height, in EXACTLY mode
	        heightMeasureSpec = (widthMeasureSpec & 0xFFFF) + MeasureSpec.EXACTLY;
	        // The low 16 bits of the width spec become an exact
	        // height, so the control is square as long as the width fits in 16 bits.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
 
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		 // call the parent method
		 super.onLayout(changed, left, top, right, bottom);
		 
		 // size of the control
		 width = right-left;
		 height = bottom-top;
		 // half size of the control
		 halfWidth = width/2;
		 // Integer division before the float store: width 201 gives halfWidth 100 and quaterWidth
		 // 50.
		 quaterWidth = width/4;
		 threeQuaterWidth = width - quaterWidth;
		 halfHeight = height/2;
		 
		 // the home position for the touch dot
		 homePos.x = -10;
		 // Home lies outside the view. Touches are clamped to at least touchR, so a live touch
		 // never equals home, and getMessage treats home as "no touch".
		 homePos.y = -10;
		 
		 // scale the touch circle radius according to the control's size
		 touchR = width * 0.2f;
		 
		 // set the touchPos to the home position
		 touchPos.x = homePos.x;
		 touchPos.y = homePos.y;
		 
		 // Clamp limits keep the whole touch dot inside the view. Example: width 200 gives touchR
		 // 40 and xMax 160.
		 xMax = width - touchR;
		 yMax = height - touchR;
		 
		 int vertexCount = vertices.length / 2;
		 
		 // go thru each vertex and multiply the position by the sizes
		 for(int i=0; i<vertexCount; i++)
		 {
			 // scale normalized coords to the control size, y axis flipped
			 vertices[i*2] = VERTEX_DATA[i*2] * width;
			 // Template y grows upward, screen y grows downward, so y is flipped: template y 1.0
			 // maps to screen row 0.
			 vertices[i*2+1] = (1.0f - VERTEX_DATA[i*2+1]) * height;
		 }
		
		 // create the bitmap for the control design
		 bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 
		 // draw the control elements with transformed vertex data
		 drawLayout(bgBitmap);
	}

	
	/**
	*==============================================================================*
	* @GETMESSAGE																   *
	*==============================================================================*
	* 																			   *
	* @DESC 																		   *
	*		This method returns the direction as a number.							   *
	*/
	public int getMessage()
	{
		// Splits the square by its two diagonals offset by halfWidth into eight regions. The four
		// corner triangles combine a thrust with a turn; the middle diamond is divided by the main
		// diagonals into thrust, turn right, back thrust or turn left. Example: width 200, touch
		// (40,40): 40 < -40+100 gives THRUST | TURN_LEFT.
		message = NO_ACTION;
		
		if(touchPos.x != homePos.x || touchPos.y != homePos.y)
		{
			// forward thrust and turn left
			if(touchPos.y < -touchPos.x+halfWidth)
			{
				message = THRUST | TURN_LEFT;
			}
			// forward thrust and turn right
			else if(touchPos.y < touchPos.x-halfWidth)
			{
				message = THRUST | TURN_RIGHT;
			}
			// back thrust and turn left
			else if(touchPos.y > touchPos.x+halfWidth)
			{
				message = THRUST_BACK | TURN_LEFT;				
			}
			// back thrust and turn right
			else if(touchPos.y > -touchPos.x+width+halfWidth)
			{
				message = THRUST_BACK | TURN_RIGHT;
			}			
			else if(touchPos.y < touchPos.x)
			{
				// forward thrust
				if(touchPos.y < -touchPos.x+width)
				{
					message = THRUST;
				}
				else
				{
					message = TURN_RIGHT;
				}
			}
			else
			{
				if(touchPos.y > -touchPos.x+width)
				{
					message = THRUST_BACK;
				}
				else
				{
					message = TURN_LEFT;
				}
			}
		}
		
		// return the direction as number
		return message;
	}
	
	/**
	*==============================================================================*
	* @GETMESSAGE																   *
	*==============================================================================*
	* 																			   *
	* @DESC 																		   *
	*		This method returns the direction as a number.							   *
	*/
	public int getMessage_noback()
	{
		message = NO_ACTION;
		
		// Alternative mapping without back thrust: the upper half adds THRUST and narrows the
		// centre dead zone to the middle half; the lower half turns only, left of or from
		// halfWidth onward.
		if(touchPos.x != homePos.x || touchPos.y != homePos.y)
		{
			// default bounds for the turn operations
			rightTouchBound = leftTouchBound = halfWidth;
			
			// if touch point is above the half height, then the thrust is set
			if(touchPos.y < halfHeight)
			{
				message += THRUST;
				// set the bounds for the turn operations
				leftTouchBound = quaterWidth;
				rightTouchBound = threeQuaterWidth;
			}
			
			// if touch position is left than the left touch bound, turn left
			if(touchPos.x < leftTouchBound)
			{
				// Adding works because each bit is added at most once.
				message += TURN_LEFT;
			}
			// if touch positions is larger than the right touch bound, turn right
			else if(touchPos.x >= rightTouchBound)
			{
				message += TURN_RIGHT;
			}
		}
		
		// return the direction as number
		return message;
	}
	
	/**
	*==============================================================================*
	* @SETBACKGROUNDCOLOR														   *
	*==============================================================================*
	* 																			   *
	* @DESC 																		   *
	*		Sets the background color of the control.								   *
	*/
	@Override
	public void setBackgroundColor(int color)
	{
		bgColor = color;
	}


	 public void setArcColor(int color)
	 {
		 arcColor = color;
		 // set the paint object's color
		 paint.setColor(arcColor);
	 }
	 
	 
	 public void setDotColor(int color)
	 {
		 dotColor = color;
	 }
	 
	 
	 	
	/**
	*==============================================================================*
	* @SETTOUCHPOINTRADIUS														   *
	*==============================================================================*
	* 																			   *
	* @DESC 																		   *
	*		Sets the touch point's radius. You can set this to 0 so to hide it.		   *
	*/
	public void setTouchPointRadius(float radius)
	{
		// The clamp limits xMax and yMax are computed only in onLayout, so a new radius affects
		// clamping only after the next layout.
		touchR = radius;
	}
	
	
	/**
	*==============================================================================*
	* @ONTOUCHEVENT   															   * 
	 *==============================================================================*
	 *																			   * 
	 * @DESC 																	   * 
	 * 		Handles user input in the control elements							   *  
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		 // get the screen coords of the touch event
		 float x = event.getX();
		 float y = event.getY();

		 // set out-of-bounds areas to the min or max values
		 x = x < touchR ? touchR : (x > xMax ? xMax : x);
		 // Clamping keeps the touch point away from the home point, which getMessage relies on.
		 y = y < touchR ? touchR : (y > yMax ? yMax : y);

		 touchPos.x = x;
		 touchPos.y = y;
		 
		 drawTouch = true;
		 
		 // On lift or cancel the touch goes back home, so getMessage returns NO_ACTION; every
		 // other action leaves the last position active.
		 if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		 {
				touchPos.x = homePos.x;
				touchPos.y = homePos.y;
				drawTouch = false;
		 }
		 
		 // then call the invalidate method to force the system to redraw the Trackpad.  
		 invalidate(); 
		 // Consumes every event, so the view keeps receiving the move and up events of the
		 // gesture.
		 return true;
	 }
	 
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// draw the bitmap of the control field
		canvas.drawBitmap(bgBitmap, 0.0f, 0.0f, null);   

		if(drawTouch)
		{
			// the dot indicating the touch point
			paint.setColor(dotColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(touchPos.x, touchPos.y, touchR, paint);
		}
	}
 	
 	
	 /**
	  *==============================================================================*
 	  * @DRAWLAYOUT																   * 
 	  *==============================================================================*
 	  *																			   * 
 	  * @DESC 																	   * 
 	  *		This method draws the play tiles, symbols, etc.							   *  
 	  *	    																		   *
 		 */
 	 protected void drawLayout(Bitmap layoutBitmap)
 	 {
 		 Canvas buttonCanvas = new Canvas(layoutBitmap);
		
		buttonCanvas.drawColor(bgColor);
 		 		 			 		 		 		 
 		// THRUST TILE -----------------------------------------------------------------------
 		paint.setColor(thrustTileColor);				// background
 		paint.setStyle(Paint.Style.FILL);				// draw the outer tile shape
		this.path.reset();
		
		path.moveTo(this.vertices[0], this.vertices[1]);
		// The loop starts at the first point again, so that point appears twice; the final lineTo
		// closes the five-point tile (floats 0 to 9).
		for(int i=0; i<10; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[0], this.vertices[1]);
			
		buttonCanvas.drawPath(path, paint);
		
		// TURN TILE -----------------------------------------------------------------------
 		paint.setColor(turnTileColor);				// background
 		paint.setStyle(Paint.Style.FILL);				// draw the outer tile shape
		this.path.reset();
		
		path.moveTo(this.vertices[10], this.vertices[11]);
		for(int i=10; i<20; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[10], this.vertices[11]);
			
		buttonCanvas.drawPath(path, paint);	
		
		// TURN TILE -----------------------------------------------------------------------
 		paint.setColor(turnTileColor);				// background
 		paint.setStyle(Paint.Style.FILL);				// draw the outer tile shape
		this.path.reset();
		
		path.moveTo(this.vertices[20], this.vertices[21]);
		for(int i=20; i<30; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[20], this.vertices[21]);
			
		buttonCanvas.drawPath(path, paint);	
		
 		// DRAW CENTER ARC -----------------------------------------------------------------------	
 		this.paint.setColor(turnTileColor);
 		this.paint.setStyle(Paint.Style.STROKE);
 		this.paint.setStrokeWidth(1.0f);
		this.path.reset();
		path.moveTo(this.vertices[30], this.vertices[31]);
		for(int i=30; i<40; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[30], this.vertices[31]);
			
		buttonCanvas.drawPath(path, paint);		
		
		// DRAW ARROWS -----------------------------------------------------------------------	
 		this.paint.setStrokeWidth(this.glyphStrokeWidth);
 		this.paint.setColor(this.glyphColor);
 		this.paint.setStyle(Paint.Style.STROKE);
		this.path.reset();
		// Arrows share one path: the separate moveTo calls start new subpaths, so all four glyphs
		// are stroked with one drawPath.
		this.path.reset();
		path.moveTo(this.vertices[40], this.vertices[41]);
		// Up arrow (3 points) and down arrow (3 points) are open strokes; the side arrows at 46
		// and 58 have 6 points each and are traced as strokes too.
		for(int i=40; i<46; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		//----------------------
		path.moveTo(this.vertices[46], this.vertices[47]);
		for(int i=46; i<58; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		//--------------------
		path.moveTo(this.vertices[58], this.vertices[59]);
		for(int i=58; i<70; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		//-----------------------
		path.moveTo(this.vertices[70], this.vertices[71]);
		for(int i=70; i<76; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}			
		buttonCanvas.drawPath(path, paint);
				
		// DRAW THE CORNERS -----------------------------------------------------------------------	
 		this.paint.setColor(turnTileColor);
 		this.paint.setStyle(Paint.Style.FILL);
		// Four three-point corner triangles, floats 76 to 99, are filled as separate closed
		// subpaths of one path.
		path.reset();
		//------------------
		path.moveTo(this.vertices[76], this.vertices[77]);
		for(int i=76; i<82; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[76], this.vertices[77]);
		//----------------------
		path.moveTo(this.vertices[82], this.vertices[83]);
		for(int i=82; i<88; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[82], this.vertices[83]);
		//---------------------
		path.moveTo(this.vertices[88], this.vertices[89]);
		for(int i=88; i<94; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[88], this.vertices[89]);
		//---------------------
		path.moveTo(this.vertices[94], this.vertices[95]);
		for(int i=94; i<100; i+=2)
		{
			path.lineTo(this.vertices[i], this.vertices[i+1]);
		}
		path.lineTo(this.vertices[94], this.vertices[95]);			
		//-------------------------	
		buttonCanvas.drawPath(path, paint);																				
 	 }
}
