/*
 * Walks the program once from splash to menu to a few seconds of play, as a device would, printing
 * each screen after each step. Host stands in for the device: it advances the main looper clock
 * and calls the renderer's surface and frame callbacks itself.
 */
package com.zaltatra.games.arcade.xirusblasters;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the program from its launcher activity in Robolectric, as
 * a device would, and prints what each screen shows. Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Activity splash = Host.launch().get();
        show(splash);
        Host.runUntilFinished(splash, Duration.ofSeconds(30));

        GameSelectActivity menu = Host.follow(splash, GameSelectActivity.class).get();
        GLSurfaceView preview = menu.findViewById(R.id.gamePreviewScreen);
        // Sixty preview frames move the menu's rocks before the menu is printed.
        Host.frames(Host.startSurface(preview), 60);
        show(menu);

        menu.findViewById(R.id.playLevelButton).performClick();
        XyrusBlasterGameActivity game = Host.follow(menu, XyrusBlasterGameActivity.class).get();
        GLSurfaceView.Renderer renderer = Host.startSurface(game.findViewById(R.id.jtSurfaceView));
        Host.idle(100);
        show(game);
        // Each of the three rounds runs 30 frames, fires once, and then runs a second of looper
        // time.
        for (int second = 0; second < 3; second++) {
            Host.frames(renderer, 30);
            game.findViewById(R.id.fireButton).performClick();
            Host.idle(1000);
        }
        show(game);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views print their text. Other leaf views print only if they have an id, giving its
        // resource name and their size. Groups print nothing themselves.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()) + " "
                    + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
