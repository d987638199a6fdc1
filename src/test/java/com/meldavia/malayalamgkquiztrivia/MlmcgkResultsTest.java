/*
 * Checks the saved-results screens: the leaderboard list and the cheque. Most tests insert rows
 * straight into the database with save, then build the leaderboard or cheque activity and read its
 * views. The last test saves a result by playing a quiz game instead. Each test starts with
 * MlmcgkHost.reset, and the cheque tests depend on the order in which rows are saved.
 */
package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavia.malayalamgkquiztrivia.util.MlmcgkDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MlmcgkResultsTest {

    @Before
    public void setUp() throws Exception {
        MlmcgkHost.reset();
    }

    /**
     * Inserts one result row. fiftyfifty and swap are always 0 and phonefriend is always 1, so
     * only the audience poll flag differs between rows.
     */
    private static void save(String name, int price, boolean quit, boolean pollUsed, String createdAt) {
        ContentValues result = new ContentValues();
        result.put("name", name);
        result.put("winprice", price);
        result.put("audiencepoll", pollUsed ? 1 : 0);
        result.put("fiftyfifty", 0);
        result.put("phonefriend", 1);
        result.put("swap", 0);
        result.put("gameQuite", quit ? 1 : 0);
        result.put("lan", "Malayalam");
        result.put("createdAt", createdAt);
        new MlmcgkDBHelper(RuntimeEnvironment.getApplication()).addUserData(result);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theLeaderboardListsResultsHighestPrizeFirstAndOpensTheirCheque() {
        MlmcgkLeaderboardActivity empty = Robolectric.setupActivity(MlmcgkLeaderboardActivity.class);
        // With no rows, the leaderboard shows tvNoData.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNoData).getVisibility());

        save("Anu", 900, true, false, "01/02/2026 9:15 AM");
        save("Biju", 10000, false, false, "02/02/2026 9:15 AM");
        // A second activity is built after the saves so that it picks them up, and it hides
        // tvNoData.
        MlmcgkLeaderboardActivity board = Robolectric.setupActivity(MlmcgkLeaderboardActivity.class);
        assertEquals(View.INVISIBLE, board.findViewById(R.id.tvNoData).getVisibility());
        RecyclerView rows = board.findViewById(R.id.rcvLeaderBordUserData);
        // Runs pending main-looper work so the RecyclerView lays out its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View top = rows.getChildAt(0);
        // Rows are sorted by prize, highest first: Biju's 10000 comes before Anu's 900, although
        // Anu was saved first.
        assertEquals(2, rows.getChildCount());
        assertEquals("Biju", text(top, R.id.tvUserName));
        assertEquals("₹ 10000", text(top, R.id.tvWinPrice));
        assertEquals("02/02/2026 9:15 AM", text(top, R.id.tvDate));
        assertEquals("Malayalam", text(top, R.id.tvLanguage));
        assertEquals("Anu", text(rows.getChildAt(1), R.id.tvUserName));

        // The cheque link starts MlmcgkAchievementActivity. The started intent is used to build
        // that screen, which shows Anu's result.
        rows.getChildAt(1).findViewById(R.id.tvViewCheque).performClick();
        Intent cheque = shadowOf(board).getNextStartedActivity();
        assertEquals(MlmcgkAchievementActivity.class.getName(), cheque.getComponent().getClassName());
        MlmcgkAchievementActivity screen = Robolectric.buildActivity(MlmcgkAchievementActivity.class, cheque).setup().get();
        assertEquals("Anu", text(screen.getWindow().getDecorView(), R.id.tvName));
    }

    @Test
    public void theChequeShowsTheTopResultOrTheGivenOne() {
        save("Anu", 5000, true, true, "05/03/2026 4:07 PM");
        save("Biju", 450000, false, false, "28/11/2025 11:30 AM");

        // With no extras the cheque shows the row with the highest prize, Biju's.
        MlmcgkAchievementActivity top = Robolectric.setupActivity(MlmcgkAchievementActivity.class);
        View cheque = top.getWindow().getDecorView();
        assertEquals("Biju", text(cheque, R.id.tvName));
        // The createdAt text is split into day, month and year in that order.
        assertEquals("28", text(cheque, R.id.tvDay));
        assertEquals("11", text(cheque, R.id.tvMonth));
        assertEquals("2025", text(cheque, R.id.tvYear));
        // Not quit: the prize falls back to the milestone reached.
        assertEquals("320000", text(cheque, R.id.tvPrice));
        // A prize of 450000 that was not quit drops to the 320000 milestone, and the words spell
        // out that figure.
        assertEquals("Three Lakh Twenty Thousand Only", text(cheque, R.id.tvPriceInWords));
        // A used lifeline is dimmed to alpha 0.3 and an unused one stays at 1: Biju did not use
        // the poll, and every saved row has phonefriend 1.
        assertEquals(1f, cheque.findViewById(R.id.ivAudience).getAlpha(), 0.01);
        assertEquals(0.3f, cheque.findViewById(R.id.ivPhoneFriend).getAlpha(), 0.01);

        // The id extra selects a row by id; Anu, saved first, is row 1.
        Intent byId = new Intent().putExtra("id", 1);
        cheque = Robolectric.buildActivity(MlmcgkAchievementActivity.class, byId).setup().get().getWindow().getDecorView();
        assertEquals("Anu", text(cheque, R.id.tvName));
        // Quit: the exact prize stays.
        assertEquals("5000", text(cheque, R.id.tvPrice));
        assertEquals("Five Thousand Only", text(cheque, R.id.tvPriceInWords));
        // Anu used the poll, so the poll icon is dimmed.
        assertEquals(0.3f, cheque.findViewById(R.id.ivAudience).getAlpha(), 0.01);
    }

    @Test
    public void shareAsksForStorageThenSharesTheChequeAsAPng() {
        save("Anu", 5000, true, true, "05/03/2026 4:07 PM");
        MlmcgkAchievementActivity screen = Robolectric.setupActivity(MlmcgkAchievementActivity.class);
        screen.findViewById(R.id.ivShare).performClick();
        // Without the storage permission the tap only requests it with code 1001, and no chooser
        // starts.
        assertEquals(1001, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants the permission and then delivers the result by hand, as the system would after
        // the prompt.
        screen.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the share intent, whose stream is a content Uri under the app's
        // provider authority.
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.meldavia.malayalamgkquiztrivia.provider", png.getAuthority());
        // Exactly one non-empty PNG is written under cache/image, and the shared Uri's path ends
        // with its file name.
        File[] files = new File(screen.getCacheDir(), "image").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 0);
        assertTrue(png.getPath().endsWith(files[0].getName()));

        // With the permission already held, a second tap goes straight to the chooser.
        screen.findViewById(R.id.ivShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aResultSavedInAGameIsOnTheLeaderboardLater() throws Exception {
        Intent game = new Intent().putExtra("Language", "English").putExtra("userName", "Anu");
        MlmcgkQuestionActivity quiz = Robolectric.buildActivity(MlmcgkQuestionActivity.class, game).setup().get();
        // Four seconds clear the 3 s countdown, so the game is quit with no level won.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        quiz.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUploadScore).performClick();

        Robolectric.setupActivity(MlmcgkMainActivity.class);
        MlmcgkLeaderboardActivity board = Robolectric.setupActivity(MlmcgkLeaderboardActivity.class);
        RecyclerView rows = board.findViewById(R.id.rcvLeaderBordUserData);
        // Exactly one row is listed: the game that was just saved.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Anu", text(rows.getChildAt(0), R.id.tvUserName));
    }
}
