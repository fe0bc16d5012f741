/*
 * Shows a full-screen interstitial ad as soon as it loads, then closes and keeps offering ads
 * every minute. onCreate builds one InterstitialAd and one listener, and each close, failure or
 * leave-app event posts display on the shared handler 60000 ms later and finishes. display reloads
 * that same ad object when the app is in the foreground and the shared
 * Constances.isFullScreenAdmobOpen flag is false, and the listener's onAdLoaded then shows it.
 * onStart sets the flag and onDestroy clears it.
 */
package com.brivovan.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.brivovan.R;
import com.brivovan.Utils.Constances;
import com.brivovan.Utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityFullScreenAdMob extends AppCompatActivity {

    Context context;
    private InterstitialAd mInterstitialAd;
    /**
     * Runnables posted here are not removed by finish, so the one-minute cycle goes on after this
     * activity closes.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad_mob);
        context = this;

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // show only displays an ad that has finished loading, so the load state is checked
                // first.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load waits the same minute as a close before trying again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        display();
                    }
                }, 60000L);
                finish();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        display();
                    }
                }, 60000L);
                finish();
            }

            @Override
            public void onAdClosed() {
                // schedule the next interstitial one minute later
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        display();
                    }
                }, 60000L);

                finish();
            }
        });


    }

    public void display() {

        // Example: a close at time T runs display at T+60 s, and if the app is in the background
        // it checks again at T+120 s, and so on until it is in the foreground.
        if (Utils.isAppIsInBackground(context)) {
            // retry later while the app is not in the foreground
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    display();
                }
            }, 60000L);
        } else {
            // The flag is true while an instance of this activity is between onStart and
            // onDestroy, so no reload starts while one is open.
            if (!Constances.isFullScreenAdmobOpen) {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("6A146749107753CEFEF2AEC0E23DD85E").addTestDevice("885A4F65CF6BC968D70EFB4FDAC96570").build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Constances.isFullScreenAdmobOpen = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constances.isFullScreenAdmobOpen = false;
    }
}
