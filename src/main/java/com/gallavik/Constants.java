package com.gallavik;

public class Constants {
    public static boolean AD_ENABLED = true;
    public static String AD_ID_SPLASH = Config.AD_ID_SPLASH;
    public static String AD_ID_INTERSTITIAL_COMMON_GROMORE = Config.AD_ID_INTER_ARR[0];
    public static String AD_ID_INTERSTITIAL_HALFTIME_GROMORE = Config.AD_ID_HALFINTER_ARR[0];
    /** 1 portrait, 2 landscape. */
    public static int SCREEN_ORIENTATION = Config.ORIENTATION.contains("portrait") ? 1 : 2;
    public static final String PREF_CAN_SHOW_AD = "PREF_CAN_SHOW_AD";
    public static final String SP_IS_COUNT_TIMER = "SP_IS_COUNT_TIMER";
    /** Least time in ms between two timer shows of the interstitial and of the half-screen one. */
    public static long INTER_TIME = 60 * 1000L;
    public static long HALF_INTER_TIME = 60 * 1000L;
}
