/*
 * Holds one shop's id, name and coordinates as public fields.
 */
package com.fenneno.model;

//GPSクーポンを配信する店舗の情報です。
public class GPSCouponShop {
    public int shop_id;
    public String shop_name;
    public double latitude;
    public double longitude;
}
