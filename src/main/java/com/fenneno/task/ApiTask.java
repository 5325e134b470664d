/*
 * Runs backgroundProcess off the main thread and reports to its listener through the main looper.
 * onApiStart is posted before the work begins and onApiResult when the subclass calls
 * notifyApiResult. onApiError is posted if backgroundProcess throws, and onApiEnd after either
 * one. Calling skipStartEnd drops onApiStart and onApiEnd. Because the main looper runs posts in
 * the order they were made, a listener sees start before result or error, and those before end.
 */
package com.fenneno.task;

import android.os.Handler;
import android.os.Looper;

/**
 * バックグラウンドで処理を行い、結果をメインスレッドでリスナーに通知するタスクです。
 */
public abstract class ApiTask {
    private final ApiListener listener;
    private final String key;
    private boolean isSkipStartEnd = false;

    public ApiTask(ApiListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    /**
     * 開始と終了の通知（プログレス表示）を行わないようにします。
     */
    protected void skipStartEnd() {
        // Must be called before startTask, since notifyStart and the finally block in execute both
        // read the flag.
        isSkipStartEnd = true;
    }

    /**
     * 新しいスレッドでタスクを開始します。
     */
    public void startTask() {
        notifyStart();
        // The key given to the constructor becomes the thread's name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, key).start();
    }

    /**
     * 親タスクのスレッドでタスクを実行します。
     */
    public void startTask(ApiTask parent) {
        // Runs on the calling thread and blocks until done; the callbacks still go through the
        // main looper.
        notifyStart();
        execute();
    }

    protected abstract void backgroundProcess() throws Exception;

    /**
     * APIタスクの結果をメインスレッドでリスナーに通知します。
     */
    protected void notifyApiResult() {
        post(new Runnable() {
            @Override
            public void run() {
                // The subclass calls this from the task thread once its results are set, so the
                // listener reads them on the main thread.
                listener.onApiResult(ApiTask.this);
            }
        });
    }

    private void notifyStart() {
        if (isSkipStartEnd) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onApiStart(ApiTask.this);
            }
        });
    }

    private void execute() {
        try {
            backgroundProcess();
        } catch (final Exception e) {
            e.printStackTrace();
            // e is final so the posted Runnable can capture it.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onApiError(ApiTask.this, e);
                }
            });
        } finally {
            if (!isSkipStartEnd) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onApiEnd(ApiTask.this);
                    }
                });
            }
        }
    }

    private static void post(Runnable runnable) {
        // Each call creates a new Handler, but all are bound to the main looper, so posts keep
        // their order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
