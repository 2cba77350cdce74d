/*
 * Launches the splash screen, waits for the activity it starts, builds that activity from the same
 * Intent and prints its title and view tree. Each level of the tree is indented two more spaces,
 * and TextView text is quoted. It asserts nothing; if the splash starts nothing within the wait,
 * it prints "nothing" and returns.
 */
package com.custom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.starter.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

// Starts the app as its host would (mvn -q test -Dtest=Launch) and prints what the list screen shows.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // The result is ignored; a timeout leaves next null, which the check below handles.
        Looping.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash asked for: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next == null) {
            return;
        }
        // asSubclass throws ClassCastException if the started class is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building from the started intent gives the screen the same extras the splash sent.
        Activity list = Robolectric.buildActivity(screen, next).setup().get();
        // Runs posted main-thread tasks so the printed tree includes what they add.
        ShadowLooper.idleMainLooper();
        System.out.println("Title: " + list.getTitle());
        print(list.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
