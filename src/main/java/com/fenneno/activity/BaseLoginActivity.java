/*
 * Handles the back action shared by the login and sign-up screens, using one mode field that
 * subclasses switch with setMode as they move between the two pages. Back first yields to any
 * progress dialog, then finishes a logged-in user. Otherwise the mode and the required-login
 * setting choose between finishing, an exit dialog, or a confirm dialog whose yes button calls the
 * subclass's moveToLoginPage.
 */
package com.fenneno.activity;

import android.support.annotation.CallSuper;
import android.view.View;

import com.fenneno.m.M;
import com.fenneno.view.YesNoDialog;
import com.fenneno.viewholder.BaseLoginActivityViewHolder;

/**
 * ログイン画面のベースアクティビティ
 */
public abstract class BaseLoginActivity<T extends BaseLoginActivityViewHolder> extends BaseActivity<T> {
    /**
     * Read by doBack to decide what leaving means; the field starts as LOGIN.
     */
    public enum Mode {
        LOGIN,
        SIGNUP,
    }

    //ログインかサインアップかのモード
    private Mode mode = Mode.LOGIN;

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        // When login is mandatory the close control is hidden with INVISIBLE, so it keeps its
        // space in the layout.
        if(getConfig().isRequiredLoginApp) {
            holder.caution_require_signin.setText(M.string.login_caution_required_app);
            holder.login_close.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void doBack() {
        //ダイアログ表示中は終了しない
        if (isShowProgressDialog()) {
            // Back is ignored while a progress dialog shows, so the screen can't close in the
            // middle of a request.
            return;
        }
        if(getConfig().isRequiredLoginApp) {
            if(isLogin()){
                finish();
            }else{
                switch (mode) {
                    case LOGIN:
                        // With login required and no user, plain finishing is not allowed; the
                        // exit dialog is shown instead.
                        showExitDialog();
                        break;
                    case SIGNUP:
                        // Leaving sign-up warns that entered data is cleared, and only the yes
                        // button returns to the login page.
                        showYesNoDialog(getString(M.string.caution_clear_data), new YesNoDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                moveToLoginPage();
                            }
                        });
                        break;
                }
            }

        } else {
            if(isLogin()){
                finish();
            }else{
                switch (mode) {
                    case LOGIN:
                        // With login optional, leaving the login page just closes it.
                        finish();
                        break;
                    case SIGNUP:
                        showYesNoDialog(getString(M.string.caution_clear_data), new YesNoDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                moveToLoginPage();
                            }
                        });
                        break;
                }
            }
        }


    }

    /**
     * ログイン画面に移動します。
     */
    protected abstract void moveToLoginPage();

    /**
     * 会員登録画面に移動します。
     */
    protected abstract void moveToSignUpPage();

    protected final void setMode(Mode mode) {
        this.mode = mode;
    }

    protected final Mode getMode() {
        return mode;
    }
}
