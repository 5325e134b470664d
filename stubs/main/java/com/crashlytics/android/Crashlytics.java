/*
 * Stand-in for Crashlytics, which is not served: it has only the member the app calls and writes
 * each line to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    /**
     * Nothing is kept for crash reports, unlike Crashlytics, which attaches logged lines to them.
     */
    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }
}
