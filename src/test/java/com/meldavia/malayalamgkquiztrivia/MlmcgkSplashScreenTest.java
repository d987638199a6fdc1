/*
 * Checks how the splash screen starts up, against a local server from MlmcgkHost.serve that gives
 * two replies: the ad configuration and the update prompt. The data string of the configuration is
 * split on **** into four ids, which are read back through the MlmcgkAdsId getters, followed by an
 * update flag. A flag of Yes leads to the served update prompt. A bad reply, no server or no
 * network ends at a bottom sheet that cannot be cancelled. Each test polls with
 * MlmcgkHost.idleUntil, and the server field lets the @After method stop any server that was
 * started.
 */
package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;


import com.meldavia.malayalamgkquiztrivia.bottomsheet.MlmcgkInternetBottomSheetDialog;
import com.meldavia.malayalamgkquiztrivia.stub.MlmcgkConfigServer;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MlmcgkSplashScreenTest {
    private MlmcgkConfigServer server;

    @Before
    public void setUp() throws Exception {
        MlmcgkHost.reset();
    }

    @After
    public void tearDown() {
        // server is null when a test used no server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void servedIdsOpenTheMainScreen() throws Exception {
        server = MlmcgkHost.serve("{\"data\":[\"app****google****fb****startapp****no\"]}", "{}");
        MlmcgkSplashScreen splash = Robolectric.buildActivity(MlmcgkSplashScreen.class).setup().get();

        // The splash finishes itself once it has opened the main screen.
        assertTrue(MlmcgkHost.idleUntil(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MlmcgkMainActivity.class.getName(), next.getComponent().getClassName());
        // The four fields before the flag fill the singleton in order: AdMob app, AdMob
        // interstitial, Facebook interstitial, StartApp interstitial.
        MlmcgkAdsId ids = MlmcgkAdsId.getSingleton();
        assertEquals("app", ids.getGoogleAdMobeAppId());
        assertEquals("google", ids.getGoogleAdMobeInterstitialId());
        assertEquals("fb", ids.getFbInterstitialAdId());
        assertEquals("startapp", ids.getStartappInterstitialAdId());
    }

    @Test
    public void flaggedUpdateShowsTheServedPromptThatOpensTheStore() throws Exception {
        // The update reply's fields are the message, the button text and the package name used in
        // the store link.
        server = MlmcgkHost.serve("{\"data\":[\"app****google****fb****startapp****Yes\"]}",
                "{\"data\":[\"Please update****Update now****com.example.quiz\"]}");
        MlmcgkSplashScreen splash = Robolectric.buildActivity(MlmcgkSplashScreen.class).setup().get();

        assertTrue(MlmcgkHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update", shadowOf(dialog).getMessage().toString());
        assertEquals("Update now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The button opens the store page for the served package. Nothing else is started, and the
        // splash stays open.
        assertEquals("market://details?id=com.example.quiz", store.getDataString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void badRepliesAndNoServerShowTheInternetSheetWhoseButtonFinishes() throws Exception {
        // Three failures: a reply that is not JSON, a lowercase yes flag with an update reply that
        // has no data array, and no server at all (null).
        String[][] replies = {
                {"not json", "{}"},
                {"{\"data\":[\"app****google****fb****startapp****yes\"]}", "{\"message\":\"none\"}"},
                null};
        for (String[] reply : replies) {
            server = reply == null ? null : MlmcgkHost.serve(reply[0], reply[1]);
            MlmcgkSplashScreen splash = Robolectric.buildActivity(MlmcgkSplashScreen.class).setup().get();

            assertTrue(MlmcgkHost.idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("Dialog") != null));
            MlmcgkInternetBottomSheetDialog sheet = (MlmcgkInternetBottomSheetDialog) splash.getSupportFragmentManager().findFragmentByTag("Dialog");
            // The sheet cannot be dismissed, so its ok button is the only way on, and that button
            // finishes the splash.
            assertFalse(sheet.isCancelable());
            assertNull(shadowOf(splash).getNextStartedActivity());
            sheet.requireView().findViewById(R.id.ok).performClick();
            assertTrue(splash.isFinishing());
            // Stops this case's server before the next case starts its own.
            tearDown();
        }
        server = null;
    }

    @Test
    public void withoutConnectionTheInternetSheetShowsAndNothingIsFetched() throws Exception {
        server = MlmcgkHost.serve("{\"data\":[\"app****google****fb****startapp****no\"]}", "{}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ids are never fetched, so the app id stays empty and nothing
        // opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MlmcgkSplashScreen splash = Robolectric.buildActivity(MlmcgkSplashScreen.class).setup().get();

        assertTrue(MlmcgkHost.idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("Dialog") != null, 50));
        assertTrue(MlmcgkAdsId.getSingleton().getGoogleAdMobeAppId().isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheDelayFetchesAndOpensNothing() throws Exception {
        server = MlmcgkHost.serve("{\"data\":[\"app****google****fb****startapp****no\"]}", "{}");
        // Not made visible: drawing the spinning icon can run the looper's clock past the delay.
        ActivityController<MlmcgkSplashScreen> controller = Robolectric.buildActivity(MlmcgkSplashScreen.class).create().start().resume();
        MlmcgkSplashScreen splash = controller.get();
        // Leaving and destroying the screen before its delay runs must stop the fetch: the app id
        // stays empty and nothing opens.
        splash.onBackPressed();
        controller.pause().stop().destroy();

        assertFalse(MlmcgkHost.idleUntil(() -> !MlmcgkAdsId.getSingleton().getGoogleAdMobeAppId().isEmpty(), 500));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
