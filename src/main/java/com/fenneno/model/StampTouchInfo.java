/*
 * Records one touch as a shop id and a touch time, fixed at construction. It is parcelable so the
 * pair can travel between components intact.
 */
package com.fenneno.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * スタンプカードへのタッチの情報です。ビーコンと一致するまで保持されます。
 */
public class StampTouchInfo implements Parcelable {
    private final int shopId;
    private final long touchTime;

    public StampTouchInfo(int shopId, long touchTime) {
        this.shopId = shopId;
        this.touchTime = touchTime;
    }

    /**
     * Reads the int then the long, matching writeToParcel's order; the two methods must change
     * together.
     */
    protected StampTouchInfo(Parcel in) {
        shopId = in.readInt();
        touchTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shopId);
        dest.writeLong(touchTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StampTouchInfo> CREATOR = new Creator<StampTouchInfo>() {
        @Override
        public StampTouchInfo createFromParcel(Parcel in) {
            return new StampTouchInfo(in);
        }

        @Override
        public StampTouchInfo[] newArray(int size) {
            return new StampTouchInfo[size];
        }
    };
}
