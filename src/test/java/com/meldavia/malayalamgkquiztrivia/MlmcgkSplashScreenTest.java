package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldavia.malayalamgkquiztrivia.stub.MlmcgkConfigServer;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MlmcgkSplashScreenTest {
    private MlmcgkConfigServer server;

    @Before
    public void setUp() throws Exception {
        MlmcgkHost.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void servedIdsOpenTheMainScreen() throws Exception {
        server = MlmcgkHost.serve("{\"data\":[\"app****google****fb****startapp****no\"]}", "{}");
        MlmcgkSplashScreen splash = Robolectric.buildActivity(MlmcgkSplashScreen.class).setup().get();

        assertTrue(MlmcgkHost.idleUntil(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MlmcgkMainActivity.class.getName(), next.getComponent().getClassName());
        MlmcgkAdsId ids = MlmcgkAdsId.getSingleton();
        assertEquals("app", ids.getGoogleAdMobeAppId());
        assertEquals("google", ids.getGoogleAdMobeInterstitialId());
        assertEquals("fb", ids.getFbInterstitialAdId());
        assertEquals("startapp", ids.getStartappInterstitialAdId());
    }
}
