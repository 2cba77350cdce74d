/*
 * Static String slots with no initializer; they stay null until assigned.
 */
package com.custom.model;

public class Params {

    public static String ADMOB_INTERSTITIAL;
    public static String DEBUG_LINK;
    public static String RELEASE_LINK;

}
