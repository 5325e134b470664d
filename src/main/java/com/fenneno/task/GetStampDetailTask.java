/*
 * Requests services/stamp/get_stamp and turns the reply into beacon, coupon and stamp lists, while
 * scalar fields are read on demand through getters. The stamp_devices array is optional and leaves
 * the beacon list null when absent. The coupon and stamp_frame arrays are required, and a missing
 * one makes getJSONArray throw out of mainProcess.
 */
package com.fenneno.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenneno.activity.BaseActivity;
import com.fenneno.m.M;
import com.fenneno.model.BeaconInfo;
import com.fenneno.model.Stamp;
import com.fenneno.model.StampCoupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * スタンプの詳細データを取得するAPIです。
 */
public class GetStampDetailTask extends JSONTask {
    private ArrayList<BeaconInfo> beaconList;
    private List<Stamp> stampList;
    private List<StampCoupon> stampCouponList;

    /**
     * Sends the shop id as the shop_id parameter; the other constructor sends no shop id.
     */
    public GetStampDetailTask(ApiListener activity, int shopId) {
        super(activity);
        segment(M.url.services);
        segment(M.url.stamp);
        segment("get_stamp");
        param("shop_id", String.valueOf(shopId));
        addIgnoreErrorCode("205");
    }

    public GetStampDetailTask(BaseActivity activity) {
        super(activity);
        segment(M.url.services);
        segment(M.url.stamp);
        segment("get_stamp");
        addIgnoreErrorCode("205");
    }

    @Override
    protected void mainProcess() throws Exception {
        Gson gson = new Gson();
        //ビーコンの取得
        if (has("stamp_devices")) {
            // Gson maps each array element onto BeaconInfo fields; the resulting list has the type
            // BeaconCatchTask.registerBeacons takes.
            beaconList = gson.fromJson(getDataObject().getJSONArray("stamp_devices").toString(), new TypeToken<ArrayList<BeaconInfo>>() {
            }.getType());
        }

        //スタンプクーポンリスト
        JSONArray couponList = getDataObject().getJSONArray("coupon");
        // Coupons are built field by field from each element's name and stamp_count, e.g.
        // {"name":"A","stamp_count":5} gives one coupon with stamp count 5; getInt throws if
        // stamp_count can't be read as an int.
        stampCouponList = new ArrayList<>();
        for (int i = 0; i < couponList.length(); i++) {
            JSONObject jsonObject = couponList.getJSONObject(i);
            StampCoupon stampCoupon = new StampCoupon();
            stampCoupon.setName(jsonObject.getString("name"));
            stampCoupon.setStamp_count(jsonObject.getInt("stamp_count"));
            stampCouponList.add(stampCoupon);
        }
        //スタンプリストの取得
        stampList = gson.fromJson(getDataObject().getJSONArray("stamp_frame").toString(), new TypeToken<ArrayList<Stamp>>() {
        }.getType());
    }

    public ArrayList<BeaconInfo> getBeaconList() {
        return beaconList;
    }

    public List<Stamp> getStampList() {
        return stampList;
    }

    public List<StampCoupon> getStampCouponList() {
        return stampCouponList;
    }

    public String getIsLimitStamp() {
        return getString("is_limit_stamp");
    }

    public String getIneiImage() {
        return getString("inei_image");
    }

    public int getStatus() {
        return getInt("status");
    }

    public String getFreeWord1() {
        return getString("free_comment_1");
    }

    public String getFreeWord2() {
        return getString("free_comment_2");
    }

    public String getStampCondition() {
        return getString("stamp_condition");
    }

    public int getIsDueDate() {
        return getInt("is_due_date");
    }

    public String getDueDate() {
        return getString("due_date");
    }

    public boolean isEnableBeaconStamp() {
        // True only when stamp_devices was present and had at least one entry; the null check
        // covers the absent case.
        return (beaconList != null && beaconList.size() != 0);
    }
}
