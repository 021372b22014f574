/*
 * A View inflated from layout XML that consumes no touch events itself.
 */
package com.zaltatra.games.arcade.jupitertrojan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("UnusedDeclaration")
public class GameTouchView extends View {


    public GameTouchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false declines the gesture, so its later events are not delivered here.
        return false;
    }
}
