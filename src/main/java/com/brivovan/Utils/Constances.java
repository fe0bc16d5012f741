package com.brivovan.Utils;

/**
 * Mutable statics live as long as the process and are shared by every screen.
 */
public class Constances {

    /**
     * True while a screen that the interstitial must not cover is open (set in onStart, cleared in
     * onDestroy); ActivityFullScreenAdMob loads no ad while it is set.
     */
    public static boolean isFullScreenAdmobOpen = false;

    /**
     * Grid position that a GIF list restores once it is loaded, paging until it is reached.
     */
    public static int lastPositionGif = 0;

    /**
     * The API server the app talks to, the one setting that points it at a server.
     */
    public static String BASE_URL = "http://localhost:8080/";
}
