package com.startapp.sdk.adsbase;

/**
 * Stand-in for the StartApp SDK's ad type.
 */
public class Ad {
}
