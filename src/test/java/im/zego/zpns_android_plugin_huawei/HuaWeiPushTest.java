/*
 * Checks HuaWeiPushClient and HuaWeiMessageService under Robolectric against stubbed Huawei and
 * host-SDK classes. Before each test, listen() registers a receiver that queues every message or
 * command broadcast in received. next() then runs the main looper until a result appears, so tests
 * can assert on what the code broadcast, or on null when nothing was sent. The tests cover
 * registration results and errors, a new token after unregistering, the launcher badge call,
 * parsing of click intents, and how the service forwards messages and tokens.
 */
package im.zego.zpns_android_plugin_huawei;

import static im.zego.zpns.enums.ZPNsConstants.PushSource.HUAWEI;
import static im.zego.zpns.enums.ZPNsErrorCode.OBTAIN_PUSH_ID_FAILS;
import static im.zego.zpns.enums.ZPNsErrorCode.SUCCESS;
import static im.zego.zpns.enums.ZPNsType.NOTIFICATION_CLICK;
import static im.zego.zpns.enums.ZPNsType.NOTIFICATION_THROUGH;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.push.RemoteMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.util.ZPNsConfig;

import java.util.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The receiver fills this on the main looper and next() drains it in arrival order. JUnit
     * builds a new instance for each test, so the list starts empty every time.
     */
    private final List<Object> received = new ArrayList<>();
    /**
     * Each test instance gets its own service, already taken through onCreate by Robolectric.
     */
    private final HuaWeiMessageService service = Robolectric.buildService(HuaWeiMessageService.class).create().get();

    @Before
    public void listen() {
        // Both actions share one filter, so messages and command results land in one queue in the
        // order they are delivered.
        IntentFilter filter = new IntentFilter(ZPNsBroadcastDispatcher.ACTION_MESSAGE);
        filter.addAction(ZPNsBroadcastDispatcher.ACTION_COMMAND);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the extra is kept and the action is dropped, so callers cast the result to
                // the type they expect.
                received.add(intent.getSerializableExtra(ZPNsBroadcastDispatcher.EXTRA_MESSAGE));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    <T> T next() throws InterruptedException {
        // Waits at most 100 rounds of 10 ms, about one second, and idles the main looper each
        // round so that pending broadcasts reach the receiver. If something is already queued, the
        // loop does not run at all.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null means nothing arrived within the wait. Because the cast is unchecked, a wrong
        // expected type fails with a ClassCastException only where the caller assigns the result.
        return received.isEmpty() ? null : (T) received.remove(0);
    }

    /**
     * The config carries only hwAppID. An empty string reaches the stub HmsInstanceId, whose key()
     * throws ApiException("app id is empty").
     */
    static HuaWeiPushClient client(String appId) {
        ZPNsConfig config = new ZPNsConfig();
        config.hwAppID = appId;
        return new HuaWeiPushClient(config);
    }

    @Test
    public void registerAndUnRegister() throws Exception {
        // register returns SUCCESS at once, while the token arrives later as a command broadcast.
        assertEquals(SUCCESS, client("app").register(app));
        ZPNsRegisterMessage ok = next();
        String token = ok.getCommandResult();
        assertEquals(asList(SUCCESS, HUAWEI, false), asList(ok.getErrorCode(), ok.getPushSource(), token.isEmpty()));

        // With an empty app id, the test expects OBTAIN_PUSH_ID_FAILS with the stub exception's
        // text as msg and no token.
        client("").register(app);
        ZPNsRegisterMessage failed = next();
        assertEquals(asList(OBTAIN_PUSH_ID_FAILS, "app id is empty", null),
                asList(failed.getErrorCode(), failed.getMsg(), failed.getCommandResult()));

        // A null config must produce no broadcast at all within next()'s wait.
        new HuaWeiPushClient(null).register(app);
        assertNull(next());

        // Puts com.huawei.hms.appid = "app" into the package's manifest meta-data, where the
        // ZPNsUtils stub reads meta-data by name.
        Bundle meta = new Bundle();
        meta.putString("com.huawei.hms.appid", "app");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        client("app").unRegister(app);
        String next = token;
        // Tries register up to 20 times while the token is unchanged, which allows for an
        // unregister that completes late. Once the stub's entry for that app id and scope is
        // removed, it issues a fresh random token.
        for (int i = 0; i < 20 && next.equals(token); i++) {
            client("app").register(app);
            next = ((ZPNsRegisterMessage) next()).getCommandResult();
        }
        assertNotEquals(token, next);
    }

    /**
     * Stands in for the launcher's settings provider. Robolectric creates the instance, so call()
     * records its arguments in the static field for the test to read.
     */
    public static class Launcher extends ContentProvider {
        static List<Object> call;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            call = asList(method, extras.getString("package"), extras.getString("class"), extras.getInt("badgenumber"));
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void setApplicationIconBadgeNumber() {
        // Registers the fake provider under the authority that the badge call is expected to
        // target.
        Robolectric.buildContentProvider(Launcher.class).create("com.huawei.android.launcher.settings");
        ComponentName main = new ComponentName(app, "app.MainActivity");
        // Adds a MAIN/LAUNCHER activity so that getLaunchIntentForPackage, which the stub
        // PushClient.getMainActivityClass uses, resolves to app.MainActivity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        client("app").setApplicationIconBadgeNumber(app, 7);
        // Expects one change_badge call that carries the package, the launcher activity class and
        // the count 7.
        assertEquals(asList("change_badge", app.getPackageName(), "app.MainActivity", 7), Launcher.call);
    }

    @Test
    public void getZPNsMessageAndGetType() {
        HuaWeiPushClient client = client("app");
        // A zego extra with version 1 yields the request id r1, and the payload extra is passed
        // through unchanged.
        ZPNsMessage m = client.getZPNsMessage(new Intent()
                .putExtra("zego", "{\"version\":1,\"zpns_request_id\":\"r1\"}").putExtra("payload", "p"));
        assertEquals(asList(NOTIFICATION_CLICK, HUAWEI, "r1", "p"),
                asList(m.getPushType(), m.getPushSource(), m.getRequestID(), m.getPayload()));
        // Version 2 and text that is not JSON both lose the request id but keep the payload.
        for (String zego : new String[] {"{\"version\":2,\"zpns_request_id\":\"r1\"}", "not json"}) {
            m = client.getZPNsMessage(new Intent().putExtra("zego", zego).putExtra("payload", "p"));
            assertEquals(asList(null, "p"), asList(m.getRequestID(), m.getPayload()));
        }
        // An intent with no extras still gives a click message from the Huawei source, with a null
        // request id and payload.
        m = client.getZPNsMessage(new Intent());
        assertEquals(asList(NOTIFICATION_CLICK, HUAWEI, null, null),
                asList(m.getPushType(), m.getPushSource(), m.getRequestID(), m.getPayload()));
        assertEquals(HUAWEI, client.getType());
    }

    @Test
    public void onMessageReceived() throws Exception {
        Map<String, String> data = Map.of("title", "t", "content", "c");
        // When a notification is present, its title and body win over the data keys, and the
        // extras are expected to be the data map as JSON.
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("T", "B")));
        ZPNsMessage m = next();
        assertEquals(asList(NOTIFICATION_THROUGH, HUAWEI, "T", "B", new JSONObject(data).toString()),
                asList(m.getPushType(), m.getPushSource(), m.getTitle(), m.getContent(), m.getExtras()));
        // Without a notification, the title and content come from the data keys title and content.
        service.onMessageReceived(new RemoteMessage(data, null));
        m = next();
        assertEquals(asList("t", "c"), asList(m.getTitle(), m.getContent()));
        // An empty map and no notification give empty strings, not null.
        service.onMessageReceived(new RemoteMessage(Map.of(), null));
        m = next();
        assertEquals(asList("", ""), asList(m.getTitle(), m.getContent()));
    }

    @Test
    public void onNewToken() throws Exception {
        // The new token is expected as a SUCCESS command result with no msg.
        service.onNewToken("tok");
        ZPNsRegisterMessage r = next();
        assertEquals(asList(SUCCESS, HUAWEI, "tok", null),
                asList(r.getErrorCode(), r.getPushSource(), r.getCommandResult(), r.getMsg()));
        // An empty token must produce no broadcast.
        service.onNewToken("");
        assertNull(next());
    }
}
