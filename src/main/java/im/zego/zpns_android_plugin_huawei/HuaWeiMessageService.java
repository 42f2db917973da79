/*
 * Receives HMS push callbacks and forwards them to the application layer as broadcasts. An
 * incoming message becomes a ZPNsMessage of type NOTIFICATION_THROUGH sent through
 * ZPNsBroadcastDispatcher. A new push token becomes a successful ZPNsRegisterMessage sent as a
 * command result. Both paths also log what they received.
 */
package im.zego.zpns_android_plugin_huawei;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.enums.ZPNsType;
import im.zego.zpns.internal.ZPNsBridge;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;

import org.json.JSONObject;

/**
 * Use Huawei push channel
 * A message broadcast intent when received the message
 */
public class HuaWeiMessageService extends HmsMessageService {
    /**
     * Log tag used by both the Log and ZPNsBridge output of this service.
     */
    public static final String TAG = "HmsMessageService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Title and content start empty, so a data-only message without the title or content key
        // still leaves that value empty.
        String title = ""; // Message title
        String content = ""; // Message content

        // Check whether the message contains a notification payload.
        if (message.getNotification() != null) {
            // A notification payload takes precedence, and the data map is then not read for title
            // or content, though it still becomes the extras below.
            title = message.getNotification().getTitle();
            content = message.getNotification().getBody();
        } else {
            if (message.getDataOfMap().containsKey("title")) {
                title = message.getDataOfMap().get("title");
            }
            if (message.getDataOfMap().containsKey("content")) {
                content = message.getDataOfMap().get("content");
            }
        }
        // Summary of the raw message fields, used only in the two log lines.
        String params = "get Data: " + message.getData()
                + " getFrom: " + message.getFrom()
                + " getTo: " + message.getTo()
                + " getMessageId: " + message.getMessageId()
                + " getSendTime: " + message.getSentTime()
                + " getDataMap: " + message.getData()
                + " getMessageType: " + message.getMessageType()
                + " getTtl: " + message.getTtl()
                + " getCollapseKey: " + message.getCollapseKey();
        Log.i(TAG, "onMessageReceived is called."
                + " title: " + title
                + " content: " + content
                + " " + params);
        // Put intent extras values.
        JSONObject extraObj = new JSONObject(message.getDataOfMap());
        // The extras string is the whole data map serialized as one JSON object, so any title and
        // content keys already copied above appear there as well.
        ZPNsMessage.Builder builder = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.HUAWEI)
                .pushMessage(message)
                .title(title)
                .content(content)
                .extras(extraObj.toString())
                .pushType(ZPNsType.NOTIFICATION_THROUGH);

        ZPNsMessage zpnsMessage = builder.build();
        // Broadcast and forward to the application layer
        ZPNsBroadcastDispatcher.create(getApplication()).messageDispatch(zpnsMessage);
        // Logged after dispatch, with extras read back from the built message rather than from
        // extraObj.
        ZPNsBridge.zpnsLogInfo(TAG,
                "onMessageReceived."
                    + " title: " + title + ","
                    + "content: " + content
                    + ", extras: " + zpnsMessage.getExtras()
                    + ", src remote msg params: " + params);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No handling of its own; start behaviour is whatever HmsMessageService provides.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNewToken(String token) {
        // A null or empty token is dropped with no broadcast and no log.
        if (!TextUtils.isEmpty(token)) {
            refreshedTokenToServer(token);
            ZPNsBridge.zpnsLogInfo(TAG, "onNewToken: " + token);
        }
    }

    /**
     * Reports a refreshed token as a successful register result, the same kind of command
     * HuaWeiPushClient sends after register, so listeners can handle both in one place.
     */
    private void refreshedTokenToServer(String token) {
        ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder()
                .errorCode(ZPNsErrorCode.SUCCESS)
                .pushSource(ZPNsConstants.PushSource.HUAWEI)
                .commandResult(token);

        // Broadcast and forward to the application layer
        ZPNsBroadcastDispatcher.create(getApplication()).commandDispatch(builder.build());
    }
}
