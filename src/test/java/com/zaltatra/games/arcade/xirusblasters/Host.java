package com.zaltatra.games.arcade.xirusblasters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the device's part for the program in Robolectric: starts the manifest's launcher activity,
 * runs the main looper's clock, follows started activities, and, as Robolectric runs no GL
 * thread, calls the renderer's surface and frame callbacks itself.
 */
public final class Host {

    /**
     * startSurface takes its width from the height: 600 * 4 / 3 = 800.
     */
    public static final int SCREEN_WIDTH = 800;
    public static final int SCREEN_HEIGHT = 600;

    private Host() {
    }

    /** The launcher activity from the manifest, created, started and resumed. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The manifest needs a launcher activity in this package. With none, info is null.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup();
    }

    /** Runs the main looper until the activity finishes or the time is up. */
    public static void runUntilFinished(Activity activity, Duration limit) {
        // Advances in 100 ms steps, so a 30 s limit makes at most 300 idles.
        for (long ms = 0; ms < limit.toMillis() && !activity.isFinishing(); ms += 100) {
            idle(100);
        }
    }

    public static void idle(long millis) {
        // Moves only the looper's clock and runs the tasks that come due. No real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds and resumes the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call gets the next started
        // activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(expected.getSimpleName() + " was not started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup();
    }

    public static GLSurfaceView.Renderer renderer(GLSurfaceView view) throws ReflectiveOperationException {
        // A private field of the platform's GLSurfaceView, read by its name.
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(view);
    }

    /** The GL thread's start: surface created and sized like the view. */
    public static GLSurfaceView.Renderer startSurface(GLSurfaceView view) throws ReflectiveOperationException {
        GLSurfaceView.Renderer renderer = renderer(view);
        // The GL10 and EGLConfig are null, so a renderer must not use them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, SCREEN_HEIGHT * 4 / 3, SCREEN_HEIGHT);
        return renderer;
    }

    public static void frames(GLSurfaceView.Renderer renderer, int count) {
        for (int i = 0; i < count; i++) {
            // Runs on the calling thread, not on a GL thread.
            renderer.onDrawFrame(null);
        }
    }
}
