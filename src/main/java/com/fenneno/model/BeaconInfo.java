/*
 * Carries one beacon's identity as a UUID string plus integer major and minor values. It is built
 * from a detected AltBeacon Beacon or read back from a Parcel, so it can pass between components.
 * Equality ignores UUID case, and hashCode lowercases the UUID first, so values differing only in
 * case match in sets and maps.
 */
package com.fenneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.altbeacon.beacon.Beacon;

/**
 * スタンプ用のビーコンの情報です。UUID、major、minorで1つのビーコンを表します。
 */
public class BeaconInfo implements Parcelable {
    private String uuid;
    private int major;
    private int minor;

    public BeaconInfo(Beacon beacon) {
        // Takes the beacon's first three identifiers; the second and third become ints via toInt.
        uuid = beacon.getId1().toString();
        major = beacon.getId2().toInt();
        minor = beacon.getId3().toInt();
    }

    /**
     * Reads in exactly the order writeToParcel writes, string then two ints; changing one side
     * alone corrupts the values.
     */
    protected BeaconInfo(Parcel in) {
        uuid = in.readString();
        major = in.readInt();
        minor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeaconInfo> CREATOR = new Creator<BeaconInfo>() {
        @Override
        public BeaconInfo createFromParcel(Parcel in) {
            return new BeaconInfo(in);
        }

        @Override
        public BeaconInfo[] newArray(int size) {
            return new BeaconInfo[size];
        }
    };

    /**
     * UUID（大文字小文字は区別しません）、major、minorが同じなら同じビーコンです。
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null.
        if (!(o instanceof BeaconInfo)) {
            return false;
        }
        BeaconInfo other = (BeaconInfo) o;
        return uuid.equalsIgnoreCase(other.uuid) && major == other.major && minor == other.minor;
    }

    @Override
    public int hashCode() {
        // With lowercase UUID hash h, major 1 and minor 2, the result is (h*31+1)*31+2; int
        // overflow simply wraps.
        return (uuid.toLowerCase().hashCode() * 31 + major) * 31 + minor;
    }
}
