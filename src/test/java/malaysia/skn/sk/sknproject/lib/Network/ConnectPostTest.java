/*
 * Starts a local HTTP server and points the app's static server base at it. It then sends
 * selectFiles through ApiCommon, passing a ConnectPost whose completeSync records the tag, reply
 * and thread it gets. The server handler records the path, Content-Type and body. The test waits
 * on the post and runs the main looper so the queued callback fires. It then checks both sides.
 * The server base is shared static state, so the finally block resets it whether or not an assert
 * fails.
 */
package malaysia.skn.sk.sknproject.lib.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

/**
 * A request goes to the server set as Define.server_define_string and posts its ConnectValue with
 * the session as JSON; the reply reaches completeSync on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectPostTest {

    @Test
    public void postsJsonAndDeliversReplyOnMainThread() throws Exception {
        // Filled on the server's handler thread: index 0 is the path, 1 the Content-Type header, 2
        // the body as UTF-8 text.
        String[] request = new String[3];
        // Port 0 lets the system pick a free port, which is read back through getAddress once the
        // server is bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request[0] = exchange.getRequestURI().getPath();
            request[1] = exchange.getRequestHeaders().getFirst("Content-Type");
            request[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = "{\"rtnCode\":\"0\",\"list\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            // The session values go into preferences only; the body checks below expect them
            // copied into the JSON as randomKey and usrId.
            SimplePreferences.setPreferences(context, "randomKey", "K1");
            SimplePreferences.setPreferences(context, "usrId", "U1");
            ConnectValue value = new ConnectValue(context);
            HashMap<String, String> cond = new HashMap<>();
            cond.put("cntrNo", "C100");
            // The whole map is added first and one more entry is added under the same key after
            // it; the body must hold both cntrNo and ordNo, so the second call merges into "cond"
            // rather than replacing it.
            value.addConnectMapAll("cond", cond);
            value.addConnectMap("cond", "ordNo", "O200");

            Object[] delivered = new Object[3];
            // Records into an array because an anonymous class can only capture effectively final
            // locals.
            ConnectPost post = new ConnectPost(context) {
                @Override
                public void completeSync(String tag, StringBuffer result) {
                    delivered[0] = tag;
                    delivered[1] = result.toString();
                    delivered[2] = Thread.currentThread();
                }
            };
            // Set only after start, since the port is known only then; the request path seen at
            // the server is appended to this base.
            Define.server_define_string = "http://127.0.0.1:" + server.getAddress().getPort();
            new ApiCommon(context).selectFiles(value, post);
            // Waits at most 10 seconds for the background request, then idle() runs whatever it
            // queued on the main looper, so completeSync has run before any assert.
            post.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("/cm/com/Files/selectFiles.do", request[0]);
            // The tag given to completeSync is the same path the server received.
            assertEquals("/cm/com/Files/selectFiles.do", delivered[0]);
            // The expected text ends with a newline that the server never sent.
            assertEquals("{\"rtnCode\":\"0\",\"list\":[]}\n", delivered[1]);
            assertSame(Looper.getMainLooper().getThread(), delivered[2]);
            assertEquals("application/json", request[1]);
            JSONObject body = new JSONObject(request[2]);
            assertEquals("C100", body.getJSONObject("cond").getString("cntrNo"));
            assertEquals("O200", body.getJSONObject("cond").getString("ordNo"));
            assertEquals("K1", body.getString("randomKey"));
            assertEquals("U1", body.getString("usrId"));
            // usrLocale is never stored by the test, yet it must arrive as "en".
            assertEquals("en", body.getString("usrLocale"));
        } finally {
            Define.server_define_string = null;
            server.stop(0);
        }
    }
}
