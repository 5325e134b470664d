/*
 * Checks that starting the app copies the shop settings from the test server's top data into the
 * app's shared state. The test changes server.top before AppRun.startApp, then reads the results
 * from M.constant, Common, the activity's config and its Jaldaza2State.
 */
package com.jaldaza.NA1800011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenneno.activity.MainActivity;
import com.fenneno.m.M;
import com.jaldaza.NA1800011.common.Common;
import com.jaldaza.NA1800011.model.Jaldaza2State;
import com.jaldaza.NA1800011.run.AppRun;
import com.jaldaza.NA1800011.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppServer server;
    private String applicationHost;

    @Before
    public void setUp() throws Exception {
        // Read before AppRun.startServer runs, so the last assertion checks the host as it stood
        // before the server was started.
        applicationHost = M.constant.HOST;
        server = AppRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void launcherTakesTheShopSettingsFromTheServer() throws Exception {
        // org.json put returns the same object, so the chained puts all change server.top; the
        // final getJSONObject edits the nested app_info object in place. The login flag is an int
        // while the other flags are strings.
        server.top.put("epark_reraku_app_flag", "1").put("required_login_app_flag", 1)
                .put("new_member_rejected_flag", "1").put("new_member_rejected_android_version", "1.0.0")
                .put("epark_reminder_url", server.url("web/epark_reminder"))
                .getJSONObject("app_info").put("user_name", "テスト店");

        MainActivity activity = AppRun.startApp();

        assertEquals("テスト店", M.constant.user_name);
        // The blog, side-menu and reminder URLs are not set above, so these assertions check
        // values the server supplies without being told.
        assertEquals(server.url("web/blog"), M.constant.blog_url);
        assertEquals(server.url("web/shop"), M.constant.side_menu_web_url);
        assertEquals("1", Common.epark_app_flag);
        assertEquals("ログインするとクーポンが使えます。", Common.login_page_message);
        assertFalse(Common.displaySignUpFlag);
        assertTrue(activity.getConfig().isRequiredLoginApp);
        Jaldaza2State state = (Jaldaza2State) activity.getState();
        assertEquals(server.url("web/epark_reminder"), state.epark_reminder_url);
        assertEquals(server.url("web/reminder"), state.riraku_reminder_url);
        assertEquals("app-server.example", applicationHost);
    }
}
