/*
 * Coupon confirmation dialog filled through chainable setters, each writing one TextView of the
 * layout. The constructor makes the negative button only dismiss. The positive button does nothing
 * until setOnClickListener is called; after that it dismisses and reports BUTTON_POSITIVE, with
 * the dialog itself as the first argument.
 */
package com.jaldaza.NA1800011.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

/**
 * クーポンを使う時に、店舗のスタッフに見せて確認してもらうダイアログです。
 */
public class CouponStaffButtonDialog extends Dialog {
    public interface OnClickListener {
        void onClick(Object which, int type);
    }

    public CouponStaffButtonDialog(Context context) {
        super(context);
        // Has to precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon_staff_button);
        // Wired here so cancelling works even when no listener is ever set.
        findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public CouponStaffButtonDialog setShopName(String shopName) {
        return setText(R.id.coupon_shop_name, shopName);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public CouponStaffButtonDialog setShopNameVisibility(int visibility) {
        findViewById(R.id.coupon_shop_name).setVisibility(visibility);
        return this;
    }

    public CouponStaffButtonDialog setCouponNumber(String couponNumber) {
        return setText(R.id.coupon_no, couponNumber);
    }

    public CouponStaffButtonDialog setCouponTitle(String couponTitle) {
        return setText(R.id.coupon_title, couponTitle);
    }

    public CouponStaffButtonDialog setCouponContent(String couponContent) {
        return setText(R.id.coupon_content, couponContent);
    }

    public CouponStaffButtonDialog setLimit_count(String limitCount) {
        return setText(R.id.limit_count, limitCount);
    }

    public CouponStaffButtonDialog setLimit_date(String limitDate) {
        return setText(R.id.limit_date, limitDate);
    }

    /**
     * The terms go into the view with id content.
     */
    public CouponStaffButtonDialog setTerms(String terms) {
        return setText(R.id.content, terms);
    }

    /**
     * スタッフがOKを押すとlistenerを呼びます。
     */
    public CouponStaffButtonDialog setOnClickListener(final OnClickListener listener) {
        findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // type is always DialogInterface.BUTTON_POSITIVE, which is -1.
                listener.onClick(CouponStaffButtonDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        return this;
    }

    /**
     * Shared by the text setters; findViewById only finds the views because the constructor has
     * already called setContentView.
     */
    private CouponStaffButtonDialog setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }
}
