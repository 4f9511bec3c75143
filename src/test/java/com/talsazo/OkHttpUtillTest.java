/*
 * Tests the callback contract of OkHttpUtill.doPostContent. post() sends a form with request code
 * 7, records which callback fired and its JSON body, and waits until one arrives. answer() also
 * asserts that each callback runs on the main looper and echoes the code 7. A Home Index call with
 * the right sign reaches done with the video list, and a wrong sign reaches error with the
 * server's body. A missing page and a connection through a closed proxy port both reach error with
 * an empty JSONObject.
 */
package com.talsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talsazo.contant.HttpConstant;
import com.talsazo.http.OkHttpUtill;
import com.talsazo.http.ServiceResponseCallback;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

public class OkHttpUtillTest extends AppHost {

    private String outcome;
    private JSONObject body;

    private void post(String url, Map<String, String> form) {
        // outcome is cleared first so waitUntil waits for this post's callback, not one left over
        // from the previous call.
        outcome = null;
        OkHttpUtill.getInstance().doPostContent(url, 7, form, new ServiceResponseCallback() {
            @Override
            public void done(String msg, int what, JSONObject result) {
                answer("done", what, result);
            }

            @Override
            public void error(String msg, int what, JSONObject result) {
                answer("error", what, result);
            }
        });
        waitUntil(() -> outcome != null);
    }

    private void answer(String kind, int what, JSONObject result) {
        // Fails the test if either callback is delivered off the main thread.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        assertEquals(7, what);
        outcome = kind;
        body = result;
    }

    private static Map<String, String> homeIndex(String sign) {
        Map<String, String> form = new HashMap<>();
        form.put("app", "Home");
        form.put("class", "Index");
        form.put("sign", sign);
        return form;
    }

    @Test
    public void codeZeroIsDoneAndOtherCodesAreErrorsWithTheBody() {
        post("http://app.example/api", homeIndex(HttpConstant.HOME_SIGN));
        assertEquals("done", outcome);
        assertEquals(2, body.getJSONArray("videolist").size());

        post("http://app.example/api", homeIndex("wrong"));
        assertEquals("error", outcome);
        // On error the server's own body comes through unchanged: code 1 with the msg text.
        assertEquals(1, body.getIntValue("code"));
        assertEquals("wrong sign", body.getString("msg"));
    }

    @Test
    public void transportFailureAndNonJsonBodyGiveAnEmptyObject() throws Exception {
        // An unknown path still reaches error, but with an empty object instead of a parsed body.
        post("http://app.example/no-such-page", homeIndex(HttpConstant.HOME_SIGN));
        assertEquals("error", outcome);
        assertTrue(body.isEmpty());

        // Port 0 lets the socket pick a free port, and try-with-resources closes it again, so
        // http.proxyPort ends up pointing at a port nothing listens on. The next post must then
        // end in error with an empty body.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        post("http://app.example/api", homeIndex(HttpConstant.HOME_SIGN));
        assertEquals("error", outcome);
        assertTrue(body.isEmpty());
    }
}
