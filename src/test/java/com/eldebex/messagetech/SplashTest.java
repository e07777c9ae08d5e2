/*
 * Resolves the app's launch intent and checks that it targets Splash. It then steps the main
 * looper's clock to find when Splash hands over: no start at 3000 ms, but a started MainActivity
 * and a finishing Splash by 4000 ms. The intent Splash started then builds MainActivity, carrying
 * the hand-over through a real start.
 */
package com.eldebex.messagetech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launcher activity from the manifest waits its four seconds, then opens
 * MainActivity, which shows its list.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherOpensMainActivityAfterFourSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN/LAUNCHER entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // idleFor advances the simulated clock and runs only messages due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The total now reaches 4000 ms, when the delayed hand-over is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is asserted here; the test needs only that MainActivity's setup from Splash's
        // intent completes without throwing.
        System.out.println("Started " + main.getTitle() + ": " + main.getLocalClassName());
    }
}
