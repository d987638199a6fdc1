/*
 * Backs the quiz's questions and leaderboard with one SQLite file, which the main constructor
 * copies from the app's assets when no file exists at the database path. The getQuestion methods
 * pick one random row whose Viewq is 0, optionally at one Level. questionReaded sets a row's Viewq
 * to 1 so it is not picked again. When no unseen row is left, getQuestion resets the seen rows to
 * 0 and retries. The leaderboard methods read, insert into and clear the userdata table, turning
 * rows into MlmcgkLeaderbordUser objects. onCreate and onUpgrade only log, so every table comes
 * from the bundled file.
 */
package com.meldavia.malayalamgkquiztrivia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meldavia.malayalamgkquiztrivia.model.MlmcgkLeaderbordUser;
import com.meldavia.malayalamgkquiztrivia.model.MlmcgkQuestion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MlmcgkDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "zzz";
    private Context context;

    /**
     * Must match the literal name passed to super. The existence check and the asset path use this
     * field, while the helper opens the file named in the super call.
     */
    private final String dbName = "malayalamtrivia.sqlite";
    public MlmcgkDBHelper(Context context) {
        super(context, "malayalamtrivia.sqlite", null, 1);
        Log.e(TAG, "DBHelper: construction");
        this.context = context;
        // The copy only happens when the file is absent. An existing database, with its Viewq
        // marks and userdata rows, is kept from one start to the next.
        boolean dbExists = context.getDatabasePath(dbName).exists();
        if(!dbExists){
            // Opening and closing a readable database first makes SQLiteOpenHelper create the file
            // and its folder, so copyDataBase has a path to write over. onCreate runs on that
            // empty file and does nothing.
            SQLiteDatabase db = super.getReadableDatabase();
            db.close();
            copyDataBase(db.getPath());
        }
    }

    /**
     * This constructor and the next skip the asset copy and leave context unset. The named
     * database must already hold the tables that the query methods read.
     */
    public MlmcgkDBHelper(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }

    public MlmcgkDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate: -----------------");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "onUpgrade oldVersion :: " + oldVersion + " newVersion :: " + newVersion);
    }

    /**
     * Copies the bundled database from assets in 1024-byte chunks. On an IOException the file is
     * deleted and construction fails.
     */
    private void copyDataBase(String dbPath) {
        // Resolved against the assets root, so the bundled file must sit at
        // databases/malayalamtrivia.sqlite inside assets.
        String path = "databases/"+dbName;
        // Both streams are closed when the copy ends, also when it fails.
        try (InputStream inputStream = context.getAssets().open(path);
             OutputStream outputStream = new FileOutputStream(dbPath)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            Log.e(TAG, "copyDataBase: database copied...");
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so the next start copies again, and this one fails here.
            new File(dbPath).delete();
            throw new IllegalStateException("Could not copy the question database", e);
        }
    }

    /**
     * Returns a question filled from one random row of table whose Viewq is 0 and whose Level
     * equals level. If none can be found, the question keeps its defaults. table is concatenated
     * into the SQL text, so it must name an existing question table. The Viewq value and level are
     * bound as parameters.
     */
    public MlmcgkQuestion getQuestion(String table,String level){
        MlmcgkQuestion question = new MlmcgkQuestion();
        SQLiteDatabase db = getReadableDatabase();
        // The subquery collects the matching ids, and the outer query shuffles them with RANDOM()
        // and keeps one. getCount is therefore 0 or 1.
        Cursor cursor = db.rawQuery("SELECT * FROM "+table+" WHERE id IN (select id from "+table+" where Viewq = ? AND Level = ?)  ORDER BY RANDOM() LIMIT 1",new String[]{"0",level});

        if(cursor!=null){
            if(cursor.getCount()==1){
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of
                // these seven columns.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int questionIndex = cursor.getColumnIndexOrThrow("question");
                int aIndex = cursor.getColumnIndexOrThrow("A");
                int bIndex = cursor.getColumnIndexOrThrow("B");
                int cIndex = cursor.getColumnIndexOrThrow("C");
                int dIndex = cursor.getColumnIndexOrThrow("D");
                int ansIndex = cursor.getColumnIndexOrThrow("Answer");

                if(cursor.moveToFirst()){
                    question.setId(cursor.getInt(idIndex));
                    question.setQuestion(cursor.getString(questionIndex));
                    question.setAns(cursor.getString(ansIndex));
                    question.setOptionA(cursor.getString(aIndex));
                    question.setOptionB(cursor.getString(bIndex));
                    question.setOptionC(cursor.getString(cIndex));
                    question.setOptionD(cursor.getString(dIndex));
                }
                cursor.close();
                db.close();
            }else{
                // Every row at this level has been seen, so all rows at the level with Viewq 1 are
                // set back to 0 and the method calls itself. For example, with 10 rows at level 3
                // all marked 1, update returns 10 and the retry picks one of those 10.
                Log.e(TAG, "getQuestion: There is not record present with viewQ == 0 Updating Data");
                cursor.close();
                db.close();
                SQLiteDatabase writableDatabase = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("Viewq", 0);
                int reset = writableDatabase.update(table,contentValues,"Viewq = ? AND Level = ?",new String[]{String.valueOf(1),level});
                writableDatabase.close();
                // With no rows to bring back, the question stays unfilled instead of asking again.
                if (reset == 0) {
                    return question;
                }
                // After a nonzero reset at least one row matches, so this call finds a row on its
                // first query and does not recurse again.
                question  = getQuestion(table,level);
                question.prityPrint();
            }
        }
        return question;
    }

    /**
     * Follows the same flow as the level version, but draws from every row of table. When all are
     * seen, it resets every Viewq 1 row in the table to 0 before retrying.
     */
    public MlmcgkQuestion getQuestion(String table){
        MlmcgkQuestion question = new MlmcgkQuestion();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+table+" WHERE id IN (select id from "+table+" where Viewq = ?)  ORDER BY RANDOM() LIMIT 1",new String[]{"0"});

        if(cursor!=null){
            if(cursor.getCount()==1){
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int questionIndex = cursor.getColumnIndexOrThrow("question");
                int aIndex = cursor.getColumnIndexOrThrow("A");
                int bIndex = cursor.getColumnIndexOrThrow("B");
                int cIndex = cursor.getColumnIndexOrThrow("C");
                int dIndex = cursor.getColumnIndexOrThrow("D");
                int ansIndex = cursor.getColumnIndexOrThrow("Answer");

                if(cursor.moveToFirst()){
                    question.setId(cursor.getInt(idIndex));
                    question.setQuestion(cursor.getString(questionIndex));
                    question.setAns(cursor.getString(ansIndex));
                    question.setOptionA(cursor.getString(aIndex));
                    question.setOptionB(cursor.getString(bIndex));
                    question.setOptionC(cursor.getString(cIndex));
                    question.setOptionD(cursor.getString(dIndex));
                }
                cursor.close();
                db.close();
            }else{
                Log.e(TAG, "getQuestion: There is not record present with viewQ == 0 Updating Data");
                cursor.close();
                db.close();
                SQLiteDatabase writableDatabase = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("Viewq", 0);
                int reset = writableDatabase.update(table,contentValues,"Viewq = ?",new String[]{String.valueOf(1)});
                writableDatabase.close();
                if (reset == 0) {
                    return question;
                }
                question  = getQuestion(table);
                question.prityPrint();
            }
        }

        return question;
    }


    /**
     * Marks the row with this id as seen. Returns true only when exactly one row changed, so an id
     * that does not exist gives false. Unlike getQuestion, this method leaves the writable
     * database open.
     */
    public boolean questionReaded(int id,String table){
        ContentValues contentValues = new ContentValues();
        contentValues.put("Viewq",1);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        int update = writableDatabase.update(table, contentValues, "id = ?", new String[]{String.valueOf(id)});
        return update==1;
    }

    /**
     * Reads every userdata row, highest win amount first, and returns an empty list when the table
     * has none. The CAST sorts by number even when winprice holds text, so 1000 comes before 900
     * rather than after it.
     */
    public ArrayList<MlmcgkLeaderbordUser> getLeaderbordUsersData(){
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM userdata ORDER BY CAST(winprice as integer) DESC",null);
        ArrayList<MlmcgkLeaderbordUser> mlmcgkLeaderbordUsers = new ArrayList<>();
        if (cursor!=null)
        {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int userNameIndex = cursor.getColumnIndexOrThrow("name");
            int audiencePollIndex = cursor.getColumnIndexOrThrow("audiencepoll");
            int fiftyFiftyIndex = cursor.getColumnIndexOrThrow("fiftyfifty");
            int phoneFriendIndex = cursor.getColumnIndexOrThrow("phonefriend");
            int swapIndex = cursor.getColumnIndexOrThrow("swap");
            int winPriceIndex = cursor.getColumnIndexOrThrow("winprice");
            int languageIndex = cursor.getColumnIndexOrThrow("lan");
            int gameQuiteIndex = cursor.getColumnIndexOrThrow("gameQuite");
            int createdAtIndex = cursor.getColumnIndexOrThrow("createdAt");
            MlmcgkLeaderbordUser mlmcgkLeaderbordUser;
            if(cursor.moveToFirst())
            {
                do {
                    mlmcgkLeaderbordUser = new MlmcgkLeaderbordUser(
                            cursor.getInt(idIndex),
                            cursor.getString(userNameIndex),
                            cursor.getString(createdAtIndex),
                            cursor.getInt(audiencePollIndex)==1,
                            cursor.getInt(fiftyFiftyIndex)==1,
                            cursor.getInt(phoneFriendIndex)==1,
                            cursor.getInt(swapIndex)==1,
                            cursor.getInt(gameQuiteIndex)==1,
                            cursor.getString(languageIndex),
                            cursor.getString(winPriceIndex)
                    );
                    mlmcgkLeaderbordUsers.add(mlmcgkLeaderbordUser);

                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        return mlmcgkLeaderbordUsers;
    }

    /**
     * The keys in contentValues must be userdata column names. A failed insert raises SQLException
     * from insertOrThrow instead of returning a value.
     */
    public boolean addUserData(ContentValues contentValues){
        SQLiteDatabase db = getWritableDatabase();
        long res = db.insertOrThrow("userdata", null, contentValues);
        return res!=-1;
    }


    /**
     * Returns the row whose winprice equals the largest integer value in userdata, or null when
     * the table is empty. When several rows tie, only the first one the cursor gives is returned.
     */
    public MlmcgkLeaderbordUser getMaxPriceUser(){
        SQLiteDatabase readableDatabase = getReadableDatabase();
        MlmcgkLeaderbordUser mlmcgkLeaderbordUser = null;
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM userdata WHERE winprice = (SELECT MAX(CAST(winprice as integer)) FROM userdata)",null);
        if (cursor!=null)
        {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int userNameIndex = cursor.getColumnIndexOrThrow("name");
            int audiencePollIndex = cursor.getColumnIndexOrThrow("audiencepoll");
            int fiftyFiftyIndex = cursor.getColumnIndexOrThrow("fiftyfifty");
            int phoneFriendIndex = cursor.getColumnIndexOrThrow("phonefriend");
            int swapIndex = cursor.getColumnIndexOrThrow("swap");
            int winPriceIndex = cursor.getColumnIndexOrThrow("winprice");
            int languageIndex = cursor.getColumnIndexOrThrow("lan");
            int gameQuiteIndex = cursor.getColumnIndexOrThrow("gameQuite");
            int createdAtIndex = cursor.getColumnIndexOrThrow("createdAt");
            if(cursor.moveToFirst())
            {
                mlmcgkLeaderbordUser = new MlmcgkLeaderbordUser(
                        cursor.getInt(idIndex),
                        cursor.getString(userNameIndex),
                        cursor.getString(createdAtIndex),
                        cursor.getInt(audiencePollIndex)==1,
                        cursor.getInt(fiftyFiftyIndex)==1,
                        cursor.getInt(phoneFriendIndex)==1,
                        cursor.getInt(swapIndex)==1,
                        cursor.getInt(gameQuiteIndex)==1,
                        cursor.getString(languageIndex),
                        cursor.getString(winPriceIndex)
                );
            }
            cursor.close();
        }
        return mlmcgkLeaderbordUser;
    }


    /**
     * Looks up the single userdata row with this id, whatever its win amount, and returns null
     * when no row has it. The id is an int placed straight into the SQL text.
     */
    public MlmcgkLeaderbordUser getMaxPriceUser(int id){
        SQLiteDatabase readableDatabase = getReadableDatabase();
        MlmcgkLeaderbordUser mlmcgkLeaderbordUser = null;
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM userdata WHERE id = "+id ,null);
        if (cursor!=null)
        {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int userNameIndex = cursor.getColumnIndexOrThrow("name");
            int audiencePollIndex = cursor.getColumnIndexOrThrow("audiencepoll");
            int fiftyFiftyIndex = cursor.getColumnIndexOrThrow("fiftyfifty");
            int phoneFriendIndex = cursor.getColumnIndexOrThrow("phonefriend");
            int swapIndex = cursor.getColumnIndexOrThrow("swap");
            int winPriceIndex = cursor.getColumnIndexOrThrow("winprice");
            int languageIndex = cursor.getColumnIndexOrThrow("lan");
            int gameQuiteIndex = cursor.getColumnIndexOrThrow("gameQuite");
            int createdAtIndex = cursor.getColumnIndexOrThrow("createdAt");
            if(cursor.moveToFirst())
            {
                mlmcgkLeaderbordUser = new MlmcgkLeaderbordUser(
                        cursor.getInt(idIndex),
                        cursor.getString(userNameIndex),
                        cursor.getString(createdAtIndex),
                        cursor.getInt(audiencePollIndex)==1,
                        cursor.getInt(fiftyFiftyIndex)==1,
                        cursor.getInt(phoneFriendIndex)==1,
                        cursor.getInt(swapIndex)==1,
                        cursor.getInt(gameQuiteIndex)==1,
                        cursor.getString(languageIndex),
                        cursor.getString(winPriceIndex)
                );
            }
            cursor.close();
        }
        return mlmcgkLeaderbordUser;
    }
    /**
     * Removes every userdata row. The question tables and their Viewq marks are left as they are.
     */
    public void deleteUserData()
    {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("userdata",null,null);
    }
}
