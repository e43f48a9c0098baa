/*
 * Drives HttpConnection.get against the local test server from AppTestSupport and records every
 * what and obj its handler receives. A seeded category query must give 0 then 2 with a JSON body,
 * an unknown PHP path 0 then 1 with an IOException, and a stopped server 0 then 1 with a
 * ConnectException.
 */
package connections;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dratezo.android.AppTestSupport;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** HttpConnection reports to its handler: 0 on start, then 2 with the body or 1 with the error. */
public class HttpConnectionTest extends AppTestSupport {
    private final List<Integer> what = new ArrayList<>();
    private final List<Object> obj = new ArrayList<>();

    private void get(String url, int... expected) {
        what.clear();
        obj.clear();
        new HttpConnection(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                what.add(m.what);
                obj.add(m.obj);
            }
        }).get(url);
        // The handler posts to the main looper, so the helper must idle it until both messages
        // have arrived before the lists are read.
        idleUntil(() -> what.size() == 2);
        assertEquals(expected[0], (int) what.get(0));
        assertEquals(expected[1], (int) what.get(1));
    }

    @Test
    public void reportsTheBodyOrTheError() throws Exception {
        get(server.baseUrl() + "?json=get_category_posts&category_slug=vapi-news", 0, 2);
        // The seed gives the vapi-news category two posts, so the body parsed as JSON must hold
        // exactly two.
        assertEquals(2, new JSONObject((String) obj.get(1)).getJSONArray("posts").length());
        get(server.baseUrl() + "api/nothing.php", 0, 1);
        assertTrue(obj.get(1) instanceof IOException);
        server.stop();
        get(server.baseUrl() + "?json=get_recent_posts", 0, 1);
        assertTrue(obj.get(1) instanceof ConnectException);
    }
}
