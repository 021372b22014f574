/*
 * A two-zone steering pad view. It sizes itself from a screen height that is stored statically. On
 * layout it scales a table of unit-square points to pixels and prerenders two arrow tiles and
 * their glyphs into a bitmap. Touches are clamped into the view and stored as the current point,
 * and a release or cancel sends that point back to an off-view home point. onDraw copies the
 * bitmap and draws a dot at a live touch, while getMessage and getMessage_noback compare the point
 * with half the width to pick a left or right turn; setScreenSize must run before measuring.
 */
package com.zaltatra.games.arcade.xirusblasters.uicontrols;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatra.games.arcade.xirusblasters.R;

public class Trackpad extends View {

	private static final float BUTTONWIDTH_PERCENT  = 0.4862f;
	private static final float BUTTONHEIGHT_PERCENT = 0.24306f;
	
	/**
	 * Each action uses its own bit (8, 4, 2, 1), so actions can be combined, and ACTION_MASK adds
	 * them all to 15.
	 */
	public static final int THRUST_BACK  = 8;
	public static final int THRUST       = 4;
	public static final int TURN_RIGHT   = 2;
	public static final int TURN_LEFT    = 1;
	public static final int NO_ACTION    = 0;

	public static final int ACTION_MASK  = THRUST_BACK + THRUST + TURN_RIGHT + TURN_LEFT;

	/**
	 * Every instance shares this value, and while it is still 0 onMeasure asks for a 0 by 0 view.
	 */
	private static int SCREEN_HEIGHT = 0;
	
	// Sets the screen height used to size the view
	public static void setScreenSize(int screenHeight){
		Trackpad.SCREEN_HEIGHT = screenHeight;
	}

	/**
	 * Unit-square points as x,y pairs with y measured upward, 24 points in 48 floats. Points 0-4
	 * outline the left tile and 5-9 the right tile, 10-12 and 13-16 are the left chevron and
	 * curve, and 17-19 and 20-23 are the right ones. The tiles end at x 0.475 and begin at 0.525,
	 * which leaves a gap around the centre line.
	 */
	private static final float VERTEX_DATA[] = {

		0.47501f,     0.0f,
		0.2f,         0.0f,
		0.0f,         0.5f,
		0.2f,         1.0f,
		0.47501f,     1.0f,

		0.525f,       0.0f,
		0.525f,       1.0f,
		0.8f,         1.0f,
		1.0f,         0.5f,
		0.8f,         0.0f,

		0.15f,        0.65f,
		0.05f,        0.5f,
		0.15f,        0.35f,
		0.10001f,     0.5f,
		0.25f,        0.47501f,
		0.35001f,     0.39999f,
		0.39999f,     0.2f,
		0.85001f,     0.64999f,
		0.95f,        0.5f,
		0.85001f,     0.35001f,
		0.89999f,     0.5f,
		0.75f,        0.47501f,
		0.64999f,     0.39999f,
		0.60001f,     0.2f,

	};

	private Paint paint;
	private int width, height;
	private int message;

	// Parameters
	private int bgColor, arcColor, dotColor;
	private int thrustTileColor, turnTileColor;
	private int glyphColor;
	private float glyphStrokeWidth;
	
	private float halfWidth, threeQuaterWidth, quaterWidth, halfHeight;
	private float xMax, yMax;
	private Bitmap bgBitmap;
	private RectF arcRect; 

	private float[] vertices;
	private Path path;

	// Drawing Variables
	private boolean drawTouch;
	private float touchR;
	private float leftTouchBound, rightTouchBound;

	private PointF touchPos;
	/**
	 * Marks that no finger is down; onLayout sets it to (-10,-10), which lies outside the clamped
	 * touch range.
	 */
	private PointF homePos;

	public Trackpad(Context context) {
		super(context);
		init();
	}

