/*
 * Plain holder for one question row: setters fill the seven fields one by one, getters return them
 * unchanged, and prityPrint writes all of them to the log as a single line. No field is checked,
 * so an object that was never filled keeps id 0 and null strings, which MlmcgkDBHelperTest uses to
 * recognise an empty result.
 */
package com.meldavia.malayalamgkquiztrivia.model;

import android.util.Log;

/**
 * One quiz question as MlmcgkDBHelper reads it: ans holds the letter of the right option, "A" to
 * "D".
 */
public class MlmcgkQuestion {
    /**
     * Row key of the question; the tests pass it to questionReaded to mark the question as seen.
     */
    private int id;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String ans;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    /**
     * Logs every field, for following the questions in the log.
     */
    public void prityPrint() {
        // Uses the error level under a fixed tag; string concatenation prints each unset field as
        // the word null.
        Log.e("MlmcgkQuestion", "id :: " + id + " question :: " + question + " A :: " + optionA
                + " B :: " + optionB + " C :: " + optionC + " D :: " + optionD + " ans :: " + ans);
    }
}
