// Stand-in for the host SDK's base of every push plug-in's client.
package im.zego.zpns.internal.basic;

import android.content.Context;
import android.content.Intent;

import im.zego.zpns.util.ZPNsConfig;

public abstract class PushClient {
    protected ZPNsConfig config;

    public PushClient(ZPNsConfig config) { this.config = config; }

    protected String getMainActivityClass(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
