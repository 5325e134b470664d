/*
 * Checks how JSONTask handles a server error code, using a task for a path the server does not
 * know. With 404 added through addIgnoreErrorCode, the listener gets a normal result. Without it,
 * onApiError gets an exception with the message error_code 404. In both cases onApiEnd runs once.
 */
package com.fenneno.task;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaldaza.NA1800011.ServerTest;

import org.junit.Test;

public class JSONTaskTest extends ServerTest {
    /**
     * JUnit creates a new test object for each test, so each test gets its own listener with empty
     * records.
     */
    private final RecordingListener listener = new RecordingListener();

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

    @Test
    public void ignoredErrorCodeIsNoError() throws Exception {
        UnknownCallTask task = new UnknownCallTask();
        // Has to be added before startTask so the reply's code is already ignored when it arrives.
        task.addIgnoreErrorCode("404");
        task.startTask();
        idleUntil(() -> listener.ended == 1);
        assertSame(task, listener.results.get(0));
        assertTrue(listener.errors.isEmpty());
    }

    @Test
    public void otherErrorCodeReachesTheListenerAsError() throws Exception {
        new UnknownCallTask().startTask();
        idleUntil(() -> listener.ended == 1);
        assertTrue(listener.results.isEmpty());
        assertEquals("error_code 404", listener.errors.get(0).getMessage());
    }
}
