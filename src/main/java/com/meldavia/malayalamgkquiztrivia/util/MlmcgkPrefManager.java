/*
 * Stores the player's settings and score in the private SharedPreferences file "data", through one
 * shared instance created on the first getInstance call. Every setter writes through the single
 * editor made in the constructor and commits at once, so the value is on disk when the setter
 * returns. Keys that were never set read back as defaults: sound on, Malayalam language, rating
 * not done, 0 points and the name Kbc Player.
 */
package com.meldavia.malayalamgkquiztrivia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MlmcgkPrefManager {
    private static MlmcgkPrefManager instance;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor prefEditor;


    private MlmcgkPrefManager(Context context){
        preferences = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
    }

    /**
     * The first caller's context opens the file. Later calls return that same instance and ignore
     * the context they pass.
     */
    public static MlmcgkPrefManager getInstance(Context context){
        if(instance==null){
            instance = new MlmcgkPrefManager(context);
        }
        return instance;
    }

    public void setSound(boolean res){
        prefEditor.putBoolean("sound",res).commit();
    }

    public boolean getSound(){
        return preferences.getBoolean("sound", true);
    }

    public void setLanguage(String language)
    {
        prefEditor.putString("language",language).commit();
    }

    public String getLanguage()
    {
        return preferences.getString("language", MlmcgkLanguage.MALAYALAM);
    }

    public boolean isRattingDoneByUser()
    {
        return preferences.getBoolean("ratting",false);
    }

    public void setRattingDoneByUser()
    {
        prefEditor.putBoolean("ratting",true).commit();
    }

    public int getPoints() {
        return preferences.getInt("points",0);
    }

    public String getUserName() {
        return preferences.getString("userName","Kbc Player");
    }
    /**
     * Reads the stored total, adds point and commits the sum. For example, 40 stored plus
     * addPoint(10) saves 50, and a negative point lowers the total.
     */
    public void addPoint(int point)
    {
        int temp = preferences.getInt("points",0);
        temp = temp + point;
        prefEditor.putInt("points",temp).commit();
    }

    public void setUserName(String userName) {
        prefEditor.putString("userName", userName).commit();
    }
}
