/*
 * Checks that HttpUtils.postJson, on its OkHttp path, posts a map as JSON. It also checks that the
 * callback receives a value of the type its getResponse overload takes, even when the callback is
 * a raw subclass with no type argument. The callback stores either its result or its failure in an
 * AtomicReference. await idles the Robolectric main looper until that reference is filled, because
 * anything posted to the main looper runs only when it is idled. The LocalHttpServer gives a fixed
 * JSON reply and records the request for the assertions.
 */
package com.q1.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.q1.common.LocalHttpServer;
import com.q1.common.net.callback.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpUtilsTest {

    /**
     * The JSON reply should be read into this class; its field names match the reply's code and
     * msg keys.
     */
    public static class Bean {
        int code;
        String msg;
    }

    private LocalHttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms, about ten seconds, then returns whatever the reference
        // holds, which may be null.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    /**
     * onSuccess passes the value through getResponse and onFailure stores the throwable, so the
     * test reads either outcome from result. A failure then appears in the assertion message.
     */
    abstract static class TypedCallback<T> implements ResponseCallback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        public abstract Object getResponse(Object value);

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(T t) {
            result.set(getResponse(t));
        }

        @Override
        public void onFailure(int code, Throwable throwable) {
            result.set(throwable);
        }

        @Override
        public void onFinish() {
        }
    }

    /** A callback that leaves its type open (raw subclass) gets the type its getResponse takes, over OkHttp too. */
    @SuppressWarnings("rawtypes")
    static class RawBeanCallback extends TypedCallback {
        /**
         * There is no type argument to read, so the parameter type of this overload, Bean, is the
         * type the test expects the reply to become.
         */
        public Bean getResponse(Bean bean) {
            return bean;
        }

        @Override
        public Object getResponse(Object value) {
            // Routes the abstract Object method to the Bean overload; the cast throws if the value
            // is not a Bean.
            return getResponse((Bean) value);
        }
    }

    @Test
    public void rawCallbackGetsTypeOfItsGetResponse() throws Exception {
        server = new LocalHttpServer("{\"code\":0,\"msg\":\"posted\"}");
        HttpUtils.switchOkHttp();
        RawBeanCallback callback = new RawBeanCallback();
        Map<String, Object> body = new HashMap<>();
        body.put("userid", "u1");

        HttpUtils.postJson(server.url("/api/sdk/v3/login"), body, callback);

        Object value = await(callback.result);
        assertTrue(String.valueOf(value), value instanceof Bean);
        assertEquals("posted", ((Bean) value).msg);
        String request = server.takeRequest(1000);
        // The raw request begins with the request line, so the space after the path rules out a
        // longer path with the same prefix. The body must be the map as compact JSON.
        assertTrue(request, request.startsWith("POST /api/sdk/v3/login "));
        assertTrue(request, request.endsWith("{\"userid\":\"u1\"}"));
    }
}
