package com.brivovan.Utils;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class Utils {

    /**
     * One per process: BrowseTest expects a list paged again to use the Volley threads alive
     * before.
     */
    private static RequestQueue requestQueue;

    /**
     * The one Volley queue that the lists' next-page requests share, started by the first of them.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // newRequestQueue starts the queue and its dispatcher threads, which stay up for later
            // requests.
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * True when no running process of this app is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null list is treated as being in the background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible is reported
                // as background.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
