/*
 * Tests the coupon ViewPager on MainActivity against the first shop's coupon list in server.shops.
 * start builds MainActivity and waits until the pager holds the expected number of pages. page and
 * text then read one coupon fragment's view. logIn stores a member number directly, so a test can
 * use a coupon without going through LoginActivity. Tests that use a coupon watch the server's
 * call log and remaining_num, and the pager reloading.
 */
package com.jaldaza.NA1800011.fragment;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneno.activity.BaseActivity;
import com.fenneno.activity.MainActivity;
import com.fenneno.m.M;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.ServerTest;
import com.jaldaza.NA1800011.activity.LoginActivity;
import com.jaldaza.NA1800011.adapter.CouponFragmentPagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The coupon pages MainActivity shows from the start. */
public class CouponPagesTest extends ServerTest {
    /**
     * Kept so a test can pause and resume MainActivity after logging in.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server.members.put("hanako@example.com", new JSONObject().put("password", "secret").put("app_member_id", "1001"));
    }

    /**
     * A ViewPager keeps the current page and one neighbour by default. With 2 coupons it holds 2
     * child views, and with 1 coupon only 1; hence Math.min(pages, 2).
     */
    private void start(int pages) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        pager = (ViewPager) main.findViewById(R.id.coupon_pager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages && pager.getChildCount() == Math.min(pages, 2));
    }

    /**
     * The adapter finds the fragment shown at a position; its view holds that coupon's fields.
     */
    private View page(int position) {
        return ((CouponFragmentPagerAdapter) pager.getAdapter()).findFragmentByPosition(pager, position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * commit writes the preference at once, so the member number is there when start builds
     * MainActivity.
     */
    private static void logIn() {
        BaseActivity.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(M.share.MEMBER_NO, "1001").commit();
    }

    @Test
    public void pagesShowTheShopsCoupons() throws Exception {
        // The first coupon has a limit of 3 uses, an expiry and the new mark. The two indicator
        // dots match the two coupons.
        start(2);
        View first = page(0);
        assertEquals("A-001", text(first, R.id.coupon_no));
        assertEquals("ドリンク1杯無料", text(first, R.id.coupon_title));
        assertEquals("お好きなドリンクを1杯サービス", text(first, R.id.coupon_content));
        assertEquals("残り3回", text(first, R.id.limit_count));
        assertEquals("有効期限：2027年3月31日", text(first, R.id.limit_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.coupon_new).getVisibility());
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.coupon_indicator)).getChildCount());
        // Wait for the coupon image to be requested from the server.
        idleUntil(() -> server.calls.contains("/images/coupon1.png"));

        View second = page(1);
        // The second coupon has no use limit and no expiry, so the unlimited and no-expiry strings
        // show and the new mark is hidden.
        assertEquals(main.getString(R.string.coupon_remaining_unlimited), text(second, R.id.limit_count));
        assertEquals(main.getString(R.string.coupon_due_date_no), text(second, R.id.limit_date));
        assertEquals(View.GONE, second.findViewById(R.id.coupon_new).getVisibility());
    }

    @Test
    public void singleCouponHasNoDots() throws Exception {
        // The second coupon is removed from the server before start, so the app loads only one.
        JSONArray coupons = server.shops.getJSONObject(0).getJSONArray("coupon");
        coupons.remove(1);
        start(1);
        assertEquals(0, ((ViewGroup) page(0).findViewById(R.id.coupon_indicator)).getChildCount());
    }

    @Test
    public void termsOfUseShowTheCouponsDetails() throws Exception {
        start(2);
        page(0).findViewById(R.id.terms_of_use).performClick();
        // getRootView reaches the whole dialog from one of its views, so the other fields can be
        // read.
        View terms = ShadowDialog.getLatestDialog().findViewById(R.id.title).getRootView();
        assertEquals(main.getString(R.string.coupon_button_conditions), text(terms, R.id.title));
        assertEquals("お一人様1回限り", text(terms, R.id.content));
    }

    @Test
    public void useWithoutLoginOpensLoginAndAfterLoginTheStaffDialog() throws Exception {
        start(2);
        // No member number is stored, so using a coupon opens LoginActivity with a
        // slide-from-bottom animation.
        page(0).findViewById(R.id.useCoupnButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.slide_in_bottom, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_bottom, shadowOf(main).getPendingTransitionExitAnimationResourceId());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.mailInputText)).setText("hanako@example.com");
        ((EditText) login.findViewById(R.id.passInputText)).setText("secret");
        login.findViewById(R.id.log_in_button).performClick();
        idleUntil(login::isFinishing);
        // Pausing and resuming sends MainActivity through onResume again, as when returning from
        // LoginActivity.
        controller.pause().resume();
        page(0).findViewById(R.id.useCoupnButton).performClick();
        assertEquals("A-001", text(ShadowDialog.getLatestDialog().findViewById(R.id.positive).getRootView(), R.id.coupon_no));
    }

    @Test
    public void staffConfirmsTheUseAndTheServerCountsItDown() throws Exception {
        logIn();
        start(2);
        page(0).findViewById(R.id.useCoupnButton).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.positive).getRootView();
        assertEquals("サンプル店 本店", text(dialog, R.id.coupon_shop_name));
        assertTrue(dialog.findViewById(R.id.coupon_shop_name).isShown());
        assertEquals("A-001", text(dialog, R.id.coupon_no));
        assertEquals("残り3回", text(dialog, R.id.limit_count));
        assertEquals("お一人様1回限り", text(dialog, R.id.content));

        // Confirming calls use_coupon, and the server lowers remaining_num from 3 to 2. The wait
        // also needs both pages rebuilt and the first page showing the new count.
        dialog.findViewById(R.id.positive).performClick();
        idleUntil(() -> server.calls.contains("/index.php/services/coupon/use_coupon") && pager.getChildCount() == 2
                && text(page(0), R.id.limit_count).equals("残り2回"));
        assertEquals(2, server.shops.getJSONObject(0).getJSONArray("coupon").getJSONObject(0).getInt("remaining_num"));
    }

    @Test
    public void lastRemainingUseTakesTheCouponOffThePages() throws Exception {
        // With one use left, using the coupon brings remaining_num to 0. The pager drops to one
        // page, and the second coupon B-002 moves to position 0.
        server.shops.getJSONObject(0).getJSONArray("coupon").getJSONObject(0).put("remaining_num", 1);
        logIn();
        start(2);
        page(0).findViewById(R.id.useCoupnButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idleUntil(() -> pager.getAdapter().getCount() == 1 && pager.getChildCount() == 1);
        assertEquals("B-002", text(page(0), R.id.coupon_no));
    }
}
