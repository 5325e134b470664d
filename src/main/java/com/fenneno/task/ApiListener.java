package com.fenneno.task;

import android.os.Bundle;

/**
 * APIタスクの結果を受け取るリスナーです。コールバックはすべてメインスレッドで呼ばれます。
 */
public interface ApiListener {
    /**
     * キーごとに共有されるBundleを返します。
     */
    Bundle getBundle(String key);

    /**
     * タスクの開始時に呼ばれます（skipStartEndしたタスクでは呼ばれません）。
     */
    void onApiStart(ApiTask task);

    /**
     * タスクが結果を通知した時に呼ばれます。
     */
    void onApiResult(ApiTask task);

    /**
     * タスクが失敗した時に呼ばれます。
     */
    void onApiError(ApiTask task, Exception e);

    /**
     * タスクの終了時に呼ばれます（skipStartEndしたタスクでは呼ばれません）。
     */
    void onApiEnd(ApiTask task);
}
