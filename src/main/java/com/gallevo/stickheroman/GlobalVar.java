/*
 * Process-wide mutable state held in static fields; MainActivity reads and updates the ad counters
 * and the first-run flag from its JavaScript bridge and ad listeners.
 */
package com.gallevo.stickheroman;

public class GlobalVar {
    public static boolean enableMusic = true;
    public static int level = 0;
    public static int N = 16;
    public static int LoseCount = 0;
    public static int AdsRequestCount = 0;
    public static boolean startedFirstLeaderboard = false;
    public static boolean isGoogleAPIConnected = false;
    public static boolean isFirstRunApp = true;
}
