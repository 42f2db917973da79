// Stand-in for the push service's message: holds a data map and an optional notification.
package com.huawei.hms.push;

import java.util.Map;

import org.json.JSONObject;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Notification getNotification() { return notification; }
    public Map<String, String> getDataOfMap() { return data; }
    public String getData() { return new JSONObject(data).toString(); }
    /**
     * These getters return fixed null or zero in this stub, while Huawei's real RemoteMessage
     * reads them from the received message.
     */
    public String getFrom() { return null; }
    public String getTo() { return null; }
    public String getMessageId() { return null; }
    public long getSentTime() { return 0; }
    public String getMessageType() { return null; }
    public int getTtl() { return 0; }
    public String getCollapseKey() { return null; }

    public static class Notification {
        private final String title, body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }
}
