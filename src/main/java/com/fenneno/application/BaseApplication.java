/*
 * Acts as the app-wide holder and background listener. onCreate calls M.init, then builds the
 * config and state through the subclass factories, which BaseActivity reads by casting
 * getApplication(). It keeps one Bundle per key for all screens and posts notifications that
 * reopen the app. As an ApiListener it stores the notification list from a GetNotificationTask and
 * logs task errors without any UI.
 */
package com.fenneno.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fenneno.m.M;
import com.fenneno.model.JaldazaConfig;
import com.fenneno.model.JaldazaState;
import com.fenneno.task.ApiListener;
import com.fenneno.task.ApiTask;
import com.fenneno.task.GetNotificationTask;

import java.util.HashMap;
import java.util.Map;

/**
 * アプリのベースApplicationです。Mを初期化し、アプリの設定とステートを保持し、通知を表示します。
 */
public abstract class BaseApplication extends Application implements ApiListener {
    /**
     * Used only on Android 8.0 and later, where the channel shows the app name to the user.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "notification";

    private JaldazaConfig config;
    private JaldazaState state;
    /**
     * Lives as long as the process; nothing here removes entries, so a key's Bundle keeps its data
     * until the process ends.
     */
    private final Map<String, Bundle> bundles = new HashMap<>();
    /**
     * Pre-incremented for each notification, so ids start at 1 and a new notification never
     * replaces an earlier one; the count restarts with the process.
     */
    private int notificationId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before createConfig and createState are called.
        M.init(this);
        config = createConfig();
        state = createState();
    }

    /**
     * アプリの設定を作成します。
     */
    protected abstract JaldazaConfig createConfig();

    /**
     * アプリのステートを作成します。
     */
    protected abstract JaldazaState createState();

    public JaldazaConfig getConfig() {
        return config;
    }

    public JaldazaState getState() {
        return state;
    }

    /**
     * 通知を表示します。通知をタップするとアプリを開きます。
     */
    public void showNotification(String title, String body) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are needed from Android 8.0; creating one that already exists with this id
            // does not reset it.
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(M.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // The package's launch intent reopens the app. FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for request code 0, and FLAG_IMMUTABLE is required when targeting Android
        // 12.
        PendingIntent intent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped.
        builder.setSmallIcon(M.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(intent)
                .setAutoCancel(true);
        manager.notify(++notificationId, builder.build());
    }

    @Override
    public Bundle getBundle(String key) {
        // The first call for a key creates an empty Bundle; later calls return that same instance.
        if (!bundles.containsKey(key)) {
            bundles.put(key, new Bundle());
        }
        return bundles.get(key);
    }

    @Override
    public void onApiStart(ApiTask task) {
    }

    /**
     * 取得した通知の一覧をステートに保持します。
     */
    @Override
    public void onApiResult(ApiTask task) {
        if (task instanceof GetNotificationTask) {
            // Replaces any earlier list; this runs on the main thread because ApiTask posts
            // callbacks there.
            state.notificationList = ((GetNotificationTask) task).getNotificationList();
        }
    }

    @Override
    public void onApiError(ApiTask task, Exception e) {
        // Logs the task's class name with the exception; nothing is shown, since there may be no
        // screen open.
        Log.e("BaseApplication", task.getClass().getSimpleName(), e);
    }

    @Override
    public void onApiEnd(ApiTask task) {
    }
}
