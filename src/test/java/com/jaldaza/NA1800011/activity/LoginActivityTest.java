/*
 * Tests LoginActivity's login, sign-up, error and password-reminder flows against the test server.
 * setUp wraps the app's shared AsyncOkHttpClient.client in an interceptor. The interceptor records
 * every requested URL in called. For any path listed in failing, it answers with a JSON error_code
 * instead of the server's reply. Helpers open the login screen through MainActivity, fill and pick
 * fields, and submit the sign-up form; the tests then read the screen, the stored member number
 * and the server's calls, members and sentMails.
 */
package com.jaldaza.NA1800011.activity;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneno.activity.MainActivity;
import com.fenneno.m.M;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.ServerTest;
import com.jaldaza.NA1800011.okhttp3.AsyncOkHttpClient;
import com.jaldaza.NA1800011.run.AppRun;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends ServerTest {
    /**
     * Set by openLogin and by the required-login test, which starts the app itself.
     */
    private MainActivity main;
    /** The URLs the app's client was asked for, as the app named them. */
    private final List<HttpUrl> called = new CopyOnWriteArrayList<>();
    /** Paths that get {"error_code": "500"} instead of the server's reply. */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    /**
     * These collections are concurrent because the interceptor can run on the client's threads
     * while the test thread reads them.
     */
    @Before
    public void setUp() throws Exception {
        server.members.put("hanako@example.com", new JSONObject().put("password", "secret").put("app_member_id", "1001"));
        // newBuilder keeps the existing client's settings. Index 0 puts this interceptor ahead of
        // any already in the list, so it sees each request first.
        OkHttpClient.Builder client = AsyncOkHttpClient.client.newBuilder();
        client.interceptors().add(0, chain -> {
            called.add(chain.request().url());
            // A faked reply has HTTP status 200 and an error body, so only the app's own
            // error_code handling can catch it. The request never reaches the server, so
            // server.calls does not list it.
            return !failing.contains(chain.request().url().encodedPath()) ? chain.proceed(chain.request())
                    : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), "{\"error_code\": \"500\"}")).build();
        });
        // The app's requests use this client from here on, so this must run before the app is
        // started.
        AsyncOkHttpClient.client = client.build();
    }

    /** Starts the app and opens LoginActivity with MainActivity's Login control. */
    private LoginActivity openLogin() throws Exception {
        main = AppRun.startApp();
        main.findViewById(R.id.Login).performClick();
        // This is the intent MainActivity queued when Login was clicked.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void knownMemberLogsInAndLeaves() throws Exception {
        LoginActivity activity = openLogin();
        // The sign-in caution stays hidden when the app does not require login; compare
        // appThatRequiresLoginOpensLoginItselfAndOffersExitOnBack.
        assertEquals(View.GONE, activity.findViewById(R.id.caution_require_signin).getVisibility());
        type(activity, R.id.mailInputText, "hanako@example.com");
        type(activity, R.id.passInputText, "secret");
        activity.findViewById(R.id.log_in_button).performClick();
        // The screen finishing is the sign of a successful login.
        idleUntil(activity::isFinishing);
        assertEquals("1001", activity.getSharedPreferences(activity).getString(M.share.MEMBER_NO, ""));
        assertTrue(server.calls.contains("/index.php/services/member/login"));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        LoginActivity activity = openLogin();
        // Both fields are left empty on purpose.
        activity.findViewById(R.id.log_in_button).performClick();
        String essential = activity.getString(R.string.common_errormes_essential);
        assertEquals(essential, ((TextInputLayout) activity.findViewById(R.id.mailInputLayout)).getError());
        assertEquals(essential, ((TextInputLayout) activity.findViewById(R.id.passInputLayout)).getError());
        // idleUntil cannot wait for something that never happens, so a short sleep gives any stray
        // request time to arrive before checking that none did.
        Thread.sleep(100);
        assertFalse(server.calls.contains("/index.php/services/member/login"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = openLogin();
        type(activity, R.id.mailInputText, "hanako@example.com");
        type(activity, R.id.passInputText, "wrong");
        activity.findViewById(R.id.log_in_button).performClick();
        idleUntil(() -> activity.findViewById(R.id.login_error_msg).isShown());
        // The text comes from the server's reply, not from app resources.
        assertEquals("メールアドレスまたはパスワードが正しくありません。", text(activity, R.id.login_error_msg));
        assertFalse(activity.isLogin());
    }

    /** Opens the sign-up page and waits for the form. */
    private LoginActivity openSignUp() throws Exception {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.sign_up_here).performClick();
        // The form showing and the progress dialog being gone mean the display_create_member reply
        // has been applied. errorCodeInsteadOfDataRestartsTheScreen shows that this call happens
        // on this click.
        idleUntil(() -> activity.findViewById(R.id.sign_up_base).isShown() && !activity.isShowProgressDialog());
        return activity;
    }

    /**
     * Clicking the field opens a list dialog. The position is passed as both the item position and
     * its id.
     */
    private static void choose(LoginActivity activity, int id, int position) {
        activity.findViewById(id).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Fills the other required fields, signs up and confirms. */
    private static void signUp(LoginActivity activity, String mail) {
        type(activity, R.id.sign_up_mailInputText, mail);
        type(activity, R.id.sign_up_passInputText, "pass1234");
        type(activity, R.id.sign_up_pass2InputText, "pass1234");
        type(activity, R.id.nicknameInputText, "たろう");
        type(activity, R.id.sign_up_nameInputText, "山田");
        type(activity, R.id.sign_up_name2InputText, "太郎");
        activity.findViewById(R.id.sign_up_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
    }

    @Test
    public void signUpShowsTheFormAsTheShopSetItUpAndRegisters() throws Exception {
        LoginActivity activity = openSignUp();
        // These checks follow the form settings the server sends: store shown, referral and zip
        // code hidden, name required, reading not required.
        assertFalse(activity.findViewById(R.id.loginBase).isShown());
        assertTrue(activity.findViewById(R.id.sign_up_storeInputLayout).isShown());
        assertFalse(activity.findViewById(R.id.sign_up_referralLayout).isShown());
        assertFalse(activity.findViewById(R.id.sign_up_zipcodeLayout).isShown());
        assertTrue(activity.findViewById(R.id.sign_up_name_requisite).isShown());
        assertFalse(activity.findViewById(R.id.sign_up_furi_requisite).isShown());
        TextView policy = (TextView) activity.findViewById(R.id.agreement_link_text);
        assertTrue(policy.isShown());
        ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)[0].onClick(policy);
        assertEquals(server.url("web/privacy"), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.birthdayInputText).performClick();
        // The picker dialog appears only after the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker starts 30 years before the current year.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30, date.getDatePicker().getYear());
        // DatePicker months start at 0, so month 4 shows as 05 in the field.
        date.updateDate(1990, 4, 15);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1990-05-15", text(activity, R.id.birthdayInputText));
        choose(activity, R.id.sign_up_genderInputText, 1);
        assertEquals("女性", text(activity, R.id.sign_up_genderInputText));
        choose(activity, R.id.sign_up_storeInputText, 0);
        assertEquals("サンプル店 本店", text(activity, R.id.sign_up_storeInputText));
        signUp(activity, "taro@example.com");
        // Wait for both the login and the completion dialog, which has a single R.id.button.
        idleUntil(() -> activity.isLogin() && ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);

        JSONObject member = server.members.get("taro@example.com");
        assertEquals("2", member.getString("gender"));
        assertEquals("1", member.getString("shop"));
        assertEquals("1990-05-15", member.getString("birthday"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.login_register), ((TextView) done.findViewById(R.id.text)).getText().toString());
        done.findViewById(R.id.button).performClick();
        assertTrue(activity.isFinishing());
        // Every request the app made during the test, including image and form calls, must use
        // https.
        for (HttpUrl url : called) {
            assertEquals(url.toString(), "https", url.scheme());
        }
    }

    /**
     * A restart is the screen finishing and starting LoginActivity again while still logged out.
     */
    private static void assertRestarted(LoginActivity activity) throws InterruptedException {
        idleUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isLogin());
    }

    /**
     * Entries in failing build up across the three parts, so the order matters.
     * display_create_member is added only after openSignUp has loaded the form in the second part.
     * Added earlier, that openSignUp would wait for a form that never shows.
     */
    @Test
    public void errorCodeInsteadOfDataRestartsTheScreen() throws Exception {
        failing.add("/index.php/services/member/login");
        LoginActivity activity = openLogin();
        type(activity, R.id.mailInputText, "hanako@example.com");
        type(activity, R.id.passInputText, "secret");
        activity.findViewById(R.id.log_in_button).performClick();
        assertRestarted(activity);

        failing.add("/index.php/services/member/create_member");
        LoginActivity signUp = openSignUp();
        // Only gender and store are picked here; signUp fills the rest.
        choose(signUp, R.id.sign_up_genderInputText, 0);
        choose(signUp, R.id.sign_up_storeInputText, 0);
        signUp(signUp, "taro@example.com");
        assertRestarted(signUp);

        failing.add("/index.php/services/member/display_create_member");
        LoginActivity form = openLogin();
        // The click is made directly, because openSignUp would wait for a form that never appears.
        form.findViewById(R.id.sign_up_here).performClick();
        assertRestarted(form);
    }

    @Test
    public void signUpWithARequiredFieldEmptyIsMarked() throws Exception {
        LoginActivity activity = openSignUp();
        // The button is pressed on the untouched form. The general message plus per-field errors
        // for mail and for gender show the app checked its own fields before calling the server.
        activity.findViewById(R.id.sign_up_button).performClick();
        assertEquals(activity.getString(R.string.login_not_input), text(activity, R.id.sign_up_error_message));
        assertEquals(activity.getString(R.string.common_errormes_essential), text(activity, R.id.mail_error_Text));
        assertEquals(activity.getString(R.string.common_errormes_essential), text(activity, R.id.gender_error_Text));
        assertFalse(server.calls.contains("/index.php/services/member/create_member"));
    }

    @Test
    public void fieldTheServerRejectsIsMarkedWithItsMessage() throws Exception {
        LoginActivity activity = openSignUp();
        choose(activity, R.id.sign_up_genderInputText, 0);
        choose(activity, R.id.sign_up_storeInputText, 1);
        // This address is already a member from setUp, so the server rejects it. The field error
        // shows the server's message.
        signUp(activity, "hanako@example.com");
        // The failure alert is the last thing shown, so its presence means the reply was fully
        // handled.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("このメールアドレスは既に登録されています。", text(activity, R.id.mail_error_Text));
        assertEquals(activity.getString(R.string.common_errormes), text(activity, R.id.sign_up_error_message));
        assertEquals(activity.getString(R.string.signup_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isLogin());
    }

    @Test
    public void closeLeavesTheLoginPageAndBackOnSignUpAsksBeforeReturning() throws Exception {
        LoginActivity activity = openSignUp();
        // Back on the sign-up form asks first. The positive answer returns to the login form and
        // keeps the activity open.
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.caution_clear_data), ((TextView) ask.findViewById(R.id.content)).getText().toString());
        ask.findViewById(R.id.positive).performClick();
        assertTrue(activity.findViewById(R.id.loginBase).isShown());
        assertFalse(activity.findViewById(R.id.sign_up_base).isShown());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.login_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appThatRequiresLoginOpensLoginItselfAndOffersExitOnBack() throws Exception {
        // With this flag, startApp itself starts LoginActivity, with no click on Login.
        server.top.put("required_login_app_flag", 1);
        main = AppRun.startApp();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The close control is made INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_close).getVisibility());
        assertEquals(activity.getString(R.string.login_caution_required_app), text(activity, R.id.caution_require_signin));

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.caution_exit_app), ((TextView) exit.findViewById(R.id.content)).getText().toString());
        // The negative answer keeps the app and the login screen open.
        exit.findViewById(R.id.negative).performClick();
        assertFalse(activity.isFinishing());

        type(activity, R.id.mailInputText, "hanako@example.com");
        type(activity, R.id.passInputText, "secret");
        activity.findViewById(R.id.log_in_button).performClick();
        // Login still ends the screen when it is required.
        idleUntil(activity::isFinishing);
    }

    @Test
    public void memberAsksForANewPasswordByMail() throws Exception {
        LoginActivity activity = openLogin();
        // Without the epark flag, the reminder opens NewPassWordActivity; EparkAppTest shows the
        // web page path.
        activity.findViewById(R.id.login_password_reminder).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewPassWordActivity reminder = Robolectric.buildActivity(NewPassWordActivity.class, intent).setup().get();
        TextView message = (TextView) reminder.findViewById(R.id.new_password_message);
        ((EditText) reminder.findViewById(R.id.new_password_mailInputText)).setText("nobody@example.com");
        reminder.findViewById(R.id.new_password_send_button).performClick();
        // Any text means the server's answer for the unknown address has arrived.
        idleUntil(() -> message.length() > 0);
        assertEquals("登録されていないメールアドレスです。", message.getText().toString());

        ((EditText) reminder.findViewById(R.id.new_password_mailInputText)).setText("hanako@example.com");
        reminder.findViewById(R.id.new_password_send_button).performClick();
        // The earlier message is still on screen, so the wait also needs the new text and a
        // recorded mail.
        idleUntil(() -> !server.sentMails.isEmpty() && message.getText().toString().startsWith("新しい"));
        assertEquals("hanako@example.com", server.sentMails.get(0).getString("to"));
        // The server has replaced the member's password.
        assertFalse(server.members.get("hanako@example.com").getString("password").equals("secret"));
    }
}
