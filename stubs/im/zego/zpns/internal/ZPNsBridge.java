// Stand-in for the host SDK's log bridge.
package im.zego.zpns.internal;

import android.util.Log;

public class ZPNsBridge {
    public static void zpnsLogInfo(String tag, String msg) { Log.i(tag, msg); }
}
