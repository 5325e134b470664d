/*
 * Receives Firebase Cloud Messaging callbacks. An incoming message shows a notification and then
 * starts a fetch of notifications, and a new token is handed to a task that sends it.
 */
package com.fenneno.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenneno.application.BaseApplication;
import com.fenneno.m.M;
import com.fenneno.task.GetNotificationTask;
import com.fenneno.task.SetDeviceTokenTask;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * FCMを受け取った場合のコールバックメソッドです。
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //通知を表示し、通知情報を取得します。

        String body = remoteMessage.getData().get("body");
        // The notification title is the app name; the body comes from the data payload's "body"
        // entry, which is null if absent.
        getBaseApplication().showNotification(getString(M.string.app_name), body);
        new GetNotificationTask(getBaseApplication()).startTask();
    }

    @Override
    public void onNewToken(String token) {
        new SetDeviceTokenTask(getBaseApplication(), token).startTask();
    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }
}
