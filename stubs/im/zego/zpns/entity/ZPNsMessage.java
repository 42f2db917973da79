// Stand-in for the host SDK's push message.
package im.zego.zpns.entity;

import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsType;

import java.io.Serializable;

public class ZPNsMessage implements Serializable {
    private ZPNsConstants.PushSource pushSource;
    private transient Object pushMessage;
    private String title, content, extras, requestID, payload;
    private ZPNsType pushType;

    public static Builder builder() { return new Builder(); }

    public ZPNsConstants.PushSource getPushSource() { return pushSource; }
    public Object getPushMessage() { return pushMessage; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getExtras() { return extras; }
    public ZPNsType getPushType() { return pushType; }
    public String getRequestID() { return requestID; }
    public String getPayload() { return payload; }

    public static class Builder {
        private final ZPNsMessage m = new ZPNsMessage();

        public Builder pushSource(ZPNsConstants.PushSource v) { m.pushSource = v; return this; }
        public Builder pushMessage(Object v) { m.pushMessage = v; return this; }
        public Builder title(String v) { m.title = v; return this; }
        public Builder content(String v) { m.content = v; return this; }
        public Builder extras(String v) { m.extras = v; return this; }
        public Builder pushType(ZPNsType v) { m.pushType = v; return this; }
        public Builder requestID(String v) { m.requestID = v; return this; }
        public Builder payload(String v) { m.payload = v; return this; }
        public ZPNsMessage build() { return m; }
    }
}
