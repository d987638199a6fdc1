/*
 * Exercises the custom views, the exit sheet and the visibility poller, each hosted in a plain
 * activity, mostly the privacy screen. Parts driven by the looper run on Robolectric's main-looper
 * clock through idle. MlmcgkTimeShapeView ticks on a real timer thread, so its tests wait in real
 * time with waitReal, which idles the looper between sleeps. Results are checked through callbacks
 * counted in small arrays or through private fields read by name.
 */
package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meldavia.malayalamgkquiztrivia.MlmcgkHost.idle;
import static com.meldavia.malayalamgkquiztrivia.MlmcgkHost.read;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.widget.Button;

import com.meldavia.malayalamgkquiztrivia.bottomsheet.MlmcgkExitBottomSheetDialog;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkAudiencePoll;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkCircleTimer;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkTimeShapeView;
import com.startapp.sdk.adsbase.visibility.ViewVisibilityPoller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        idle(4900);
        // At 4.9 s the poll has not stopped; by 16.9 s stop is true and option A holds a share
        // from 50 to 79.
        assertFalse((Boolean) read(poll, "stop"));
        idle(12000);
        assertTrue((Boolean) read(poll, "stop"));
        int optionA = (int) read(poll, "optionA");
        assertTrue(optionA >= 50 && optionA <= 79);
    }

    @Test
    public void theExitSheetOpensTheStoreOrFinishesItsHost() {
        // One new host per card: cancel opens the market page and keeps the host open, while ok
        // finishes the host.
        for (int card : new int[]{R.id.cancel, R.id.ok}) {
            MlmcgkPrivacyActivity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
            MlmcgkExitBottomSheetDialog sheet = MlmcgkExitBottomSheetDialog.getInstance();
            sheet.show(host.getSupportFragmentManager(), "Exit");
            // Idling lets the fragment transaction commit, so requireView has a view to return.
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
        // Idles the looper every 20 ms of real time, so ticks that the timer thread posts to the
        // main thread run while the test waits.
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
            // Three 2-second timers: the first runs, the second is paused at once, and the third
            // is told an answer was chosen before it ends.
            views[i].setMaxSecounds(2);
            views[i].startTimer(() -> ends[view]++);
        }
        views[1].pauseTimer();
        views[2].onAnswareSelect();
        // After 3.5 s only the running timer has ended, exactly once.
        waitReal(3500);
        assertEquals(1, ends[0]);
        assertEquals(0, ends[1]);
        assertEquals(0, ends[2]);

        // Resuming continues the paused count, so after 4.5 s more it has ended once; the answered
        // timer never ends, and the first stays at one end.
        views[1].resumeTimer();
        waitReal(4500);
        assertEquals(1, ends[0]);
        assertEquals(1, ends[1]);
        assertEquals(0, ends[2]);
    }

    @Test
    public void theTimeShapeViewDrawsAHalfCircleWithTheElapsedSecondsInRed() throws Exception {
        Activity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
        MlmcgkTimeShapeView view = new MlmcgkTimeShapeView(host);
        // At 400 by 400 the centre is (200, 200), and the dots are expected on a radius of 160.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.startTimer(() -> {
        });
        // Ticks at 0, 1 and 2 s.
        waitReal(2500);
        List<PointF> dots = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        // The overridden drawCircle records each dot's centre and colour instead of drawing it.
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(new PointF(cx, cy));
                colours.add(paint.getColor());
            }
        });
        view.onAnswareSelect();

        // Thirty dots along the lower half circle: dot i sits at angle π(i+1)/30, so i = 14 gives
        // π/2 and the point (200, 360). Canvas y grows downward, so positive sines lie below the
        // centre. The three ticks at 0, 1 and 2 s make the first three dots red and the rest light
        // grey.
        assertEquals(30, dots.size());
        for (int i = 0; i < 30; i++) {
            double angle = Math.PI * (i + 1) / 30;
            assertEquals(200 + 160 * Math.cos(angle), dots.get(i).x, 0.5);
            assertEquals(200 + 160 * Math.sin(angle), dots.get(i).y, 0.5);
            assertEquals(i < 3 ? Color.RED : Color.LTGRAY, (int) colours.get(i));
        }
    }

    @Test
    public void theCircleTimerRestartedWithinASecondCountsOnce() {
        Activity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
        MlmcgkCircleTimer timer = new MlmcgkCircleTimer(host);
        int[] ends = new int[1];
        timer.startTimer(() -> ends[0]++);
        // Restarting 1.5 s in with the count refilled to 30 must replace the first run rather than
        // add a second. No end comes within 30 s of the restart, and exactly one comes by 35 s.
        idle(1500);
        // As the next question does: refill, then start again.
        timer.setMaxCount(30);
        timer.startTimer(() -> ends[0]++);
        idle(30000);
        assertEquals(0, ends[0]);
        idle(5000);
        assertEquals(1, ends[0]);
    }

    @Test
    public void theAudiencePollRunsItsNineRoundsEachTimeOnTheSameView() throws Exception {
        Activity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
        MlmcgkAudiencePoll poll = new MlmcgkAudiencePoll(host);
        Button close = new Button(host);
        // The same view runs twice, for options A and C, to show that a second run starts over.
        for (String option : new String[]{"A", "C"}) {
            poll.startAudiencePullAnimation(option, close);
            int[] rises = new int[1];
            ((ValueAnimator) read(poll, "valueAnimatorD")).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rises[0]++;
                }
            });
            idle(15000);
            assertEquals(9, rises[0]);
            // After each run the close button is enabled again, and the chosen option's share lies
            // from 50 to 79.
            assertTrue(close.isEnabled());
            int share = (int) read(poll, "option" + option);
            assertTrue(share >= 50 && share <= 79);
        }
    }

    @Test
    public void theVisibilityPollerReportsEvery100MsWhileItsListenerWantsIt() {
        Activity host = Robolectric.setupActivity(MlmcgkPrivacyActivity.class);
        View view = host.findViewById(android.R.id.content);
        List<Boolean> updates = new ArrayList<>();
        // The listener records each report and returns true only while fewer than three are
        // stored. The first report is visible (true), the one after hiding is false, and the third
        // returns false, so the count stays at three after another second.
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
        // stopped::add always returns true, so only stop() ends these reports after the first one.
        ViewVisibilityPoller poller = new ViewVisibilityPoller(view, 50, stopped::add);
        idle(100);
        poller.stop();
        idle(1000);
        assertEquals(List.of(true), stopped);
    }
}
