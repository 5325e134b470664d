package com.fenneno.task;

import android.os.Bundle;

import com.fenneno.model.StampTouchInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * スタンプのタッチ情報を保持し、ビーコンとの一致を待つためのタスクです。
 */
public class BeaconTouchTask extends ApiTask {
    private Bundle bundle;
    private StampTouchInfo touchInfo;
    private ApiListener activity;
    private long timeoutMillis;

    /**
     * @param activity
     * @param timeoutMillis ミリ秒単位です。
     */
    public BeaconTouchTask(ApiListener activity, StampTouchInfo touchInfo, long timeoutMillis) {
        super(activity, "STAMP_BEACON");
        this.touchInfo = touchInfo;
        bundle = activity.getBundle("STAMP_BEACON");
        this.activity = activity;
        this.timeoutMillis = timeoutMillis;
        skipStartEnd();
    }

    /**
     * @param activity
     */
    public BeaconTouchTask(ApiListener activity, StampTouchInfo touchInfo) {
        // The default timeout is 1000 ms.
        this(activity, touchInfo, 1000);
    }

    @Override
    protected void backgroundProcess() throws Exception {
        // Storing the touch first lets BeaconCatchTask match it during the wait.
        synchronized (bundle) {
            bundle.putParcelable("LASTTOUCH", touchInfo);
        }
        BeaconTouchTask original = this;
        //ビーコンが見つからない時用のタイマーを発動し、時間を過ぎたらタッチ情報を削除します。
        Timer timer = new Timer();
        // The timeout task runs even if a match already happened. In that case it removes nothing
        // and notifies again. The timer's thread ends after its single task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new BeaconTimeOutTask(activity, touchInfo).startTask(original);
                timer.cancel();
            }
        }, timeoutMillis);
    }
}
