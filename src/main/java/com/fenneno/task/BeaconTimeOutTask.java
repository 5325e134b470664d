package com.fenneno.task;

import android.os.Bundle;

import com.fenneno.model.StampTouchInfo;

/**
 * BeaconTouchのタイムアウトを通知します。
 */
public class BeaconTimeOutTask extends ApiTask {
    private Bundle bundle;
    private StampTouchInfo touchInfo;

    /**
     * The touch is kept so the listener can tell which touch timed out.
     */
    public BeaconTimeOutTask(ApiListener activity, StampTouchInfo touchInfo) {
        super(activity, "STAMP_BEACON");
        this.touchInfo = touchInfo;
        bundle = activity.getBundle("STAMP_BEACON");
        skipStartEnd();
    }

    @Override
    protected void backgroundProcess() throws Exception {
        // Removing the pending touch stops a later beacon catch from matching it. Only this task's
        // own touch is removed: a newer touch stays pending for its own match.
        synchronized (bundle) {
            if (touchInfo.equals(bundle.getParcelable("LASTTOUCH"))) {
                bundle.remove("LASTTOUCH");
            }
        }
        notifyApiResult();
    }

    public StampTouchInfo getTouchInfo() {
        return touchInfo;
    }
}
