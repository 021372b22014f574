/*
 * Plays a splash sequence before opening GameSelectActivity and closing itself. Two title views
 * are shown in turn, and each is faded in, held and faded out. A state field and one shared
 * ViewPropertyAnimator drive the sequence: setAnimateView prepares the animator for one view, and
 * each onAnimationEnd callback advances the state and prepares the next step. The sequence
 * restarts from the first title on every onResume. With the constants the timeline is a 2000 ms
 * fade-in, 2000 ms hold and 250 ms fade-out, then a 2000 ms fade-in, 5000 ms hold and 250 ms
 * fade-out, about 11.5 s in total.
 */
package com.zaltatra.games.arcade.xirusblasters;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class XyrusBlastersStart extends AppCompatActivity implements Animator.AnimatorListener {

    /**
     * Durations in milliseconds; the IN values also serve as hold times before the fade-outs.
     */
    private static final int TRANSITION_DURATION_IN=2000;
    private static final int TRANSITION_DURATION_IN_LONG=5000;
    private static final int TRANSITION_DURATION_OUT=250;
    /**
     * Sequence states stored in currentState; onAnimationEnd acts only on the four fade states.
     */
    private static final int STATE_READY = 0;
    private static final int STATE_FADEIN_1 = 1;
    private static final int STATE_FADEOUT_1 = 2;
    private static final int STATE_FADEIN_2 = 3;
    private static final int STATE_FADEOUT_2 = 4;
    private static final int STATE_FINISH = 7;

    private Typeface jtNarrowTypeFace;

    private TextView zaltatraText;
    private TextView xirusText;

    private View xirusTitleView;
    private View zaltatraTitleView;

    private View transitionView;
    /**
     * Replaced by setAnimateView at each step; onAnimationEnd and TransitionDelayThread act on
     * whichever animator it holds at that moment.
     */
    private ViewPropertyAnimator transitionAnimator;
    private AccelerateInterpolator interpolatorOut = new AccelerateInterpolator();
    private DecelerateInterpolator interpolatorIn = new DecelerateInterpolator();

    private int currentState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.xirusblasters_start_layout);

        zaltatraTitleView = findViewById(R.id.zaltatraTitleView);
        zaltatraText = findViewById(R.id.zaltatraText);
        xirusTitleView = findViewById(R.id.xirusTitleView);
        xirusText = findViewById(R.id.xirusText);

        Typeface friendlyTypeFace= Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/FriendlyTopaz.otf");
        zaltatraText.setTypeface(friendlyTypeFace);

        jtNarrowTypeFace= Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/JupiterTrojanNarrow.otf");
        xirusText.setTypeface(jtNarrowTypeFace);

        interpolatorOut = new AccelerateInterpolator();
        interpolatorIn = new DecelerateInterpolator();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Need to re-set system UI bits to hide bottom status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Both views start transparent, so neither shows before its own fade-in.
        zaltatraTitleView.setAlpha(0.f);
        xirusTitleView.setAlpha(0.f);
        // The state is set before start so that this fade-in's end callback is handled as
        // STATE_FADEIN_1.
        currentState = STATE_FADEIN_1;
        setAnimateView(zaltatraTitleView, true);
        transitionAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animator, boolean b) {

    }
    @Override
    public void onAnimationStart(Animator animator) {

    }
    /**
     * Each finished animation moves the sequence one state forward. A fade-out is set up here and
     * started by TransitionDelayThread with its hold as a start delay.
     */
    @Override
    public void onAnimationEnd(Animator animator) {

        switch (currentState) {
            case STATE_FADEIN_1:
                currentState = STATE_FADEOUT_1;
                setAnimateView(zaltatraTitleView, false);
                // The hold before the first fade-out equals the fade-in length, 2000 ms. run() is
                // called here on the UI thread, before the prepared animator would start on its
                // own at the next frame.
                new TransitionDelayThread(TRANSITION_DURATION_IN).run();
                break;
            case STATE_FADEOUT_1:
                // GONE takes the first title out of the layout before the second fades in.
                zaltatraTitleView.setVisibility(View.GONE);
                xirusTitleView.setVisibility(View.VISIBLE);
                xirusTitleView.setAlpha(0.f);
                currentState = STATE_FADEIN_2;
                setAnimateView(xirusTitleView, true);
                transitionAnimator.start();
                break;
            case STATE_FADEIN_2:
                currentState = STATE_FADEOUT_2;
                setAnimateView(xirusTitleView, false);
                // The second hold lasts 5000 ms, longer than the first.
                new TransitionDelayThread(TRANSITION_DURATION_IN_LONG).run();
                break;
            case STATE_FADEOUT_2:
                launchGameSelectionActivity();
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    private void launchGameSelectionActivity() {
        Intent startGameSelection = new Intent(getApplicationContext(), GameSelectActivity.class);
        startActivity(startGameSelection);
        // Finishing removes the splash from the back stack, so Back from the menu does not replay
        // it.
        finish();
    }

    /**
     * Prepares a fade on the given view but does not start it. It makes the view visible, sets the
     * start alpha, and configures the view's animator with a duration, this listener and a target
     * alpha. A fade-in goes from 0 to 1 over 2000 ms and a fade-out from 1 to 0 over 250 ms.
     * Callers start it either directly or through TransitionDelayThread.
     */
    private void setAnimateView(View view, boolean fadeIn) {

        transitionView = view;
        long duration;
        float startAlpha;
        float endAlpha;

        if(fadeIn) {
            duration = TRANSITION_DURATION_IN;
            startAlpha = 0.f;
            endAlpha = 1.f;
        } else {
            duration = TRANSITION_DURATION_OUT;
            startAlpha = 1.f;
            endAlpha = 0.f;
        }

        transitionView.setVisibility(View.VISIBLE);
        transitionView.setAlpha(startAlpha);
        // animate() returns the view's own animator, so settings made here, such as the listener
        // and start delay, stay on it for that view's later animations.
        transitionAnimator = transitionView.animate();
        transitionAnimator.setDuration(duration);
        transitionAnimator.setListener(this);
        transitionAnimator.setInterpolator(interpolatorIn);
        transitionAnimator.alpha(endAlpha);
    }


    /**
     * Starts whatever animator transitionAnimator holds at that moment, after the given time.
     */
    public class TransitionDelayThread extends Thread {

        /**
         * Delay in milliseconds applied as the animator's start delay.
         */
        private long waitTime;

        public TransitionDelayThread(long time) {
            waitTime = time;
        }

        @Override
        public void run() {

            // The wait is the animator's start delay, not a sleep that would freeze the screen.
            // The delay is taken at start, then cleared so that the view's next animation starts
            // at once.
            transitionAnimator.setStartDelay(waitTime);
            transitionAnimator.start();
            transitionAnimator.setStartDelay(0);
        }
    }
}
