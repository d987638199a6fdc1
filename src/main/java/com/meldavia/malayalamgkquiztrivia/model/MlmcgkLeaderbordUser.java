/*
 * Holds one leaderboard row as MlmcgkDBHelper reads it from the userdata table. It keeps the
 * player's name, creation time, language and win amount as strings, four lifeline flags, and a
 * flag for whether the game was quit. The helper builds each instance from a cursor and sets a
 * flag to true only when its column holds 1. All fields can be changed through plain getters and
 * setters. countLifeLines derives a count from the four lifeline flags.
 */
package com.meldavia.malayalamgkquiztrivia.model;

public class MlmcgkLeaderbordUser
{
    private int id;
    private String userName;
    private String createdAt;
    private boolean audiencePoll;
    private boolean fiftyFifty;
    private boolean phoneFriend;
    private boolean swape;

    private boolean gameQuite;
    private String language;
    /**
     * Kept as text, so any numeric comparison needs a conversion, as the leaderboard queries do
     * with CAST(winprice as integer).
     */
    private String winPrice;

    /**
     * createdAt comes third here, and language comes before winPrice, which is not the order of
     * the fields. Both of those are Strings, so passing them the wrong way round still compiles.
     */
    public MlmcgkLeaderbordUser(int id, String userName, String createdAt, boolean audiencePoll, boolean fiftyFifty, boolean phoneFriend, boolean swape, boolean gameQuite, String language, String winPrice) {
        this.id = id;
        this.userName = userName;
        this.createdAt = createdAt;
        this.audiencePoll = audiencePoll;
        this.fiftyFifty = fiftyFifty;
        this.phoneFriend = phoneFriend;
        this.swape = swape;
        this.gameQuite = gameQuite;
        this.language = language;
        this.winPrice = winPrice;
    }

    public boolean isGameQuite() {
        return gameQuite;
    }

    public void setGameQuite(boolean gameQuite) {
        this.gameQuite = gameQuite;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getWinPrice() {
        return winPrice;
    }

    public void setWinPrice(String winPrice) {
        this.winPrice = winPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isAudiencePoll() {
        return audiencePoll;
    }

    public void setAudiencePoll(boolean audiencePoll) {
        this.audiencePoll = audiencePoll;
    }

    public boolean isFiftyFifty() {
        return fiftyFifty;
    }

    public void setFiftyFifty(boolean fiftyFifty) {
        this.fiftyFifty = fiftyFifty;
    }

    public boolean isPhoneFriend() {
        return phoneFriend;
    }

    public void setPhoneFriend(boolean phoneFriend) {
        this.phoneFriend = phoneFriend;
    }

    public boolean isSwape() {
        return swape;
    }

    public void setSwape(boolean swape) {
        this.swape = swape;
    }

    /**
     * Adds one for each true flag among swape, fiftyFifty, audiencePoll and phoneFriend, so the
     * result is 0 to 4. For example, swape and phoneFriend true with the other two false returns
     * 2. gameQuite is not counted.
     */
    public int countLifeLines() {
        int temp = 0;
        if (swape)
        {
            temp++;
        }
        if (fiftyFifty)
        {
            temp++;
        }

        if (audiencePoll)
        {
            temp++;
        }

        if (phoneFriend)
        {
            temp++;
        }
        return temp;
    }
}
