/*
 * Drives MyFirebaseMessagingService under Robolectric, building a fresh service before each test.
 * Checks that a message posts a notification titled with the app name, carrying the body and
 * opening MainActivity. Checks that the message also makes the application state fetch the
 * notification list from the test server. Also covers a message without a body and each new token
 * reaching the server under the device id.
 */
package com.fenneno.service;

import static com.jaldaza.NA1800011.run.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenneno.activity.MainActivity;
import com.fenneno.application.BaseApplication;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.ServerTest;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The push entry as the host calls it, with the Firebase stand-in's RemoteMessage. */
public class MyFirebaseMessagingServiceTest extends ServerTest {
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private Notification latestNotification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the last notification posted, so earlier ones do not matter; get throws if none
        // was posted.
        return shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
    }

    @Test
    public void messageShowsANotificationAndFetchesTheNotificationList() throws Exception {
        // Puts one entry at index 0 in the server's notifications, so the later fetch has a known
        // title to compare.
        server.notifications.put(0, new JSONObject().put("id", 2).put("title", "本日限定セール").put("date", "2026-12-12"));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "本日限定セール")));

        Notification notification = latestNotification();
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("本日限定セール", shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        BaseApplication application = service.getBaseApplication();
        // The list arrives from a background call, so the test waits for it; idleUntil fails after
        // 1000 rounds.
        idleUntil(() -> application.getState().notificationList != null);
        assertEquals("本日限定セール", application.getState().notificationList.get(0).title);
    }

    @Test
    public void messageWithoutBodyStillShowsTheAppsName() {
        service.onMessageReceived(new RemoteMessage(new HashMap<String, String>()));
        Notification notification = latestNotification();
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // Without a body the content text stays null, not empty.
        assertNull(shadowOf(notification).getContentText());
    }

    @Test
    public void newTokenIsSentWithThisDevicesId() throws Exception {
        service.onNewToken("token-1");
        // The key is the ANDROID_ID value that AppRun.startServer writes; the second token must
        // replace the first under that same key.
        idleUntil(() -> "token-1".equals(server.deviceTokens.get("0123456789abcdef")));
        service.onNewToken("token-2");
        idleUntil(() -> "token-2".equals(server.deviceTokens.get("0123456789abcdef")));
    }
}
