package com.fenneno.task;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.jaldaza.NA1800011.run.AppRun;
import com.jaldaza.NA1800011.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONTaskTest {
    private AppServer server;
    private ApiTask result;
    private Exception error;
    private boolean ended;

    private final ApiListener listener = new ApiListener() {
        @Override
        public Bundle getBundle(String key) {
            return new Bundle();
        }

        @Override
        public void onApiStart(ApiTask task) {
        }

        @Override
        public void onApiResult(ApiTask task) {
            result = task;
        }

        @Override
        public void onApiError(ApiTask task, Exception e) {
            error = e;
        }

        @Override
        public void onApiEnd(ApiTask task) {
            ended = true;
        }
    };

    /** A call the server does not know: it answers error_code 404. */
    private class UnknownCallTask extends JSONTask {
        UnknownCallTask() {
            super(listener);
            segment("services");
            segment("unknown");
        }

        @Override
        protected void mainProcess() {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void ignoredErrorCodeIsNoError() throws Exception {
        UnknownCallTask task = new UnknownCallTask();
        task.addIgnoreErrorCode("404");
        task.startTask();
        idleUntil(() -> ended);
        assertSame(task, result);
        assertNull(error);
    }

    @Test
    public void otherErrorCodeReachesTheListenerAsError() throws Exception {
        new UnknownCallTask().startTask();
        idleUntil(() -> ended);
        assertNull(result);
        assertEquals("error_code 404", error.getMessage());
    }
}
