/*
 * Hosts the main screen. On creation it adds the coupon pager, wires the login button and starts a
 * GetTopAllTask with the device model, OS release and app version. When that task's result arrives
 * on the main thread, onApiResult copies its values into Common, the app state, the config and
 * M.constant, and fills the user name view. It then opens the login screen if the app requires
 * login and no member number is stored. The task starts on every onCreate, including recreation,
 * while the fragment is added only on first creation.
 */
package com.fenneno.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenneno.m.M;
import com.fenneno.task.ApiTask;
import com.fenneno.task.GetTopAllTask;
import com.fenneno.viewholder.BaseActivityViewHolder;
import com.jaldaza.NA1800011.activity.LoginActivity;
import com.jaldaza.NA1800011.common.Common;
import com.jaldaza.NA1800011.fragment.CouponPagerFragment;
import com.jaldaza.NA1800011.model.Jaldaza2State;

/**
 * アプリのメイン画面です。起動時にトップ画面のデータを取得します。
 */
public class MainActivity extends BaseActivity<BaseActivityViewHolder<MainActivity>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(M.layout.activity_main);
        setViewHolder(new BaseActivityViewHolder<>(this));

        findViewById(M.id.Login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // This extra is set only on this path; the forced login opened from onApiResult
                // sends no extras.
                intent.putExtra(M.bundle.LOGIN_HIDE_MESSAGE, "1");
                startActivity(intent);
            }
        });

        // The result comes back through onApiResult below, and BaseActivity shows and hides the
        // progress dialog around it.
        new GetTopAllTask.Builder(this)
                .setDeviceName(Build.MODEL)
                .setOsVersion(Build.VERSION.RELEASE)
                .setAppVersion(getAppVersion())
                .build()
                .startTask();

        // On recreation the fragment manager restores the existing fragment, so replacing again
        // would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(M.id.mainContent, new CouponPagerFragment()).commit();
        }
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(this);
    }

    @Override
    public void onApiResult(ApiTask task) {
        // Results from any other task reporting to this activity are ignored here.
        if (task instanceof GetTopAllTask) {
            GetTopAllTask topAllTask = (GetTopAllTask) task;
            // The sign-up flag below is false only when the rejected flag is "1" and the rejected
            // Android version equals this app's versionName, e.g. both "2.1". A flag of "0", or a
            // different version, leaves sign-up shown.
            Common.epark_app_flag = topAllTask.getEparkRerakuAppFlag();
            Common.login_page_message = topAllTask.getLoginPageMessage();
            Common.new_member_banner_image = topAllTask.getNewMemberBannerImage();
            //このバージョンの新規会員登録が止められている場合は会員登録を表示しません。
            Common.displaySignUpFlag = !("1".equals(topAllTask.getNewMemberRejectedFlag())
                    && getAppVersion().equals(topAllTask.getNewMemberRejectedAndroidVersion()));

            // The cast assumes the application's createState returned a Jaldaza2State.
            Jaldaza2State state = (Jaldaza2State) getState();
            state.epark_reminder_url = topAllTask.getEparkReminderUrl();
            state.riraku_reminder_url = topAllTask.getRirakuReminderUrl();
            // Read again a few lines down to decide whether to force the login screen.
            getConfig().isRequiredLoginApp = topAllTask.isRequiredLoginApp();

            M.constant.image = topAllTask.getImage();
            M.constant.user_name = topAllTask.getUserName();
            M.constant.web_link1 = topAllTask.getWebLink();
            M.constant.blog_url = topAllTask.getBlogUrl();
            M.constant.side_menu_facebook_url = topAllTask.getSideMenuFacebookUrl();
            M.constant.side_menu_instagram_url = topAllTask.getSideMenuInstagramUrl();
            M.constant.side_menu_twitter_url = topAllTask.getSideMenuTwitterUrl();
            M.constant.side_menu_web_url = topAllTask.getSideMenuWebUrl();

            ((TextView) findViewById(M.id.userName)).setText(M.constant.user_name);

            //ログインしないと使えないアプリではログイン画面を開きます。
            if (getConfig().isRequiredLoginApp && !isLogin()) {
                // isLogin checks the saved member number, so a stored number skips this screen.
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * Used both as the app version sent to the server and in the sign-up comparison. It returns ""
     * if the lookup fails, which then matches only an empty rejected version.
     */
    private String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
