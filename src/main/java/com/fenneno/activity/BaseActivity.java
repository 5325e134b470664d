/*
 * Gives every screen a shared base: it keeps a typed view holder, reads the application's config,
 * state and per-key bundles, and opens other screens through Function. It also shows progress, OK
 * and yes/no dialogs. As an ApiListener it ties task callbacks to the UI: onApiStart shows one
 * progress dialog, onApiEnd hides it, and onApiError shows the exception message in an OK dialog.
 * onApiResult does nothing until a subclass overrides it. getConfig, getState and getBundle cast
 * the application to BaseApplication, so the app's application class must extend it or these calls
 * fail with a ClassCastException.
 */
package com.fenneno.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenneno.application.BaseApplication;
import com.fenneno.enums.Function;
import com.fenneno.m.M;
import com.fenneno.model.JaldazaConfig;
import com.fenneno.model.JaldazaState;
import com.fenneno.task.ApiListener;
import com.fenneno.task.ApiTask;
import com.fenneno.view.YesNoDialog;
import com.fenneno.viewholder.BaseActivityViewHolder;

/**
 * アプリのベースアクティビティです。ビューホルダー、ダイアログ、APIタスクの通知を扱います。
 */
public abstract class BaseActivity<T extends BaseActivityViewHolder> extends AppCompatActivity implements ApiListener {
    /**
     * Null until a subclass calls setViewHolder in onCreate, so it must not be used before that.
     */
    protected T holder;

    /**
     * Null until the first showProgressDialog; the isShowing check lets the same screen start
     * several tasks without stacking dialogs.
     */
    private ProgressDialog progressDialog;

    protected void setViewHolder(T holder) {
        this.holder = holder;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public JaldazaConfig getConfig() {
        return ((BaseApplication) getApplication()).getConfig();
    }

    public JaldazaState getState() {
        return ((BaseApplication) getApplication()).getState();
    }

    /**
     * Static so code holding only a Context can open the same private preferences file the
     * activities use.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(M.share.PREF_JALDAZA, Context.MODE_PRIVATE);
    }

    /**
     * 会員番号が保存されていればログイン中です。
     */
    public boolean isLogin() {
        // A missing member number defaults to "", so a fresh install reads as logged out.
        return !getSharedPreferences(this).getString(M.share.MEMBER_NO, "").isEmpty();
    }

    public void gotoFunction(Function function) {
        // Passes an empty Bundle, so the target screen gets no extras.
        gotoFunction(function, new Bundle());
    }

    public void gotoFunction(Function function, Bundle bundle) {
        // The Function's activityClass picks the screen, and the bundle's entries become the
        // intent's extras.
        startActivity(new Intent(this, function.activityClass).putExtras(bundle));
    }

    /**
     * Function.WEB_SITEに渡すバンドルを作成します。
     */
    public Bundle getWebInfoBundle(String url, String title) {
        // WebActivity reads these same two keys back from its intent extras.
        Bundle bundle = new Bundle();
        bundle.putString(M.bundle.URL, url);
        bundle.putString(M.bundle.TITLE, title);
        return bundle;
    }

    public boolean isShowProgressDialog() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showProgressDialog() {
        if (!isShowProgressDialog()) {
            // Indeterminate, with no title and no message.
            progressDialog = ProgressDialog.show(this, null, null, true);
        }
    }

    public void dismissProgressDialog() {
        if (isShowProgressDialog()) {
            progressDialog.dismiss();
        }
    }

    public void showOkDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showYesNoDialog(String message, YesNoDialog.OnClickListener listener) {
        new YesNoDialog(this).setTitleVisibility(false).setContent(message)
                .setNegativeButton(getString(android.R.string.cancel), null)
                .setPositiveButton(getString(android.R.string.ok), listener).show();
    }

    /**
     * アプリを終了するか確認します。
     */
    public void showExitDialog() {
        showYesNoDialog(getString(M.string.caution_exit_app), new YesNoDialog.OnClickListener() {
            @Override
            public void onClick() {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
    }

    /**
     * 戻るキーと閉じるボタンの処理です。
     */
    public void doBack() {
        // Subclasses override this to change what both the back key and any close button calling
        // it do.
        finish();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * キーごとのBundleはアプリ全体で共有します。
     */
    @Override
    public Bundle getBundle(String key) {
        // Delegates to the application, so two screens asking for the same key get the same Bundle
        // instance.
        return ((BaseApplication) getApplication()).getBundle(key);
    }

    @Override
    public void onApiStart(ApiTask task) {
        // Paired with onApiEnd below; tasks that called skipStartEnd never reach either.
        showProgressDialog();
    }

    @Override
    public void onApiResult(ApiTask task) {
    }

    @Override
    public void onApiError(ApiTask task, Exception e) {
        // For a JSONTask failing with error code 500, for example, the dialog reads "error_code
        // 500".
        showOkDialog(e.getMessage());
    }

    @Override
    public void onApiEnd(ApiTask task) {
        dismissProgressDialog();
    }
}
