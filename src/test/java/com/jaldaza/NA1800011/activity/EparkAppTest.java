/*
 * Tests the login screen and the Epark* web screens when the server's top data sets
 * epark_reraku_app_flag to "1". Each test starts the app against a fresh server from ServerTest,
 * adds a member, and drives LoginActivity through the intent MainActivity starts. The tests check
 * which server paths were called, which activity was started next, and what a WebView loaded.
 */
package com.jaldaza.NA1800011.activity;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneno.activity.MainActivity;
import com.fenneno.activity.WebActivity;
import com.fenneno.m.M;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.ServerTest;
import com.jaldaza.NA1800011.run.AppRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen of the EPARK app (get_top_all's epark_reraku_app_flag "1") and the EPARK web screens. */
public class EparkAppTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs ServerTest's startServer before this method, so server.top already exists
        // here.
        server.top.put("epark_reraku_app_flag", "1");
        server.members.put("hanako@example.com", new JSONObject().put("password", "secret").put("app_member_id", "2001"));
    }

    /**
     * Each call starts the app again, so the app reads server.top as it stands at that moment;
     * passwordReminderOpensTheReminderPageOrAsksForARestart relies on this.
     */
    private LoginActivity openLogin() throws Exception {
        MainActivity main = AppRun.startApp();
        main.findViewById(R.id.Login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so call it once per started
     * activity.
     */
    private static String startedClass(LoginActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginGoesToTheEparkMemberService() throws Exception {
        LoginActivity activity = openLogin();
        ((EditText) activity.findViewById(R.id.mailInputText)).setText("hanako@example.com");
        EditText password = (EditText) activity.findViewById(R.id.passInputText);
        password.setText("wrong");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Wait for the failed reply to be handled before changing the password, or the two
        // requests could overlap.
        idleUntil(() -> activity.findViewById(R.id.login_error_msg).isShown());
        password.setText("secret");
        activity.findViewById(R.id.log_in_button).performClick();
        idleUntil(activity::isFinishing);
        // Exactly two calls are expected: the wrong attempt and the right one. No call to the
        // plain member login path is allowed.
        assertEquals(2, server.calls.stream().filter("/index.php/services/pmmember/login"::equals).count());
        assertFalse(server.calls.contains("/index.php/services/member/login"));
        // The empty default makes the check fail if no member number was stored.
        assertEquals("2001", activity.getSharedPreferences(activity).getString(M.share.MEMBER_NO, ""));
    }

    @Test
    public void signUpHereOpensTheEparkRegisterPage() throws Exception {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.sign_up_here).performClick();
        assertEquals(EparkRegisterActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheEparkLoginChoiceShows() throws Exception {
        // The network is removed before openLogin, so the screen is built with no active network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LoginActivity activity = openLogin();
        assertTrue(activity.findViewById(R.id.riraku_login_main).isShown());
        assertFalse(activity.findViewById(R.id.general_login_main).isShown());

        // pm_login_button switches to the general form in place. epark_login_button then leaves
        // for EparkLoginActivity.
        activity.findViewById(R.id.pm_login_button).performClick();
        assertTrue(activity.findViewById(R.id.general_login_main).isShown());
        activity.findViewById(R.id.epark_login_button).performClick();
        assertEquals(EparkLoginActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void passwordReminderOpensTheReminderPageOrAsksForARestart() throws Exception {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.login_password_reminder).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The WebActivity is built from the intent, so its title and loaded URL show exactly what
        // the login screen asked for.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(server.url("web/reminder"), shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.setting_passwordchg_reissue_text), ((TextView) web.findViewById(R.id.title)).getText().toString());

        // With the reminder URL emptied, the freshly started app has no page to open, so it shows
        // a restart toast instead.
        server.top.put("epark_reraku_reminder_url", "");
        activity = openLogin();
        activity.findViewById(R.id.login_password_reminder).performClick();
        assertEquals("アプリを再起動してください", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eparkScreensShowTheirPagesOfTheAppServer() throws Exception {
        // The two arrays pair up by index: screens[i] must load the page pages[i].
        Class<?>[] screens = {EparkLoginActivity.class, EparkRegisterActivity.class, EparkEditActivity.class, EparkTaikaiActivity.class};
        String[] pages = {"login", "register", "edit", "taikai"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass gives buildActivity the Activity type it needs. These screens are built
            // without an intent.
            android.app.Activity screen = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class)).setup().get();
            String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(server.url("index.php/epark/" + pages[i]), url);
            // A separate OkHttpClient fetches the page, so the check is about what the server
            // serves, not what the app's client did. try-with-resources closes the response.
            try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                assertTrue(page.body().string().contains("<h1>EPARK"));
            }
        }
    }
}
