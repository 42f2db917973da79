/*
 * Implements the HMS push channel for the ZPNs PushClient layer: it fetches and deletes the push
 * token, sets a launcher badge and turns a clicked-notification Intent into a ZPNsMessage. Token
 * requests run on a new thread, and the method returns SUCCESS at once. The actual outcome reaches
 * the application only as a ZPNsRegisterMessage broadcast through ZPNsBroadcastDispatcher. The
 * context for that broadcast is stored by register, so sendRegTokenToServer depends on register
 * having run first.
 */
package im.zego.zpns_android_plugin_huawei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.enums.ZPNsType;
import im.zego.zpns.internal.basic.PushClient;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.util.ZPNsConfig;
import im.zego.zpns.util.ZPNsUtils;

import org.json.JSONObject;

public class HuaWeiPushClient extends PushClient {
    /**
     * Set only by register and read by sendRegTokenToServer; unRegister and the badge method use
     * their own context parameter instead.
     */
    private Context context = null;

    public HuaWeiPushClient(ZPNsConfig config) {
        super(config);
    }

    /**
     * Returns before the token is known, so SUCCESS here means only that the request thread was
     * started.
     */
    public ZPNsErrorCode register(final Context context) {
        this.context = context;
        new Thread() {
            public void run() {
                try {
                    // Without a config the thread ends silently, and no register result is ever
                    // broadcast.
                    if (null == config) {
                        return;
                    }
                    String appId = config.hwAppID;
                    String tokenScope = "HCM";
                    // Blocking call, which is why it runs off the caller's thread; it uses scope
                    // HCM and the app ID taken from the config.
                    String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token, true, "");
                    } else {
                        // An empty or null token is reported as OBTAIN_PUSH_ID_FAILS, and that
                        // token value is still passed through.
                        sendRegTokenToServer(token, false, "token is null");
                    }
                } catch (ApiException e) {
                    Log.e("HmsMessageService", "get token failed, " + e);
                    // Only ApiException is caught here; the failure is broadcast with a null token
                    // and the exception message.
                    sendRegTokenToServer(null, false, e.getMessage());
                }
            }
        }.start();

        return ZPNsErrorCode.SUCCESS;
    }

    /**
     * isRegister chooses the error code (true gives SUCCESS, false gives OBTAIN_PUSH_ID_FAILS),
     * while token and msg pass through unchanged as command result and message.
     */
    private void sendRegTokenToServer(String token, boolean isRegister, String msg) {
        ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder()
                .errorCode(isRegister ? ZPNsErrorCode.SUCCESS : ZPNsErrorCode.OBTAIN_PUSH_ID_FAILS)
                .pushSource(ZPNsConstants.PushSource.HUAWEI)
                .commandResult(token)
                .msg(msg);
        // 透传到应用层
        ZPNsBroadcastDispatcher.create(context).commandDispatch(builder.build());
    }

    public ZPNsErrorCode unRegister(final Context context) {
        new Thread() {
            public void run() {
                try {
                    // The app ID comes from the manifest meta-data entry com.huawei.hms.appid,
                    // unlike register, which uses config.hwAppID.
                    String appId = ZPNsUtils.getMetaStringValueByName(context, "com.huawei.hms.appid");
                    String tokenScope = "HCM";
                    HmsInstanceId.getInstance(context).deleteToken(appId, tokenScope);
                    Log.i("HmsMessageService", "token deleted successfully");
                } catch (ApiException e) {
                    // Failures are only logged; nothing is broadcast either way, and the method
                    // has already returned SUCCESS.
                    Log.e("HmsMessageService", "deleteToken failed." + e);
                }
            }
        }.start();

        return ZPNsErrorCode.SUCCESS;
    }

    // Set the current application ICON corner number
    public void setApplicationIconBadgeNumber(Context context, int badgeNumber) {
        Bundle bundle = new Bundle();
        // The app package name.
        bundle.putString("package", context.getPackageName());
        // The app main activity name
        bundle.putString("class", getMainActivityClass(context));
        // The numeric badge to display.
        bundle.putInt("badgenumber", badgeNumber);
        // ContentResolver.call exists only from API 11, so older devices get no badge update; the
        // launcher provider receives package, activity class and count through the bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        }
    }

    public ZPNsConstants.PushSource getType() {
        return ZPNsConstants.PushSource.HUAWEI;
    }

    public ZPNsMessage getZPNsMessage(Intent intent) {
        // 解析厂商推送消息
        Bundle bundle = intent.getExtras();
        ZPNsMessage.Builder builder = ZPNsMessage.builder();
        builder.pushType(ZPNsType.NOTIFICATION_CLICK);
        builder.pushSource(ZPNsConstants.PushSource.HUAWEI);
        if(bundle != null) {
            // The request ID is taken from the "zego" JSON extra when its version is 1
            String json = bundle.getString("zego", "");
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getInt throws when version is absent, which is caught as well, and any version
                // other than 1 also leaves requestID unset.
                int version = jsonObject.getInt("version");
                if (version == 1) {
                    builder.requestID(jsonObject.getString("zpns_request_id"));
                }
            } catch (Exception | Error ignored) {
            }

            // Payload is read whether or not the JSON parsed, and it defaults to an empty string.
            builder.payload(bundle.getString("payload", ""));
        }
        // When the intent has no extras, the message carries only the NOTIFICATION_CLICK type and
        // the HUAWEI source.
        return builder.build();
    }
}
