/*
 * Runs the app's screens under Robolectric, using Phone to launch MainActivity and click drawer
 * entries, then reads the shown views, the WebView's last loaded address and the main looper's
 * queue. The ad test shares the static flag Constances.isFullScreenAdmobOpen with
 * ActivityFullScreenAdMob and moves the looper's clock to see when the next ad request is queued.
 */
package com.brivovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivovan.Activity.ActivityFullScreenAdMob;
import com.brivovan.Utils.Constances;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void aboutShowsItsTitleAndDescription() throws Exception {
        MainActivity activity = Phone.launch();
        // open also idles the main looper, so the screen behind drawer position 5 is in place
        // before its views are read.
        Phone.open(activity, 5);
        assertEquals("About Us", activity.tvTitle.getText().toString());
        assertEquals(activity.getString(R.string.about_us_description),
                ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
    }

    @Test
    public void privacyPolicyLoadsThePolicyWithJavaScriptOn() throws Exception {
        MainActivity activity = Phone.launch();
        Phone.open(activity, 6);
        WebView wvPrivacyPolicy = activity.findViewById(R.id.wvPrivacyPolicy);
        assertTrue(wvPrivacyPolicy.getSettings().getJavaScriptEnabled());
        assertEquals("http://policy-site.example/privacy-policy", shadowOf(wvPrivacyPolicy).getLastLoadedUrl());
    }

    @Test
    public void theAdScreenClosesWithoutAnAdAndTriesAgainEachMinuteOnlyWhileNoScreenHoldsIt() throws Exception {
        // The flag is static and can be left set by an earlier test, so it is cleared first; the
        // next assert then shows that creating the activity sets it.
        Constances.isFullScreenAdmobOpen = false;
        ActivityController<ActivityFullScreenAdMob> ad = Robolectric.buildActivity(ActivityFullScreenAdMob.class).setup();
        assertTrue(Constances.isFullScreenAdmobOpen);
        // Idling delivers the failed ad load posted on the main looper, and the activity finishes
        // itself in answer.
        Phone.idle();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        assertFalse(Constances.isFullScreenAdmobOpen);

        // a minute later it asks again, gets no fill, and plans the next try a minute on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ofMinutes(1).toMillis(), nextTryIn());

        // while a screen holds the flag, the next try asks nothing and plans no other
        Constances.isFullScreenAdmobOpen = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(0, nextTryIn());
    }

    /**
     * Milliseconds from now until the earliest task queued on the main looper, or 0 when none is
     * queued; a task due at uptime 61000 with the clock at 1000 gives 60000.
     */
    long nextTryIn() {
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        return next.isZero() ? 0 : next.toMillis() - android.os.SystemClock.uptimeMillis();
    }
}
