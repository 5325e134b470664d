/*
 * Carries a matched touch and beacon to the listener. It does no work of its own beyond reporting
 * a result, after which the listener reads both values through the getters.
 */
package com.fenneno.task;

import com.fenneno.model.BeaconInfo;
import com.fenneno.model.StampTouchInfo;

/**
 * StampTouchInfoとBeaconInfoが一致した時に実行されるタスクです。
 */
public class BeaconMatchTask extends ApiTask {
    private StampTouchInfo matchedTouchInfo;
    private BeaconInfo matchedBeaconInfo;

    public BeaconMatchTask(ApiListener activity, StampTouchInfo touchInfo, BeaconInfo beaconInfo) {
        super(activity, "STAMP_BEACON");
        //BeaconInfoとStampTouchInfo
        matchedTouchInfo = touchInfo;
        matchedBeaconInfo = beaconInfo;

        // Like the other beacon tasks, skips the start and end tasks.
        skipStartEnd();
    }

    /**
     * バックグランド処理です。
     */
    @Override
    protected void backgroundProcess() throws Exception {
        //APIタスクの結果通知を行います。
        notifyApiResult();
    }

    public StampTouchInfo getMatchedTouchInfo() {
        return matchedTouchInfo;
    }

    public BeaconInfo getMatchedBeaconInfo() {
        return matchedBeaconInfo;
    }
}
