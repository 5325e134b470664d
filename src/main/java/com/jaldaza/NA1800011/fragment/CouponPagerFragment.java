/*
 * Loads the shop's coupon list when the view is created and shows each coupon as a page in a
 * ViewPager. GetCouponListTask and UseCouponTask both report to onApiResult. A list result sets
 * the shop name, toggles the shop row and rebuilds the pager adapter; a use result only starts a
 * fresh list fetch. Start, error and end callbacks and bundle lookups go to the hosting
 * BaseActivity, so the fragment must be attached to one.
 */
package com.jaldaza.NA1800011.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneno.activity.BaseActivity;
import com.fenneno.m.M;
import com.fenneno.task.ApiListener;
import com.fenneno.task.ApiTask;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.adapter.CouponFragmentPagerAdapter;
import com.jaldaza.NA1800011.model.Coupon;
import com.jaldaza.NA1800011.task.GetCouponListTask;
import com.jaldaza.NA1800011.task.UseCouponTask;

/**
 * 店舗のクーポンをページで表示します。各ページはCouponFragmentです。
 */
public class CouponPagerFragment extends Fragment implements ApiListener {
    //クーポンの店舗名（スタッフ確認ダイアログに表示します）
    public static String couponShopName;

    private ViewPager viewPager;
    private View shopListLayout;
    private TextView shopName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_pager, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.coupon_pager);
        shopListLayout = v.findViewById(R.id.coupon_shopListLayout);
        shopName = (TextView) v.findViewById(R.id.coupon_shop_name);
        // Started before the view is returned; the result arrives later in onApiResult, which
        // writes into the views found above.
        new GetCouponListTask(this).startTask();
        return v;
    }

    /**
     * クーポンを使い、一覧を読み直します。
     */
    public void useCoupon(Coupon coupon) {
        // If no member number is stored in the preferences, an empty string is sent.
        String memberNo = BaseActivity.getSharedPreferences(getActivity()).getString(M.share.MEMBER_NO, "");
        new UseCouponTask(this, coupon.getCoupon_id(), memberNo).startTask();
    }

    @Override
    public void onApiResult(ApiTask task) {
        if (task instanceof GetCouponListTask) {
            GetCouponListTask couponListTask = (GetCouponListTask) task;
            // Overwritten on every list result, including the reload that follows a used coupon,
            // so readers always get the latest name.
            couponShopName = couponListTask.getShopName();
            shopName.setText(couponShopName);
            shopListLayout.setVisibility(couponListTask.isShopDisplay() ? View.VISIBLE : View.GONE);
            //ページを新しい一覧で作り直します。
            CouponFragmentPagerAdapter adapter = new CouponFragmentPagerAdapter(getChildFragmentManager());
            adapter.initItem(couponListTask.getCouponList());
            viewPager.setAdapter(adapter);
        } else if (task instanceof UseCouponTask) {
            // Using a coupon changes the list (for example remaining_num), so the pager is rebuilt
            // from a new fetch instead of being patched.
            new GetCouponListTask(this).startTask();
        }
    }

    //バンドル、プログレス表示、エラー表示はアクティビティに任せます。
    @Override
    public Bundle getBundle(String key) {
        return getBaseActivity().getBundle(key);
    }

    @Override
    public void onApiStart(ApiTask task) {
        getBaseActivity().onApiStart(task);
    }

    @Override
    public void onApiError(ApiTask task, Exception e) {
        getBaseActivity().onApiError(task, e);
    }

    @Override
    public void onApiEnd(ApiTask task) {
        getBaseActivity().onApiEnd(task);
    }

    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
