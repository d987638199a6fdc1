package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meldavia.malayalamgkquiztrivia.MlmcgkHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.meldavia.malayalamgkquiztrivia.bottomsheet.MlmcgkExitBottomSheetDialog;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkAudiencePoll;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkTimeShapeView;
import com.startapp.sdk.adsbase.visibility.ViewVisibilityPoller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MlmcgkPartsTest {

    @Before
    public void setUp() throws Exception {
        MlmcgkHost.reset();
    }

    @Test
    public void theComponentTestScreenRunsTheAudiencePollAfterFiveSeconds() throws Exception {
        MlmcgkComponentTest screen = Robolectric.setupActivity(MlmcgkComponentTest.class);
        MlmcgkAudiencePoll poll = screen.findViewById(R.id.audiencePull);
        Field stop = MlmcgkAudiencePoll.class.getDeclaredField("stop");
        stop.setAccessible(true);
        idle(4900);
        assertFalse(stop.getBoolean(poll));
        idle(12000);
        assertTrue(stop.getBoolean(poll));
        Field optionA = MlmcgkAudiencePoll.class.getDeclaredField("optionA");
        optionA.setAccessible(true);
        assertTrue(optionA.getInt(poll) >= 50 && optionA.getInt(poll) <= 79);
    }

    @Test
    public void theExitSheetOpensTheStoreOrFinishesItsHost() {
        for (int card : new int[]{R.id.cancel, R.id.ok}) {
            MlmcgkPrivacyActivity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
            MlmcgkExitBottomSheetDialog sheet = MlmcgkExitBottomSheetDialog.getInstance();
            sheet.show(host.getSupportFragmentManager(), "Exit");
            idle(0);
            sheet.requireView().findViewById(card).performClick();
            idle(0);
            if (card == R.id.cancel) {
                assertEquals("market://details?id=com.meldavia.malayalamgkquiztrivia", shadowOf(host).getNextStartedActivity().getDataString());
                assertFalse(host.isFinishing());
            } else {
                assertTrue(host.isFinishing());
            }
        }
    }

    /**
     * Its ticks come from a real timer thread, so this waits in real time.
     */
    private static void waitReal(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(0);
            Thread.sleep(20);
        }
    }

    @Test
    public void theTimeShapeViewEndsOnceAndHoldsWhilePausedOrAnswered() throws Exception {
        Activity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
        int[] ends = new int[3];
        MlmcgkTimeShapeView[] views = new MlmcgkTimeShapeView[3];
        for (int i = 0; i < 3; i++) {
            final int view = i;
            views[i] = new MlmcgkTimeShapeView(host);
            views[i].setMaxSecounds(2);
            views[i].startTimer(() -> ends[view]++);
        }
        views[1].pauseTimer();
        views[2].onAnswareSelect();
        waitReal(3500);
        assertEquals(1, ends[0]);
        assertEquals(0, ends[1]);
        assertEquals(0, ends[2]);

        views[1].resumeTimer();
        waitReal(4500);
        assertEquals(1, ends[0]);
        assertEquals(1, ends[1]);
        assertEquals(0, ends[2]);
    }

    @Test
    public void theVisibilityPollerReportsEvery100MsWhileItsListenerWantsIt() {
        Activity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
        View view = host.findViewById(android.R.id.content);
        List<Boolean> updates = new ArrayList<>();
        new ViewVisibilityPoller(view, 50, visible -> updates.add(visible) && updates.size() < 3);
        idle(100);
        assertEquals(List.of(true), updates);
        view.setVisibility(View.GONE);
        idle(100);
        assertEquals(List.of(true, false), updates);
        idle(1000);
        assertEquals(3, updates.size());

        view.setVisibility(View.VISIBLE);
        List<Boolean> stopped = new ArrayList<>();
        ViewVisibilityPoller poller = new ViewVisibilityPoller(view, 50, stopped::add);
        idle(100);
        poller.stop();
        idle(1000);
        assertEquals(List.of(true), stopped);
    }
}
