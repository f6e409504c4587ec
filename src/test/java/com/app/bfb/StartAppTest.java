package com.app.bfb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.bfb.start_up.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity as the host does and prints what the screen
 * shows (README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsLoggedOutPersonalCenter() {
        TestSupport.backend();
        // The launch intent comes from the package manager, so the activity gets the same action,
        // category and flags the launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.bfb");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work posted during startup, so the screen is read after the first frame's posted
        // tasks.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = TestSupport.screenText(activity.getWindow().getDecorView());
        System.out.println("---- screen ----\n" + screen + "----------------");
        // The screen text is the failure message, so a failing run shows what was on screen.
        assertTrue(screen, screen.contains(activity.getString(R.string.login_and_registration)));
    }
}
