package com.meldavia.malayalamgkquiztrivia.util;

public class MlmcgkLanguage
{
    /**
     * HINDI holds "Malayalam". MlmcgkPrefManager returns it as the language when none is saved.
     */
    public static String HINDI = "Malayalam";
    public static String ENGLISH = "English";
}
