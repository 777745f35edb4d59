/*
 * A Robolectric run that prints the screens. It builds the application from the manifest, opens
 * the launcher activity and advances the main looper past the splash delay. It then opens the
 * activity the splash started, printing each view tree with position, size and content.
 */
package com.syranix.android.palabrasdeamor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric: the application from the manifest, then the launcher activity
 * from the manifest and the screen it opens, printing what each screen shows. Not a test; the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void print(View view, String indent) {
        // A TextView shows its text in quotes, an ImageView shows whether it has a drawable, and
        // other views show nothing.
        String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView ? (((ImageView) view).getDrawable() != null ? " (image)" : " (no image)") : "";
        System.out.println(indent + view.getClass().getSimpleName() + " at " + view.getLeft() + "," + view.getTop() + " "
                + view.getWidth() + "x" + view.getHeight() + shows);
        // Children print two spaces deeper than their parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume; visible attaches the window, so views get laid out
        // and report real sizes.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        System.out.println("== " + screen.getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
        return activity;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application " + app.getClass().getName() + " \"" + app.getPackageManager().getApplicationLabel(app.getApplicationInfo()) + "\"");
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Three seconds of looper time pass the splash's 2000 ms delay, so its posted Runnable
        // starts the quotes screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The Intent that the splash started, which show turns into that activity.
        show(shadowOf(splash).getNextStartedActivity());
    }
}
