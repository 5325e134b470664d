/*
 * Holds a coupon's name and its stamp count behind plain getters and setters that perform no
 * checks.
 */
package com.fenneno.model;

//スタンプが貯まるともらえるクーポンの情報です。
public class StampCoupon {
    private String name;
    private int stamp_count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStamp_count() {
        return stamp_count;
    }

    public void setStamp_count(int stamp_count) {
        this.stamp_count = stamp_count;
    }
}
