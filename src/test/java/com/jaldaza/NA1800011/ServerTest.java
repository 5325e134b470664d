package com.jaldaza.NA1800011;

import com.jaldaza.NA1800011.run.AppRun;
import com.jaldaza.NA1800011.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app against the server replacement, which runs for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
    }

    /**
     * Runs after every test, including failed ones, so each test gets its own freshly started
     * server.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
    }
}
