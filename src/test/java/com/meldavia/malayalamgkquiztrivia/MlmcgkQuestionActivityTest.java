/*
 * Plays the quiz screen under Robolectric through whole games and checks prizes, timers, lifelines
 * and saved results. Each test first calls start, which builds the activity with a language and
 * user name and waits out the countdown. The test then picks options and confirms them in dialogs,
 * moving time on with MlmcgkHost.idle between steps. The helpers share the controller and quiz
 * fields, so start must run before any other helper. A test that plays a second game destroys the
 * first controller before starting again. Right and wrong picks come from the question object read
 * out of the activity, not from what is on screen.
 */
package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.meldavia.malayalamgkquiztrivia.MlmcgkHost.clickInDialog;
import static com.meldavia.malayalamgkquiztrivia.MlmcgkHost.idle;
import static com.meldavia.malayalamgkquiztrivia.MlmcgkHost.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.LeaderboardsClient;
import com.meldavia.malayalamgkquiztrivia.model.MlmcgkLeaderbordUser;
import com.meldavia.malayalamgkquiztrivia.model.MlmcgkQuestion;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkDBHelper;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkPrefManager;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkAudiencePoll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class MlmcgkQuestionActivityTest {
    /**
     * Option rows in A to D order, so the number from index() selects the row for that letter;
     * OPTION_TEXTS holds the matching text views in the same order.
     */
    private static final int[] OPTIONS = {R.id.rlOptionA, R.id.rlOptionB, R.id.rlOptionC, R.id.rlOptionD};
    private static final int[] OPTION_TEXTS = {R.id.tvOptionA, R.id.tvOptionB, R.id.tvOptionC, R.id.tvOptionD};
    private ActivityController<MlmcgkQuestionActivity> controller;
    private MlmcgkQuestionActivity quiz;

    @Before
    public void setUp() throws Exception {
        MlmcgkHost.reset();
    }

    /**
     * Starts the quiz as the main screen does and waits out the 3 s countdown.
     */
    private void start(String language, String googleInterstitial) {
        // Set before the activity is built; the tests that use a lifeline pass a non-empty id, and
        // an empty id leaves a locked lifeline with no ad to offer.
        MlmcgkAdsId.getSingleton().setGoogleAdMobeInterstitialId(googleInterstitial);
        Intent intent = new Intent().putExtra("Language", language).putExtra("userName", "Anu");
        controller = Robolectric.buildActivity(MlmcgkQuestionActivity.class, intent).setup();
        quiz = controller.get();
        // 3100 ms is the 3 s countdown plus 100 ms of margin, so the first question is showing
        // when start returns.
        idle(3100);
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private MlmcgkQuestion question() throws Exception {
        // Reads the activity's private question field, whose answer letter drives answer() and the
        // lifeline checks.
        return (MlmcgkQuestion) read(quiz, "question");
    }

    private int index(String letter) {
        // Position of the letter in A to D; for example "C" gives 2, and any other string gives
        // -1.
        return "ABCD".indexOf(letter);
    }

    /**
     * Picks the option, confirms it and waits for the blink and the reveal.
     */
    private void answer(boolean right) throws Exception {
        // A right pick takes the answer's own row and a wrong one takes the next row, wrapping
        // with % 4. For example, answer "D" is index 3, and (3 + 1) % 4 = 0 picks option A.
        int pick = (index(question().getAns()) + (right ? 0 : 1)) % 4;
        quiz.findViewById(OPTIONS[pick]).performClick();
        // The tap only asks for confirmation, and positiveButton locks the pick in. The 2800 ms
        // wait covers the blink and the reveal before any result is read.
        clickInDialog(R.id.positiveButton);
        idle(2800);
    }

    private void answerRightAndGoOn(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            answer(true);
            // btnNext sits in the dialog that follows a right answer; the next question then needs
            // another 3100 ms countdown.
            clickInDialog(R.id.btnNext);
            idle(3100);
        }
    }

    private String wonPrice() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvWonPrice)).getText().toString();
    }

    private boolean gameOver() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the result dialog has tvWonPrice, so a confirmation or lifeline dialog left showing
        // does not count as game over.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvWonPrice) != null;
    }

    private static int viewq(String table, int id) {
        MlmcgkDBHelper db = new MlmcgkDBHelper(RuntimeEnvironment.getApplication());
        // The language name is used as the table name, and the row is found by the question id.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT Viewq FROM " + table + " WHERE id = ?", new String[]{String.valueOf(id)})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void aQuestionOfTheChosenLanguageAppearsAfterTheCountdown() throws Exception {
        start("Malayalam", "");
        MlmcgkQuestion question = question();
        assertEquals(question.getQuestion(), text(R.id.tvQuestion));
        // Looks for at least one character in the Malayalam Unicode block, U+0D00 to U+0D7F, which
        // shows that the Malayalam table was used.
        assertTrue(text(R.id.tvQuestion).matches(".*[\\u0D00-\\u0D7F].*"));
        assertEquals(question.getOptionA(), text(R.id.tvOptionA));
        assertEquals(question.getOptionD(), text(R.id.tvOptionD));
        assertEquals("₹ 1,000", text(R.id.tvPrice));
        // Showing the question once raises its Viewq count to 1.
        assertEquals(1, viewq("Malayalam", question.getId()));
    }

    @Test
    public void noReEnablesTheOptionsAndARightAnswerGoesToTheNextLevel() throws Exception {
        start("English", "");
        // While the confirm dialog is open the other rows are disabled; negativeButton gives all
        // four back.
        quiz.findViewById(R.id.rlOptionA).performClick();
        assertFalse(quiz.findViewById(R.id.rlOptionB).isEnabled());
        clickInDialog(R.id.negativeButton);
        for (int option : OPTIONS) {
            assertTrue(quiz.findViewById(option).isEnabled());
        }

        int first = question().getId();
        // A signed-in account lets the points of the right answer reach the leaderboard client
        // read below.
        GoogleSignIn.signInForTest(new GoogleSignInAccount());
        answer(true);
        // One right answer is worth 5 points, and the same 5 comes back as the leaderboard's
        // bestScore extra.
        assertEquals(5, MlmcgkPrefManager.getInstance(quiz).getPoints());
        Intent board = new LeaderboardsClient().getLeaderboardIntent(quiz.getString(R.string.leaderboard_id)).getResult();
        assertEquals(5L, board.getLongExtra("bestScore", 0));
        clickInDialog(R.id.btnNext);
        idle(3100);
        assertNotEquals(first, question().getId());
        // The price label uses Indian digit grouping, and the second level shows ₹ 2,000.
        assertEquals("₹ 2,000", text(R.id.tvPrice));
    }

    @Test
    public void aWrongAnswerRevealsTheRightOneAndEndsAtTheMilestone() throws Exception {
        start("English", "google");
        // Four right answers reach the ₹ 10000 milestone before the wrong fifth answer.
        answerRightAndGoOn(4);
        int right = index(question().getAns());
        answer(false);
        View rightOption = quiz.findViewById(OPTIONS[right]);
        // Even indexes (A and C) use the left green drawable and odd ones (B and D) the right one.
        // For example, a right answer of C has index 2 and expects the left drawable.
        int green = right % 2 == 0 ? R.drawable.cgkleft_green_option_button : R.drawable.cgkright_green_option_button;
        assertEquals(green, shadowOf(rightOption.getBackground()).getCreatedFromResId());
        assertTrue(gameOver());
        // The result dialog shows the prize without digit grouping, unlike tvPrice.
        assertEquals("₹ 10000", wonPrice());
    }

    @Test
    public void theMilestoneRuleKeepsTheLastMilestoneReached() throws Exception {
        // Right answers before the wrong one, and what stays.
        int[][] cases = {{0, 0}, {3, 0}, {9, 320000}};
        // Each case is {right answers, prize kept}. With 0 or 3 right answers the player stops
        // below the first milestone and keeps 0. With 9 right answers the player keeps ₹ 320000,
        // although level 10 shows ₹ 6,40,000.
        for (int[] game : cases) {
            start("English", "");
            answerRightAndGoOn(game[0]);
            answer(false);
            assertEquals("₹ " + game[1], wonPrice());
            // Tears this game down so that the next start builds a fresh activity into controller.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theTimerEndsTheGameAfter30SecondsAnd45FromTheFifthQuestion() throws Exception {
        start("English", "");
        View timer = quiz.findViewById(R.id.circleTimer);
        // Draws the timer once onto an off-screen bitmap of its own size, so its drawing code runs
        // before time moves on.
        timer.draw(new Canvas(Bitmap.createBitmap(timer.getWidth(), timer.getHeight(), Bitmap.Config.ARGB_8888)));
        // At 29 s after the countdown the game is still on; at 32 s the 30 s limit has ended it
        // with ₹ 0, since no level was won.
        idle(29000);
        assertFalse(gameOver());
        idle(3000);
        assertTrue(gameOver());
        assertEquals("₹ 0", wonPrice());
        controller.pause().stop().destroy();

        start("English", "");
        answerRightAndGoOn(4);
        // From the fifth question the limit is 45 s: the game is still on at 40 s and over by 47
        // s, keeping the ₹ 10000 milestone.
        idle(40000);
        assertFalse(gameOver());
        idle(7000);
        assertTrue(gameOver());
        assertEquals("₹ 10000", wonPrice());
    }

    @Test
    public void fromTheTenthQuestionThereIsNoTimer() throws Exception {
        start("English", "");
        answerRightAndGoOn(9);
        assertEquals("₹ 6,40,000", text(R.id.tvPrice));
        // Two minutes without an answer on the tenth question still do not end the game.
        idle(120000);
        assertFalse(gameOver());
    }

    @Test
    public void theTimerPausesWithTheScreenAndForLifelineDialogs() throws Exception {
        start("English", "google");
        // A 60 s pause must not use up the 30 s timer.
        controller.pause();
        idle(60000);
        controller.resume();
        assertFalse(gameOver());

        // The swap lifeline starts locked, so this tap opens the ad offer dialog. Pausing and
        // resuming while that dialog shows must not restart the clock.
        quiz.findViewById(R.id.ivSwipe).performClick();
        controller.pause().resume();
        idle(60000);
        assertFalse(gameOver());
        // Closing the dialog restarts the clock, and after 32 s the 30 s limit has ended the game.
        clickInDialog(R.id.negativeButton);
        idle(32000);
        assertTrue(gameOver());
    }

    /**
     * Taps a locked lifeline, watches the ad that unlocks it, then taps it again and confirms.
     */
    private void unlockAndUse(int lifeline) {
        quiz.findViewById(lifeline).performClick();
        idle(0);
        // While the lifeline is locked the dialog offers an ad with a Watch button; confirming
        // watches the ad and unlocks the lifeline.
        assertEquals("Watch", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton)).getText().toString());
        clickInDialog(R.id.positiveButton);
        quiz.findViewById(lifeline).performClick();
        idle(0);
        // Once the lifeline is unlocked, the same tap asks Yes to use it.
        assertEquals("Yes", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton)).getText().toString());
        clickInDialog(R.id.positiveButton);
    }

    @Test
    public void aLockedLifelineIsOfferedForAnAdOnlyWhenOneIsLoaded() {
        start("English", "");
        // With no ad id there is nothing to offer, so the latest dialog is the same object as
        // before the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        quiz.findViewById(R.id.ivFiftyFifty).performClick();
        idle(0);
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void audiencePollGivesTheRightAnswerMostOfTheVotes() throws Exception {
        start("English", "google");
        String right = question().getAns();
        unlockAndUse(R.id.ivAudiencePoll);
        Dialog poll = ShadowDialog.getLatestDialog();
        Button close = poll.findViewById(R.id.btnClose);
        // The close button stays disabled while the poll runs; after 15 s it must be enabled.
        idle(15000);
        assertTrue(close.isEnabled());

        MlmcgkAudiencePoll chart = poll.findViewById(R.id.audiencePoll);
        int sum = 0;
        int rightShare = 0;
        for (String option : new String[]{"A", "B", "C", "D"}) {
            // Reads the chart's private optionA to optionD shares straight from the view.
            int share = (int) read(chart, "option" + option);
            sum += share;
            rightShare = option.equals(right) ? share : rightShare;
        }
        assertEquals(100, sum);
        // The shares total 100, and the right answer gets between 50 and 79 of them.
        assertTrue(rightShare >= 50 && rightShare <= 79);
        clickInDialog(R.id.btnClose);
        // Closing the poll uses up the lifeline.
        assertFalse((Boolean) read(quiz, "lifeLineAudiencePollAvailable"));
    }

    @Test
    public void fiftyFiftyBlanksTwoWrongOptions() throws Exception {
        start("English", "google");
        int right = index(question().getAns());
        unlockAndUse(R.id.ivFiftyFifty);
        int blanked = 0;
        for (int i = 0; i < 4; i++) {
            // A blanked option shows "-" and is disabled. Neither blanked option may be the right
            // one, and exactly two must be blanked.
            if (text(OPTION_TEXTS[i]).equals("-")) {
                blanked++;
                assertNotEquals(right, i);
                assertFalse(quiz.findViewById(OPTIONS[i]).isEnabled());
            }
        }
        assertEquals(2, blanked);

        // Used: the next tap offers an ad again instead of the lifeline.
        quiz.findViewById(R.id.ivFiftyFifty).performClick();
        idle(0);
        assertEquals("Watch", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton)).getText().toString());
    }

    @Test
    public void phoneAFriendGivesTheAnswer() throws Exception {
        start("English", "google");
        MlmcgkQuestion question = question();
        unlockAndUse(R.id.ivPhoneFriend);
        Dialog call = ShadowDialog.getLatestDialog();
        // The close button of the call stays disabled until the friend answers about 5 s later.
        assertFalse(call.findViewById(R.id.btnClose).isEnabled());
        idle(5000);
        // The friend gives the letter and that option's text, for example "Ans is B : " followed
        // by option B.
        String option = new String[]{question.getOptionA(), question.getOptionB(), question.getOptionC(), question.getOptionD()}[index(question.getAns())];
        assertEquals("Ans is " + question.getAns() + " : " + option, ((TextView) call.findViewById(R.id.tvAns)).getText().toString());
        assertTrue(call.findViewById(R.id.btnClose).isEnabled());
        clickInDialog(R.id.btnClose);
        assertFalse((Boolean) read(quiz, "lifeLinePhoneFriendAvailable"));
    }

    @Test
    public void swapGivesAnotherQuestionOfTheSameLevel() throws Exception {
        start("English", "google");
        // One right answer comes first, so the swap happens on level 2 at ₹ 2,000.
        answerRightAndGoOn(1);
        int before = question().getId();
        unlockAndUse(R.id.ivSwipe);
        // The swapped question appears after another 3 s countdown.
        idle(3100);
        assertNotEquals(before, question().getId());
        assertEquals(question().getQuestion(), text(R.id.tvQuestion));
        assertEquals("₹ 2,000", text(R.id.tvPrice));
    }

    @Test
    public void quittingPaysTheLastPrizeInFullAndSaveStoresTheResult() throws Exception {
        start("English", "google");
        answerRightAndGoOn(3);
        // Back asks whether to quit, and positiveButton confirms. After 3 right answers, quitting
        // pays that level's ₹ 5000 in full, with no milestone rule.
        quiz.onBackPressed();
        clickInDialog(R.id.positiveButton);
        assertEquals("₹ 5000", wonPrice());
        // btnUploadScore stores the result and closes the screen with RESULT_OK.
        clickInDialog(R.id.btnUploadScore);

        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        assertTrue(quiz.isFinishing());
        MlmcgkLeaderbordUser saved = new MlmcgkDBHelper(quiz).getMaxPriceUser();
        assertEquals("Anu", saved.getUserName());
        assertEquals("5000", saved.getWinPrice());
        assertEquals("English", saved.getLanguage());
        assertTrue(saved.isGameQuite());
        // createdAt has a two-digit day and month, a four-digit year, an hour of one or two digits
        // and minutes, then a space and at least one more character.
        assertTrue(saved.getCreatedAt().matches("\\d\\d/\\d\\d/\\d{4} \\d{1,2}:\\d\\d .+"));
    }

    @Test
    public void mainMenuReturnsWithoutSaving() throws Exception {
        start("English", "");
        answer(false);
        // btnMainMenu also closes the screen with RESULT_OK, but it stores nothing, so
        // getMaxPriceUser gives null.
        clickInDialog(R.id.btnMainMenu);
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        assertTrue(quiz.isFinishing());
        assertNull(new MlmcgkDBHelper(quiz).getMaxPriceUser());
    }

    @Test
    public void winningAllSeventeenLevelsPaysTheTopPrize() throws Exception {
        start("Malayalam", "");
        // 17 right answers clear every level; the result dialog shows the ₹ 70000000 top prize,
        // and saving marks the game as not quit.
        answerRightAndGoOn(17);
        assertTrue(gameOver());
        assertEquals("₹ 70000000", wonPrice());
        clickInDialog(R.id.btnUploadScore);
        MlmcgkLeaderbordUser saved = new MlmcgkDBHelper(quiz).getMaxPriceUser();
        assertEquals("70000000", saved.getWinPrice());
        assertFalse(saved.isGameQuite());
    }

    @Test
    public void thePrizeListSlidesInWithTheCurrentLevelAndOutOnATouch() throws Exception {
        start("English", "");
        answerRightAndGoOn(2);
        View list = quiz.findViewById(R.id.rlPriceList);
        // After two right answers the list has slid out again: its translationX equals its own
        // width.
        idle(1100);
        assertEquals(list.getWidth(), list.getTranslationX(), 0.5);

        // A tap on the price slides the list in to translationX 0 within 1.1 s.
        quiz.findViewById(R.id.tvPrice).performClick();
        idle(1100);
        assertEquals(0, list.getTranslationX(), 0.5);
        RecyclerView rows = quiz.findViewById(R.id.rcvPriceList);
        // Lays the list out by hand at 400 × 2000 px so that the rows at positions 1 and 2 are
        // bound and have view holders.
        rows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 400, 2000);
        View current = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.cgkgolden_amount_button, shadowOf(current.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cgkcurrent_level_amount, shadowOf(rows.findViewHolderForAdapterPosition(1).itemView.getBackground()).getCreatedFromResId());

        long now = SystemClock.uptimeMillis();
        // A touch-down anywhere on the root slides the list out again.
        quiz.findViewById(R.id.activityRoot).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(1100);
        assertEquals(list.getWidth(), list.getTranslationX(), 0.5);
    }

    @Test
    public void theSoundIconTogglesTheSavedSetting() {
        start("English", "");
        ImageView sound = quiz.findViewById(R.id.ivSound);
        // Each tap flips the saved sound setting and swaps the icon to match it.
        sound.performClick();
        assertFalse(MlmcgkPrefManager.getInstance(quiz).getSound());
        assertEquals(R.drawable.cgksound_off_button, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(MlmcgkPrefManager.getInstance(quiz).getSound());
        assertEquals(R.drawable.cgksound_on_button, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }
}
