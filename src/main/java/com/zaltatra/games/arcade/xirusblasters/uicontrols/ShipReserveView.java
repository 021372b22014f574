package com.zaltatra.games.arcade.xirusblasters.uicontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the player's reserve ships as a row of small ship glyphs, one per ship.
 */
public class ShipReserveView extends View {

	private int shipCount = 0;
	private Paint paint;
	private Path path;

	public ShipReserveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xFF33CCFF);
		paint.setStyle(Paint.Style.FILL);
		// One path is reused for every glyph, so onDraw allocates nothing.
		path = new Path();
	}

	public void setShipCount(int count) {
		shipCount = count;
		// The count is also the view's content description, for accessibility services.
		setContentDescription(Integer.toString(count));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// each ship is a triangle pointing up, as wide as the view is high
		float h = getHeight();
		// A count of zero or less draws nothing, and glyphs beyond the view's width are clipped.
		for (int i = 0; i < shipCount; i++) {
			// Glyph spacing is 1.25 heights, e.g. h = 40 puts ships 40 wide at x = 0, 50 and 100.
			float left = i * h * 1.25f;
			path.reset();
			path.moveTo(left + h / 2.0f, 0);
			path.lineTo(left + h, h);
			path.lineTo(left, h);
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
