/*
 * Calls the coupon list endpoint. mainProcess turns the data object's coupon array into an
 * ArrayList<Coupon> with Gson, while the shop name and display flag are read from the response
 * through the JSONTask string getter.
 */
package com.jaldaza.NA1800011.task;

import com.fenneno.m.M;
import com.fenneno.task.ApiListener;
import com.fenneno.task.JSONTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldaza.NA1800011.model.Coupon;

import java.util.ArrayList;

/**
 * 店舗のクーポン一覧を取得します（services/coupon/get_coupon_list）。
 */
public class GetCouponListTask extends JSONTask {
    private ArrayList<Coupon> couponList;

    public GetCouponListTask(ApiListener listener) {
        super(listener);
        segment(M.url.services);
        segment(M.url.coupon);
        segment("get_coupon_list");
    }

    @Override
    protected void mainProcess() throws Exception {
        // Throws if the data object has no coupon array; the anonymous TypeToken keeps the element
        // type, so Gson builds Coupon objects.
        couponList = new Gson().fromJson(getDataObject().getJSONArray("coupon").toString(), new TypeToken<ArrayList<Coupon>>() {
        }.getType());
    }

    public ArrayList<Coupon> getCouponList() {
        return couponList;
    }

    public String getShopName() {
        return getString("shop_name");
    }

    /**
     * 複数店舗のアプリでは店舗名を表示します。
     */
    public boolean isShopDisplay() {
        // Only the exact string 1 shows the shop row; 0, any other value or null hide it.
        return "1".equals(getString("shop_display_flag"));
    }
}
