// Stand-in for the host SDK's dispatcher: hands results to the app as broadcasts within its package.
package im.zego.zpns.internal.dispatcher;

import android.content.Context;
import android.content.Intent;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;

import java.io.Serializable;

public class ZPNsBroadcastDispatcher {
    public static final String ACTION_MESSAGE = "im.zego.zpns.ACTION_MESSAGE";
    public static final String ACTION_COMMAND = "im.zego.zpns.ACTION_COMMAND";
    public static final String EXTRA_MESSAGE = "im.zego.zpns.EXTRA_MESSAGE";
    private final Context context;

    private ZPNsBroadcastDispatcher(Context context) { this.context = context; }

    public static ZPNsBroadcastDispatcher create(Context context) { return new ZPNsBroadcastDispatcher(context); }

    public void messageDispatch(ZPNsMessage message) { send(ACTION_MESSAGE, message); }

    public void commandDispatch(ZPNsRegisterMessage message) { send(ACTION_COMMAND, message); }

    private void send(String action, Serializable message) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }
}
