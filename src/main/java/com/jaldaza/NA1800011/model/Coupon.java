/*
 * Parcelable value holder for one coupon, filled by Gson through fields whose names match the
 * server's JSON keys. The Parcel constructor and writeToParcel must keep the same order and types,
 * because a Parcel is read back in exactly the order it was written. CREATOR rebuilds instances
 * through that constructor.
 */
package com.jaldaza.NA1800011.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * クーポンの情報です。サーバーのJSONからGsonで読みます。
 */
public class Coupon implements Parcelable {
    private int coupon_id;
    private String coupon_image;
    private int is_new;
    private String coupon_no;
    private String name;
    private String discount_detail;
    private int remaining_num;
    private int is_due_date;
    private String due_date;
    private String details;

    /**
     * Reads ten values in write order: int, string, int, three strings, two ints, two strings. A
     * new field must go in at the same position here and in writeToParcel.
     */
    protected Coupon(Parcel in) {
        coupon_id = in.readInt();
        coupon_image = in.readString();
        is_new = in.readInt();
        coupon_no = in.readString();
        name = in.readString();
        discount_detail = in.readString();
        remaining_num = in.readInt();
        is_due_date = in.readInt();
        due_date = in.readString();
        details = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coupon_id);
        dest.writeString(coupon_image);
        dest.writeInt(is_new);
        dest.writeString(coupon_no);
        dest.writeString(name);
        dest.writeString(discount_detail);
        dest.writeInt(remaining_num);
        dest.writeInt(is_due_date);
        dest.writeString(due_date);
        dest.writeString(details);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable requires this exact name; Android looks it up when it turns a Parcel back into a
     * Coupon.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_image() {
        return coupon_image;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    public String getName() {
        return name;
    }

    public String getDiscount_detail() {
        return discount_detail;
    }

    public int getRemaining_num() {
        return remaining_num;
    }

    public int getIs_due_date() {
        return is_due_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getDetails() {
        return details;
    }
}