	public Trackpad(Context context, AttributeSet attrs) {
		super(context, attrs);

		// init runs first so that the theme values read below replace its glyph defaults instead
		// of being overwritten by them.
		init();
		//Read properties
		Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ZaltaTraStyle, 0, 0);
		
		try {			
	        glyphColor = a.getColor(R.styleable.ZaltaTraStyle_glyphColor, Color.DKGRAY);
	        glyphStrokeWidth = a.getDimension(R.styleable.ZaltaTraStyle_glyphStrokeWidth, 1);
			
		} catch (Exception e) {
		}
		a.recycle();
	}

	public void init(){

		bgColor      	   = 0x00000000;			
		arcColor         = 0x88AAAAAA;
		dotColor         = 0xAACCCCCC;
		thrustTileColor	 = 0x88AAAAAA;
		turnTileColor    = 0x88AAAAAA;
		glyphColor       = Color.DKGRAY; 
		glyphStrokeWidth = 4f;
		
		paint        = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(arcColor);
		path         = new Path();
		arcRect      = new RectF();
		drawTouch    = false;
		touchR       = 5;
		touchPos  	 = new PointF(-1,-1);
		homePos  	   = new PointF(-1,-1);
		vertices 	   = new float[VERTEX_DATA.length];

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int screenHeight = Trackpad.SCREEN_HEIGHT;

		// Example: a screen height of 1000 gives a 486 by 243 view.
		int desiredWidth  = (int) (BUTTONWIDTH_PERCENT  * screenHeight);
		int desiredHeight = (int) (BUTTONHEIGHT_PERCENT * screenHeight);

		// Size is fixed relative to the screen height
		super.onMeasure(desiredWidth + MeasureSpec.EXACTLY, desiredHeight + MeasureSpec.EXACTLY);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width  		    = right  - left;
		height 		    = bottom - top;
		// View parameters
		halfWidth       = width/2;
		quaterWidth     = width/4;
		threeQuaterWidth = width-quaterWidth;
		halfHeight      = height/2;

		homePos.x = -10;
		homePos.y = -10;

		touchR   	   = 0.2f*width;
		touchPos.x     = homePos.x;		
		touchPos.y     = homePos.y;

		// Upper clamp bounds that keep a dot of radius touchR inside the view; onTouchEvent uses
		// touchR itself as the lower bound.
		xMax           = width-touchR;
		yMax           = height-touchR;


		int numVertices = vertices.length/2;
	
		for ( int i = 0; i < numVertices; i++)
		{
			vertices[i*2] = VERTEX_DATA[i*2] * width;
			// y is flipped because canvas y grows downward, so with a 486 by 243 view the point
			// (0.2, 0.0) maps to (97.2, 243).
			vertices[i*2+1] = (1.0f - VERTEX_DATA[i*2+1])* height;
		}
		// Create prerendered bitmap of layout 
		bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// This must follow the scaling above because drawLayout reads vertices. The bitmap is
		// rebuilt at every layout, so a new background colour shows only after the next layout.
		drawLayout(bgBitmap);

	}

	public int getMessage() {

		message = NO_ACTION;

		// An exact comparison works here because a live touch is clamped to at least touchR, so it
		// cannot land on the home point while touchR is non-negative.
		if((touchPos.x==homePos.x) && (touchPos.y==homePos.y)){
			return message;
		}

		// A point exactly on the centre line counts as left here.
		if(touchPos.x <=halfWidth){
			// Left side touch region
			message=TURN_LEFT;
		} else {
			message=TURN_RIGHT;
		}
		return message;
	}

	public int getMessage_noback() {

		message = NO_ACTION;

		if((touchPos.x==homePos.x) && (touchPos.y==homePos.y)){
			return message;
		}

		leftTouchBound  = rightTouchBound = halfWidth;

		// The strict comparison makes a point exactly on the centre line count as right, unlike
		// getMessage.
		if(touchPos.x < leftTouchBound){
			// Left side touch region
			message=TURN_LEFT;
		} else
			message=TURN_RIGHT;
		return message;
	}



	@Override
	public void setBackgroundColor(int newBgColor){
		// Only stored; drawLayout paints it the next time it runs during layout.
		bgColor = newBgColor;
	}

	public void setArcColor(int color){
		arcColor = color;
		paint.setColor(arcColor);
	}

	public void setDotColor(int color){
		dotColor = color;
	}

	public void setTouchPointRadius(float r){
		touchR = r;
	}


	@Override
	public boolean onTouchEvent(MotionEvent e) {

		float vx = e.getX();
		float vy = e.getY();

		// Keep the touch point inside the view
		vx = (vx<touchR)? touchR: ((vx>xMax)? xMax:vx );
		// Example: with touchR 97.2 and width 486, an x of 20 becomes 97.2 and an x of 480 becomes
		// xMax, 388.8.
		vy = (vy<touchR)? touchR: ((vy>yMax)? yMax:vy );

		touchPos.x = vx;
		touchPos.y = vy;
		drawTouch = true;

		// Finger release or cancelled gesture
		if(e.getAction()==MotionEvent.ACTION_UP || e.getAction()==MotionEvent.ACTION_CANCEL){
			touchPos.x = homePos.x;
			touchPos.y = homePos.y;
			drawTouch = false;

		}
		invalidate();
		// Returning true for every event keeps the following move and up events coming to this
		// view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Draw bg layout
		canvas.drawBitmap(bgBitmap,0,0,null);
		// Draw Finger pointer
		if(drawTouch){

			// drawLayout leaves the shared paint in stroke style with the glyph colour, so both
			// are set again here.
			paint.setColor(dotColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(touchPos.x,touchPos.y,touchR,paint);
		}

	}



	protected void drawLayout(Bitmap b){

		Canvas canvas = new Canvas(b);
		canvas.drawColor(bgColor);

		// Left arrow
		paint.setColor(turnTileColor);
		paint.setStyle(Paint.Style.FILL);
		path.reset();
		path.moveTo(vertices[0], vertices[1]);
		// The loop starts at the moveTo point, so the first segment has zero length, and the
		// lineTo after the loop closes the tile.
		for(int i=0; i < 10; i += 2)
		{
			path.lineTo(vertices[i], vertices[i+1]);
		}
		path.lineTo(vertices[0], vertices[1]);
		canvas.drawPath(path, paint);

		// Right arrow
		paint.setColor(turnTileColor);
		paint.setStyle(Paint.Style.FILL);
		path.reset();
		path.moveTo(vertices[10], vertices[11]);
		for(int i=10; i < 20; i += 2)
		{
			path.lineTo(vertices[i], vertices[i+1]);
		}
		path.lineTo(vertices[10], vertices[11]);
		canvas.drawPath(path, paint);

		// All four glyphs go into one path, and each moveTo starts a separate subpath so the
		// strokes are not joined; a single drawPath then strokes them together.
		paint.setStrokeWidth(glyphStrokeWidth);
		paint.setColor(glyphColor);
		paint.setStyle(Paint.Style.STROKE);
		
		// Left chevron glyph
		path.reset();
		path.moveTo(vertices[20], vertices[21]);
		for(int i=20; i < 26; i += 2)
		{
			path.lineTo(vertices[i], vertices[i+1]);
		}
		// Left curve glyph
		path.moveTo(vertices[26], vertices[27]);
		for(int i=26; i < 34; i += 2)
		{
			path.lineTo(vertices[i], vertices[i+1]);
		}
		// Right chevron glyph
		path.moveTo(vertices[34], vertices[35]);
		for(int i=34; i < 40; i += 2)
		{
			path.lineTo(vertices[i], vertices[i+1]);
		}
		// Right curve glyph
		path.moveTo(vertices[40], vertices[41]);
		for(int i=40; i < 48; i += 2)
		{
			path.lineTo(vertices[i], vertices[i+1]);
		}
		canvas.drawPath(path, paint);

	}

}
