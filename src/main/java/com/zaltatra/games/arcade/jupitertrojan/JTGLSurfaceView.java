package com.zaltatra.games.arcade.jupitertrojan;

import android.content.Context;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zaltatra.games.arcade.xirusblasters.R;

/**
 * <p>
 * A view container where OpenGL ES graphics can be drawn on screen.
 * The view keeps a fixed 4:3 (landscape) or 3:4 (portrait) aspect ratio.
 * </p>
 *
 */
public class JTGLSurfaceView extends GLSurfaceView {

    public static final String LOGTAG = "JTGLSurfaceView";

    // layout scale factors
    public static final float ASPECT_LANDSCAPE = 4.0f/3.0f;
    public static final float ASPECT_PORTRAIT = 3.0f/4.0f;

    private boolean formatLandscape;

    public JTGLSurfaceView(Context context) {
        super(context);
        formatLandscape = true;
    }

    public JTGLSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Reads the orientation flag from the layout's ZaltaTraStyle attributes.
        TypedArray typed = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.ZaltaTraStyle, 0, 0);

        try {
            // Defaults to landscape when the attribute is missing. If the read throws, the flag
            // keeps the field default false, which means portrait.
            formatLandscape = typed.getBoolean(R.styleable.ZaltaTraStyle_landscape, true);
        } catch(Exception ignored) {}
        finally {
            typed.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only one side follows the parent. Landscape derives width from height, and portrait derives
     * height from width. For example, a height of 600 gives a width of 800, and a width of 600
     * gives a height of 450.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(formatLandscape) {
            width = (int)(height*ASPECT_LANDSCAPE);
        } else {
            height = (int)(width*ASPECT_PORTRAIT);
        }
        // Adding EXACTLY to the size builds an exact MeasureSpec, because the mode sits in the top
        // bits and a normal size never reaches them.
        super.onMeasure(MeasureSpec.EXACTLY+width, MeasureSpec.EXACTLY+height);
    }
}
