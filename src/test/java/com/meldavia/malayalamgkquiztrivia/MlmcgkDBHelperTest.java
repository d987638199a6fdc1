/*
 * Runs MlmcgkDBHelper against the app's bundled database under Robolectric, with a new helper
 * built before each test. count reads a single number from raw SQL so the tests can check the
 * tables directly instead of going through the helper. The three tests cover the seen-flag cycle
 * of questions, an empty level or table, and the ordering and lookup of saved results.
 */
package com.meldavia.malayalamgkquiztrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldavia.malayalamgkquiztrivia.model.MlmcgkLeaderbordUser;
import com.meldavia.malayalamgkquiztrivia.model.MlmcgkQuestion;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MlmcgkDBHelperTest {
    private MlmcgkDBHelper db;

    @Before
    public void setUp() {
        db = new MlmcgkDBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the first column of the first row, so the SQL must yield at least one row, as
     * COUNT(*) always does; otherwise getInt throws. The cursor is closed by try-with-resources.
     */
    private int count(String sql) {
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void questionsComeUnseenFirstAndThePoolRefillsWhenAllAreSeen() {
        int level1 = count("SELECT COUNT(*) FROM English WHERE Level = 1");
        Set<Integer> seen = new HashSet<>();
        // Draws exactly as many level 1 questions as the table holds; each must carry a new id and
        // be marked read, so no question may repeat until the level is used up.
        for (int i = 0; i < level1; i++) {
            MlmcgkQuestion question = db.getQuestion("English", "1");
            assertTrue(seen.add(question.getId()));
            assertTrue(db.questionReaded(question.getId(), "English"));
        }
        assertEquals(level1, count("SELECT COUNT(*) FROM English WHERE Viewq = 1"));

        // Level 1 is used up: only its questions come back into the pool.
        MlmcgkQuestion again = db.getQuestion("English", "1");
        // The extra draw still returns a known id, and afterwards no English row is flagged; only
        // level 1 rows had been flagged before.
        assertTrue(seen.contains(again.getId()));
        assertEquals(0, count("SELECT COUNT(*) FROM English WHERE Viewq = 1"));

        int all = count("SELECT COUNT(*) FROM Malayalam");
        // The same cycle without a level: once every row is marked, the next draw still returns a
        // real row (id not 0) and clears the flags.
        for (int i = 0; i < all; i++) {
            db.questionReaded(db.getQuestion("Malayalam").getId(), "Malayalam");
        }
        assertNotEquals(0, db.getQuestion("Malayalam").getId());
        assertEquals(0, count("SELECT COUNT(*) FROM Malayalam WHERE Viewq = 1"));
        // An id with no row makes questionReaded return false.
        assertFalse(db.questionReaded(9999, "English"));
    }

    @Test
    public void aLevelOrATableWithoutQuestionsGivesAnUnfilledQuestion() {
        // The level has no rows, so the result is an unfilled question with id 0; after the table
        // is emptied, the question text is null.
        assertEquals(0, db.getQuestion("English", "9").getId());
        db.getWritableDatabase().delete("Malayalam", null, null);
        assertNull(db.getQuestion("Malayalam").getQuestion());
    }

    /**
     * winprice is stored as a string, yet the next test expects numeric order: sorted as text,
     * "900" would come before "5000" and "10000".
     */
    private void add(String name, String price) {
        ContentValues result = new ContentValues();
        result.put("name", name);
        result.put("winprice", price);
        result.put("createdAt", "01/01/2026 1:00 PM");
        assertTrue(db.addUserData(result));
    }

    @Test
    public void resultsAreOrderedByPrizeAsANumberAndFoundByIdOrAsTheTop() {
        // With no rows yet, getMaxPriceUser returns null instead of an empty user.
        assertNull(db.getMaxPriceUser());
        add("Anu", "900");
        add("Biju", "10000");
        add("Chinnu", "5000");

        // Highest prize first: 10000, 5000, 900, so index 0 is the 10000 row and index 2 is the
        // 900 row.
        assertEquals("Biju", db.getLeaderbordUsersData().get(0).getUserName());
        assertEquals("Anu", db.getLeaderbordUsersData().get(2).getUserName());
        MlmcgkLeaderbordUser top = db.getMaxPriceUser();
        assertEquals("Biju", top.getUserName());
        assertFalse(top.isGameQuite());
        // The int overload finds a row by id: 3 is the third row added (the 5000 entry), and 42
        // matches no row.
        assertEquals("Chinnu", db.getMaxPriceUser(3).getUserName());
        assertNull(db.getMaxPriceUser(42));

        // deleteUserData empties the result table.
        db.deleteUserData();
        assertTrue(db.getLeaderbordUsersData().isEmpty());
    }
}
