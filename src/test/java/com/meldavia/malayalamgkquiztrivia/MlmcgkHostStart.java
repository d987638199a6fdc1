package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meldavia.malayalamgkquiztrivia.stub.MlmcgkConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app in its host (see README): the config stand-in serves stubs/config, the
 * launcher activity runs under Robolectric, and each screen it passes is printed until the main
 * screen is up. Not one of the tests: its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class MlmcgkHostStart {

    @Test
    public void start() throws Exception {
        MlmcgkHost.reset();
        MlmcgkConfigServer server = MlmcgkConfigServer.fromSettings();
        try {
            Activity screen = Robolectric.buildActivity(MlmcgkSplashScreen.class).setup().get();
            System.out.println("Screen: " + screen.getLocalClassName());
            MlmcgkHost.idleUntil(screen::isFinishing);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertTrue("The splash did not open the main screen (see stubs/config)", next != null);
            screen = Robolectric.buildActivity(MlmcgkMainActivity.class, next).setup().get();
            System.out.println("Screen: " + screen.getLocalClassName() + " is up");
        } finally {
            server.stop();
        }
    }
}
