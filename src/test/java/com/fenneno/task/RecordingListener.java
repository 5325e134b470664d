/*
 * Test ApiListener that records results, errors and the number of finished calls, which tests poll
 * through idleUntil. getBundle goes to the running BaseApplication, so tasks share its bundles.
 */
package com.fenneno.task;

import android.os.Bundle;

import com.fenneno.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** An ApiListener as a screen hands in: it keeps what reaches it and shares the application's bundles. */
public class RecordingListener implements ApiListener {
    public final List<ApiTask> results = new ArrayList<>();
    public final List<Exception> errors = new ArrayList<>();
    /**
     * Counts onApiEnd calls; tests wait for it to reach 1 before they assert.
     */
    public int ended;

    @Override
    public Bundle getBundle(String key) {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getBundle(key);
    }

    @Override
    public void onApiStart(ApiTask task) {
    }

    @Override
    public void onApiResult(ApiTask task) {
        results.add(task);
    }

    @Override
    public void onApiError(ApiTask task, Exception e) {
        errors.add(e);
    }

    @Override
    public void onApiEnd(ApiTask task) {
        ended++;
    }
}
