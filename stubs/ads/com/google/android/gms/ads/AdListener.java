/*
 * Stand-in for the AdMob SDK's AdListener (com.google.android.gms.ads), an ad service that can't
 * be had here: the callbacks that the app overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
