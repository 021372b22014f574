/*
 * A vertical gauge that fills from the bottom in proportion to a current value over a maximum.
 * Both values come from theme attributes or setters. onLayout builds the frame rectangles and two
 * horizontal gradients from the view size, then reapplies the stored value. setValue recomputes
 * the filled rectangle and requests a redraw, and onDraw paints a frame, the whole interior in the
 * background gradient, and the filled part over it in the bar gradient.
 */
package com.zaltatra.games.arcade.xirusblasters.uicontrols;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatra.games.arcade.xirusblasters.R;

public class VStatusBar extends View {

	private Paint paint;
	private Paint gradientPaint;
	private Path path;
	private Bitmap iconBitmap;
	private int[] barColors;
	private int[] bgColors;
	private float[] colorPositions;
	private int colorCount;
	private int width, height;
	private int usedColor, remainingColor, frameColor, bgColor;
	private float barValue;
	private int barMaxValue;
	private int barCurrentValue;
	private float strokeWidth;
	private Rect viewFrame;
	private Rect usedFrame;
	private Rect barFrame;
	private LinearGradient bgGradient;
	private LinearGradient barGradient;

	public VStatusBar(Context context) {
		super(context);
		// the same maximum as an XML bar without a maxValue
		barMaxValue = 100;
		init();
	}

	public VStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ZaltaTraStyle, 0, 0);

		try {
			// init leaves the maximum and current values alone, so values read here before init
			// are kept.
			barMaxValue     = a.getInteger(R.styleable.ZaltaTraStyle_maxValue,100);

			barCurrentValue = a.getInteger(R.styleable.ZaltaTraStyle_currentValue,0);	

		} catch (Exception e) {
		}
		init();
	}

	private void init(){

		// Draw Parameters
		bgColor         = Color.TRANSPARENT;
		frameColor      = 0xFFCCCCCC;
		usedColor       = 0x88AA8888;
		remainingColor  = 0xCC880088;

		colorCount      = 3;

		bgColors        = new int[colorCount];
		bgColors[0]     = 0x88888888;
		bgColors[1]     = 0x88AAAAAA;
		bgColors[2]     = 0x888888CC;

		barColors       = new int[colorCount];
		barColors[0]    = 0xCC00AAAA;
		barColors[1]    = 0xCC00FFFF;
		barColors[2]    = 0xCC008888;

		colorPositions  = new float[colorCount];
		colorPositions[0] = 0.0f;
		colorPositions[1] = 0.25f;
		// The gradient stops sit at 0, a quarter and the full width, and both gradients share
		// them.
		colorPositions[2] = 1.0f;

		// Create Paint Objects
		paint = new Paint();
		gradientPaint = new Paint();
		viewFrame     = new Rect();
		usedFrame     = new Rect();
		barFrame      = new Rect();

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width         = right - left;
		height        = bottom - top;
		// The 1 px insets keep the fill rectangles inside the stroked frame.
		viewFrame.set(0, 0, width-1, height-1);
		usedFrame.set(1, 1, width-2, height-2);
		// Gradient shader for the used energy region
		bgGradient    = new LinearGradient(0, 0, width, 0, bgColors, colorPositions, Shader.TileMode.REPEAT);
		// Gradient shader for the remaining region
		barGradient   = new LinearGradient(0, 0, width, 0, barColors, colorPositions, Shader.TileMode.REPEAT);

		// Reapplies the stored value so the filled rectangle matches the new size, since a
		// setValue made before layout used a height of 0.
		setValue(barCurrentValue);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(bgColor);
		// Draw view frame
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
		paint.setColor(frameColor);
		canvas.drawRect(viewFrame, paint);
		// Draw background of used energy
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setShader(bgGradient);
		canvas.drawRect(usedFrame,gradientPaint);

		// Draw remaining energy
		gradientPaint.setShader(barGradient);
		canvas.drawRect(barFrame,gradientPaint);

	}

	public void setMaxValue(int maxValue){
		// Only stored; barFrame changes at the next setValue or layout.
		barMaxValue = maxValue;
	}

	public void setValue(int value){
		barCurrentValue = value;
		// Fraction of the bar left empty, measured from the top
		barValue = 1.0f -(float)barCurrentValue/barMaxValue;
		// Example: height 200, max 100 and value 25 give barValue 0.75 and a top of 151, so rows
		// 151 to 198 are filled, while a value equal to the maximum gives a top of 1 and fills the
		// whole interior.
		barFrame.set(1, 1 + (int)(height*barValue), width-2, height-2);
		invalidate();
	}

	public void setVertexData(float[] v_arc, float[] v_bmp){

	}

}
