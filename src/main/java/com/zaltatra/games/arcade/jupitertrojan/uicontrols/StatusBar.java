/*
 * Draws a horizontal progress bar: a framed box with a vertical gradient background and a gradient
 * fill whose width is the current value's share of the maximum. The constructors set the maximum
 * and current value, and init then builds the colours, paints and rectangles. onLayout records the
 * size, builds both gradients and calls setValue to size the fill. onDraw paints the frame, the
 * background and then the fill.
 */
package com.zaltatra.games.arcade.jupitertrojan.uicontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatra.games.arcade.xirusblasters.R;

public class StatusBar extends View
{
	private Paint paint;
	private Paint gradientPaint;
	private int bgColor;
	private int frameColor;
	private int usedColor;
	private int remainingColor;
	
	/**
	 * The ratio of these two values sets the fill width, and barValue keeps the last ratio.
	 */
	private int barMaxValue; 
	private int barCurrentValue;
	private Rect viewFrame;
	private Rect usedFrame;
	private Rect barFrame;
	
	private Bitmap iconBitmap;
	private float strokeWidth;
	private int height;
	private int width;
	private Path path;
	
	private int colorCount;
	private int[] bgColors;
	private int[] barColors; 
	private float[] colorPositions;
	private LinearGradient bgGradient;
	private LinearGradient barGradient;
		
	private float barValue;
	
	public StatusBar(Context context)
	{
		super(context);
		// the same maximum as an XML bar without a maxValue
		barMaxValue = 100;
		init();
	}

	public StatusBar(Context context, AttributeSet  attr)
	{
		super(context, attr);
		
    	TypedArray	styledAttr;
    	
		styledAttr = context.getTheme().obtainStyledAttributes(attr, R.styleable.ZaltaTraStyle, 0, 0);
    	
		try
		{
			// Defaults are max 100 and current 0.
			barMaxValue = styledAttr.getInteger(R.styleable.ZaltaTraStyle_maxValue, 100);
			barCurrentValue = styledAttr.getInteger(R.styleable.ZaltaTraStyle_currentValue, 0);
		}
		catch(Exception e)
		{
			
		}
		
		// init runs after the attributes are read but leaves the maximum and current value alone,
		// so the XML values survive.
		init();
	}

	private void init()
	{
		bgColor = 0x00000000;
		frameColor = 0xFFCCCCCC;
		
		usedColor = 0x88AA8888;
		remainingColor = 0xCC880088;
		
		colorCount = 3;
		bgColors = new int[colorCount];
		bgColors[0] = 0x88888888;
		bgColors[1] = 0x88AAAAAA;
		bgColors[2] = 0x888888CC;
		
		barColors = new int[colorCount];
		barColors[0] = 0xCC00AAAA;
		barColors[1] = 0xCC00FFFF;
		barColors[2] = 0xCC008888;
		
		colorPositions = new float[colorCount];
		colorPositions[0] = 0.0f;
		colorPositions[1] = 0.25f;
		colorPositions[2] = 1.0f;
		
		// instantiate the paint class
		paint = new Paint();
		gradientPaint = new Paint();
		
		viewFrame = new Rect();
		usedFrame = new Rect();
		barFrame = new Rect();
	}

	public void setVertexData(float[] vertices, float[] textureCoords)
	{

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		width = right-left;
		height = bottom-top;
		
		// The frame ends one pixel short of the view size, and the background fill sits one pixel
		// inside the frame.
		viewFrame.set(0, 0, width-1, height-1);
		usedFrame.set(1, 1, width-2, height-2);
		
		// define the gradient for the entire widget area
		bgGradient = new LinearGradient(0.0f, 0, 0.0f, height, bgColors, colorPositions, Shader.TileMode.REPEAT);
		// Both gradients run from top to bottom with stops at 0, 0.25 and 1, so the colour changes
		// across the bar's height, not along its length.
		barGradient = new LinearGradient(0.0f, 0, 0.0f, height, barColors, colorPositions, Shader.TileMode.REPEAT);
		
		// set the value
		setValue(barCurrentValue);
	}

	/**
	 * The bar is drawn last so that it sits on top of the background fill.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// draw the background first
		canvas.drawColor(bgColor);

		// border around the entire widget area
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
		paint.setColor(frameColor);
		canvas.drawRect(viewFrame, paint);
		
		// draw the area in a filled mode
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setShader(bgGradient);
		canvas.drawRect(usedFrame, gradientPaint);
		
		gradientPaint.setShader(barGradient);
		canvas.drawRect(barFrame, gradientPaint);

	}

	public void setMaxValue(int maxValue)
	{
		// This only stores the maximum; the fill is not resized until the next setValue or layout.
		barMaxValue = maxValue;
	}

	/**
	 * The fill's right edge is the inner width times current/max. For example, with a width of
	 * 202, a maximum of 100 and a value of 25, the ratio is 0.25, so the fill spans x from 1 to
	 * 50. Before layout, width is 0, so the fill has no visible width.
	 */
	public void setValue(int value)
	{
		barCurrentValue = value;
		// calculate the percent value based on max and current value
		barValue = (float)barCurrentValue / barMaxValue;
		
		// re-define the rectangle for the bar
		barFrame.set(1, 1, (int)((width-2) * barValue), height-2);
		
		invalidate();
	}

	
}
