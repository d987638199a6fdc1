/*
 * Drives MlmcgkMainActivity under Robolectric. Each test resets the host state, and start sets the
 * ad ids and builds the screen. The tests then click views and dialog buttons, and Robolectric's
 * shadows record which activities, dialogs and sheets the screen opened. Between them they cover
 * the name dialog before play, every ad path, the no-connection sheet, the language choice, the
 * sound toggle, sharing and rating, the rating dialog on back, the secondary screens, sign-in and
 * the leaderboard, and the return from the quiz.
 */
package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.meldavia.malayalamgkquiztrivia.MlmcgkHost.clickInDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.meldavia.malayalamgkquiztrivia.bottomsheet.MlmcgkInternetBottomSheetDialog;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkLanguage;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MlmcgkMainActivityTest {
    /**
     * Kept so a test can drive the lifecycle (pause, resume, stop, destroy) of the screen that
     * start built.
     */
    private ActivityController<MlmcgkMainActivity> controller;
    private MlmcgkMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test begins with cleared singletons, no signed-in account and the raw sounds
        // registered with the shadow player.
        MlmcgkHost.reset();
    }

    /**
     * Starts the main screen with these ad ids, as the splash leaves them, and takes the sign-in
     * request that a start without a signed-in account makes.
     */
    private void start(String google, String facebook, String startApp) {
        // An empty string marks a network whose interstitial the test leaves out;
        // everyAdPathLeadsToTheQuiz walks through these combinations.
        MlmcgkAdsId.getSingleton().setGoogleAdMobeAppId("app");
        MlmcgkAdsId.getSingleton().setGoogleAdMobeInterstitialId(google);
        MlmcgkAdsId.getSingleton().setFbInterstitialAdId(facebook);
        MlmcgkAdsId.getSingleton().setStartappInterstitialAdId(startApp);
        controller = Robolectric.buildActivity(MlmcgkMainActivity.class).setup();
        main = controller.get();
        // Taking the sign-in request off the queue here means startedQuiz next sees the quiz
        // intent and not the sign-in intent.
        shadowOf(main).getNextStartedActivityForResult();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling the looper runs whatever the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the next start for a result is the question screen with request code 1234;
     * returningFromTheQuizReplaysTheWelcomeSound later feeds that same intent back.
     */
    private ShadowActivity.IntentForResult startedQuiz() {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MlmcgkQuestionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1234, started.requestCode);
        return started;
    }

    /**
     * Reads the screen's private mediaPlayer field; it is null after the screen pauses, and a
     * fresh read can return a different player object.
     */
    private MediaPlayer player() throws Exception {
        return (MediaPlayer) MlmcgkHost.read(main, "mediaPlayer");
    }

    @Test
    public void playAsksTheDefaultPlayerForANameAndStartsTheQuiz() {
        start("google", "", "");
        click(R.id.btnPlay);

        // With the field empty, Yes only sets the error "Empty..." and keeps the dialog open with
        // nothing started; with a name entered, the name goes into both the intent extra and the
        // prefs, and the language defaults to MALAYALAM.
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etUserName);
        clickInDialog(R.id.btnYes);
        assertEquals("Empty...", name.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        name.setText("Anu");
        clickInDialog(R.id.btnYes);
        Intent quiz = startedQuiz().intent;
        assertEquals("Anu", quiz.getStringExtra("userName"));
        assertEquals(MlmcgkLanguage.MALAYALAM, quiz.getStringExtra("Language"));
        assertEquals("Anu", MlmcgkPrefManager.getInstance(main).getUserName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noClosesTheNameDialogAndASavedNameGoesStraightToTheQuiz() {
        start("google", "", "");
        click(R.id.btnPlay);
        // No only dismisses the dialog; no quiz starts.
        clickInDialog(R.id.btnNo);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Once a name is saved, Play skips the dialog: the latest dialog is still the dismissed
        // one, so no new dialog was created.
        MlmcgkPrefManager.getInstance(main).setUserName("Meera");
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        click(R.id.btnPlay);
        assertEquals("Meera", startedQuiz().intent.getStringExtra("userName"));
        assertTrue(nameDialog == ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyAdPathLeadsToTheQuiz() {
        // Each row is the three interstitial ids; the ids are emptied from the left, one network
        // more per row, down to none, and every row must still end with the quiz starting.
        String[][] ids = {{"google", "fb", "startapp"}, {"", "fb", "startapp"}, {"", "", "startapp"}, {"", "", ""}};
        for (String[] id : ids) {
            start(id[0], id[1], id[2]);
            MlmcgkPrefManager.getInstance(main).setUserName("Meera");
            click(R.id.btnPlay);
            startedQuiz();
            // Ends each screen before the next row builds a new one with other ids.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void withoutConnectionPlayShowsTheInternetSheet() {
        start("google", "", "");
        // A null active network makes MlmcgkInternetConnection.checkConnection return false.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.btnPlay);

        // The sheet is found under the tag "Dialog"; it must not be cancelable, and no quiz may
        // start behind it.
        MlmcgkInternetBottomSheetDialog sheet = (MlmcgkInternetBottomSheetDialog) main.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertFalse(sheet.isCancelable());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void theChosenLanguageIsSavedAndGoesToTheQuiz() {
        start("", "", "");
        MlmcgkPrefManager.getInstance(main).setUserName("Meera");
        // After the language dialog is opened and closed with btnClose, the saved language reads
        // ENGLISH, and the next quiz receives that value.
        click(R.id.btnLanguage);
        clickInDialog(R.id.btnClose);
        assertEquals(MlmcgkLanguage.ENGLISH, MlmcgkPrefManager.getInstance(main).getLanguage());
        click(R.id.btnPlay);
        assertEquals(MlmcgkLanguage.ENGLISH, startedQuiz().intent.getStringExtra("Language"));

        click(R.id.btnLanguage);
        // Choosing the lngHindi view saves MlmcgkLanguage.MALAYALAM, and the quiz receives that
        // value too.
        clickInDialog(R.id.lngHindi);
        assertEquals(MlmcgkLanguage.MALAYALAM, MlmcgkPrefManager.getInstance(main).getLanguage());
        click(R.id.btnPlay);
        assertEquals(MlmcgkLanguage.MALAYALAM, startedQuiz().intent.getStringExtra("Language"));
    }

    @Test
    public void soundTogglesThePlayerAndTheIconFollowsTheSetting() throws Exception {
        start("", "", "");
        // Sound is on at start: the welcome player is playing and the button shows the on
        // drawable.
        ImageView sound = main.findViewById(R.id.btnSound);
        MediaPlayer welcome = player();
        assertTrue(welcome.isPlaying());
        assertEquals(R.drawable.cgksound_on_button, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // Turning sound off saves false, swaps the icon and stops the same player object; turning
        // it back on reads the field again, because a new player can take its place.
        click(R.id.btnSound);
        assertFalse(MlmcgkPrefManager.getInstance(main).getSound());
        assertEquals(R.drawable.cgksound_off_button, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertFalse(welcome.isPlaying());

        click(R.id.btnSound);
        assertTrue(MlmcgkPrefManager.getInstance(main).getSound());
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.cgksound_on_button, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // The icon follows the saved setting on resume as well: a preference changed directly
        // shows as off after pause and resume.
        MlmcgkPrefManager.getInstance(main).setSound(false);
        controller.pause().resume();
        assertEquals(R.drawable.cgksound_off_button, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareOffersTheStoreLinkAndRateUsFallsBackToTheWebStore() {
        start("", "", "");
        // Share wraps a text/plain intent in a chooser, and the text ends with the store web page
        // for this package.
        click(R.id.btnShare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.meldavia.malayalamgkquiztrivia"));

        // Rate us first tries the market: scheme for this package.
        click(R.id.btnRateUs);
        assertEquals("market://details?id=com.meldavia.malayalamgkquiztrivia", shadowOf(main).getNextStartedActivity().getDataString());

        // Without a store app, market: fails and the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity fail for intents that nothing resolves; only
        // the web intent is registered, so the market: attempt fails and the web page opens
        // instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.meldavia.malayalamgkquiztrivia"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(R.id.btnRateUs);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksForARatingUntilRated() {
        start("", "", "");
        // Back shows the rating dialog, and its negative button finishes the screen.
        main.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // A fresh screen: the positive button saves the rated flag and opens the market page, and
        // the screen stays open.
        start("", "", "");
        main.onBackPressed();
        rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MlmcgkPrefManager.getInstance(main).isRattingDoneByUser());
        assertEquals("market://details?id=com.meldavia.malayalamgkquiztrivia", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        // Once the user has rated, back finishes at once: the latest dialog is still the old one,
        // so none was shown.
        main.onBackPressed();
        assertTrue(rating == ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void achievementAndPrivacyButtonsOpenTheirScreens() {
        start("", "", "");
        click(R.id.btnAchivement);
        assertEquals(MlmcgkLeaderboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btnPrivacyPolicy);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(MlmcgkPrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        // The privacy screen built from that intent shows the policy string exactly once in its
        // view tree.
        Activity screen = Robolectric.buildActivity(MlmcgkPrivacyActivity.class, privacy).setup().get();
        ArrayList<View> policy = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(policy, screen.getString(R.string.privacy_policy), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, policy.size());
    }

    @Test
    public void playGamesSignsInFirstThenSubmitsPointsAndShowsTheLeaderboard() {
        start("", "", "");
        // With no signed-in account, the leaderboard button starts the sign-in intent with request
        // code 9001.
        click(R.id.btnLeaderbord);
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(9001, signIn.requestCode);

        // With an account and 35 saved points, a new screen shows the leaderboard (request code
        // 9004) for the app's leaderboard id with 35 as the best score.
        GoogleSignIn.signInForTest(new GoogleSignInAccount());
        MlmcgkPrefManager.getInstance(main).addPoint(35);
        start("", "", "");
        click(R.id.btnLeaderbord);
        ShadowActivity.IntentForResult board = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.intent.getAction());
        assertEquals(9004, board.requestCode);
        assertEquals(main.getString(R.string.leaderboard_id), board.intent.getStringExtra("leaderboardId"));
        assertEquals(35L, board.intent.getLongExtra("bestScore", 0));
    }

    @Test
    public void returningFromTheQuizReplaysTheWelcomeSound() throws Exception {
        start("", "", "");
        MlmcgkPrefManager.getInstance(main).setUserName("Meera");
        click(R.id.btnPlay);
        Intent quiz = startedQuiz().intent;
        // Pausing releases the player, so the field reads null.
        controller.pause();
        assertNull(player());

        // The result from the quiz creates a new player, which is playing.
        shadowOf(main).receiveResult(quiz, Activity.RESULT_OK, null);
        assertTrue(player().isPlaying());
    }
}
