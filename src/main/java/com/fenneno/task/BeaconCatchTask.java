/*
 * Matches beacons caught in one scan against registered beacons while a stamp touch is pending.
 * registerBeacons and the touch task store the registered list and the pending touch in the shared
 * "STAMP_BEACON" bundle. This task reads both, and on the first match it removes the touch and
 * starts a BeaconMatchTask carrying that touch and the caught beacon. With no pending touch it
 * does nothing.
 */
package com.fenneno.task;

import android.os.Bundle;

import com.fenneno.activity.BaseActivity;
import com.fenneno.model.BeaconInfo;
import com.fenneno.model.StampTouchInfo;

import java.util.ArrayList;
import java.util.Collection;

import org.altbeacon.beacon.Beacon;

/**
 * ビーコンを複数個キャッチした時用のタスクです。
 */
public class BeaconCatchTask extends ApiTask {
    private Collection<Beacon> catchBeaconList;
    private Bundle bundle;
    private ApiListener activity;

    /**
     * ビーコンを登録します。
     *
     * @param activity
     * @param beaconList
     */
    public static void registerBeacons(BaseActivity activity, ArrayList<BeaconInfo> beaconList) {
        // Must run before catches are checked, since backgroundProcess reads this list from the
        // bundle.
        activity.getBundle("STAMP_BEACON").putParcelableArrayList("TOUROKUBEACON", beaconList);
    }

    public BeaconCatchTask(ApiListener activity, Collection<Beacon> catchBeaconList) {
        super(activity, "STAMP_BEACON");
        this.catchBeaconList = catchBeaconList;
        this.activity = activity;
        bundle = activity.getBundle("STAMP_BEACON");

        //StartタスクもEndタスクもスキップします。
        skipStartEnd();
    }

    @Override
    protected void backgroundProcess() throws Exception {
        StampTouchInfo touchInfo = bundle.getParcelable("LASTTOUCH");
        ArrayList<BeaconInfo> beaconList = bundle.getParcelableArrayList("TOUROKUBEACON");
        // No pending touch means nothing to match; BeaconTimeOutTask may already have removed it.
        if (touchInfo == null) {
            return;
        }
        //キャッチしたビーコンが登録されたビーコンと一致するかチェックします。

        for (Beacon beacon : catchBeaconList) {
            BeaconInfo catchBeaconInfo = new BeaconInfo(beacon);
            //登録されたビーコンを全探索
            for (BeaconInfo registeredBeaconInfo : beaconList) {
                if (registeredBeaconInfo.equals(catchBeaconInfo)) {
                    // Locks the bundle as the touch and timeout tasks do, so this removal doesn't
                    // interleave with their writes.
                    synchronized (bundle) {
                        bundle.remove("LASTTOUCH");
                    }
                    //最後のタッチ情報を削除してBeaconMatchTaskを開始します。
                    new BeaconMatchTask(activity, touchInfo, catchBeaconInfo).startTask(this);
                    // One touch is matched once: no other caught beacon is checked.
                    return;
                }
            }
        }
    }
}
