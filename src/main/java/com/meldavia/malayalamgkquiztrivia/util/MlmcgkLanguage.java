package com.meldavia.malayalamgkquiztrivia.util;

public class MlmcgkLanguage
{
    /**
     * MlmcgkPrefManager returns MALAYALAM as the language when none is saved.
     */
    public static String MALAYALAM = "Malayalam";
    public static String ENGLISH = "English";
}
