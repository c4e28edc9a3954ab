/*
 * Tests the splash timer: after about two seconds the splash starts HomeActivity and finishes
 * itself. If the user presses back and the splash is destroyed before the delay runs out, nothing
 * is started.
 */
package com.talrera.module.main;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.talrera.StandInRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashMovesOnToTheHomeScreen() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash must close itself, so that back from Home does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNoHomeScreenLater() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.get().onBackPressed();
        // The full teardown happens before the clock moves, so any start still pending would only
        // fire after destroy.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // Null here means the delayed start was cancelled or skipped once the screen had gone.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
