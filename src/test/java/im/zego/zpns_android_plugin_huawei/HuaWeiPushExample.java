/*
 * Runs the Huawei push plug-in end to end under Robolectric and prints what comes back, without
 * asserting anything. It borrows HuaWeiPushTest's broadcast queue so that each result sent as a
 * broadcast can be read with next(). It reads a registration token, builds a click message from
 * intent extras, feeds a data message and a new token to the message service, and prints each
 * result.
 */
package im.zego.zpns_android_plugin_huawei;

import android.content.Intent;

import com.huawei.hms.push.RemoteMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiPushExample {
    @Test
    public void run() throws Exception {
        HuaWeiPushTest app = new HuaWeiPushTest();
        // listen() is a @Before hook that JUnit runs only for HuaWeiPushTest's own tests, so it is
        // called by hand here; without it next() finds nothing, returns null after about a second,
        // and the casts below fail with a NullPointerException.
        app.listen();
        HuaWeiPushClient client = HuaWeiPushTest.client("example-app");
        client.register(RuntimeEnvironment.getApplication());
        // next() returns the oldest queued broadcast, so this cast relies on the registration
        // result being the first one to arrive.
        System.out.println("registered token: " + ((ZPNsRegisterMessage) app.next()).getCommandResult());
        ZPNsMessage click = client.getZPNsMessage(new Intent()
                .putExtra("zego", "{\"version\":1,\"zpns_request_id\":\"req-1\"}").putExtra("payload", "{\"room\":42}"));
        System.out.println(client.getType() + " click: request id " + click.getRequestID() + ", payload " + click.getPayload());

        HuaWeiMessageService service = Robolectric.buildService(HuaWeiMessageService.class).create().get();
        // The message result and, below, the token result come back through the same receiver that
        // listen() registered.
        service.onMessageReceived(new RemoteMessage(Map.of("room", "42"), new RemoteMessage.Notification("Call", "Anna calls")));
        ZPNsMessage m = app.next();
        System.out.println("message: " + m.getTitle() + " / " + m.getContent() + ", extras " + m.getExtras());
        service.onNewToken("new-token");
        System.out.println("new token: " + ((ZPNsRegisterMessage) app.next()).getCommandResult());
    }
}
