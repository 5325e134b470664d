/*
 * Stand-in for Firebase Cloud Messaging's message, which is not served: it carries the data map
 * the host hands to the service.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /**
     * This stub gives null when it was built with null, unlike Firebase, whose data map is never
     * null.
     */
    public Map<String, String> getData() {
        return data;
    }
}
