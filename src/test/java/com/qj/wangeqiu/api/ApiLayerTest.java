/*
 * Checks how server replies reach screens: fixed JSON bodies, or a stream error, are sent through
 * the app's ioMain transformer into a NetCallBackObserver for NewsDetails. A Reply records
 * whatever reaches onSuccess or onFailure, and await runs the looper until something does. Other
 * tests call ApiManager against the replacement server, to check the login token and the cached
 * news menu.
 */
package com.qj.wangeqiu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kotlin.basiclib.utils.FileCacheManager;
import com.qj.wangeqiu.AppRunner;
import com.qj.wangeqiu.Host;
import com.qj.wangeqiu.Session;
import com.qj.wangeqiu.main.CacheKey;
import com.qj.wangeqiu.model.news.NewsColumnMenu;
import com.qj.wangeqiu.model.news.NewsDetails;

import io.reactivex.Observable;

import java.io.IOException;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The reply envelope as the screens get it through ApiManager's observers, the login token, and the cached menu. */
@RunWith(AppRunner.class)
public class ApiLayerTest {
    /**
     * A code marking "nothing delivered yet"; await waits until set replaces it.
     */
    private static final int NONE = Integer.MIN_VALUE;

    private static final class Reply<T> {
        int code = NONE;
        String msg;
        T bean;

        /**
         * Returns Unit so a call to it can be the whole body of a Kotlin callback lambda.
         */
        Unit set(int code, String msg, T bean) {
            this.code = code;
            this.msg = msg;
            this.bean = bean;
            return Unit.INSTANCE;
        }

        Reply<T> await() {
            // Waits up to 10 s for a callback.
            Host.until(() -> code != NONE, 10_000);
            return this;
        }
    }

    private static Reply<NewsDetails> deliver(Observable<ResponseBody> source) {
        Reply<NewsDetails> reply = new Reply<>();
        // The result is only seen once the looper runs, which await does.
        source.compose(RxSchedulers.INSTANCE.<ResponseBody>ioMain()).subscribe(new NetCallBackObserver<NewsDetails>(NewsDetails.class) {
            @Override
            public void onSuccess(int code, String msg, NewsDetails t) {
                reply.set(code, msg, t);
            }

            @Override
            public void onFailure(String reason) {
                // Failures carry the FAILURE code and the reason, with no model.
                reply.set(NetCallBackObserverKt.FAILURE, reason, null);
            }
        });
        return reply.await();
    }

    private static Reply<NewsDetails> deliver(String body) {
        // Wraps a literal body as a JSON ResponseBody, as a network reply would be.
        return deliver(Observable.just(ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void dataStatusesReachTheScreenWithTheirStatusMessageAndModel() {
        Reply<NewsDetails> ok = deliver("{\"status\":200,\"message\":\"\",\"result\":{\"title\":\"T\"}}");
        assertEquals(200, ok.code);
        assertEquals("T", ok.bean.getResult().getTitle());
        // A 201 reaches onSuccess, and its message is also toasted.
        Reply<NewsDetails> created = deliver("{\"status\":201,\"message\":\"注册成功\",\"result\":{\"title\":\"U\"}}");
        assertEquals(201, created.code);
        assertEquals("注册成功", created.msg);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A 302 with no message is still a success carrying its model.
        Reply<NewsDetails> unbound = deliver("{\"status\":302,\"result\":{\"title\":\"V\"}}");
        assertEquals(302, unbound.code);
        assertNotNull(unbound.bean);
        // An empty result array gives status 200 with a null model.
        Reply<NewsDetails> empty = deliver("{\"status\":200,\"message\":\"\",\"result\":[]}");
        assertEquals(200, empty.code);
        assertNull(empty.bean);
    }

    @Test
    public void badRepliesReachTheScreenAsFailureWithTheReason() {
        // A 403 is a failure carrying the server's message.
        Reply<NewsDetails> refused = deliver("{\"status\":403,\"message\":\"无权限\",\"result\":null}");
        assertEquals(NetCallBackObserverKt.FAILURE, refused.code);
        assertEquals("无权限", refused.msg);
        assertNull(refused.bean);
        // A reply with no result, an empty body, and a connection error are all failures; the
        // connection error gives the fixed reason 连接服务器失败.
        assertEquals(NetCallBackObserverKt.FAILURE, deliver("{\"status\":200,\"message\":\"\"}").code);
        assertEquals(NetCallBackObserverKt.FAILURE, deliver("").code);
        Reply<NewsDetails> down = deliver(Observable.error(new IOException("refused")));
        assertEquals(NetCallBackObserverKt.FAILURE, down.code);
        assertEquals("连接服务器失败", down.msg);
    }

    @Test
    public void refusedCallReachesTheCallbackWithFailureAndTheServersReason() {
        Reply<Object> reply = new Reply<>();
        // A refused login reaches the callback as FAILURE with a non-empty reason and no user.
        ApiManager.INSTANCE.loginPassword("13800000001", "wrong", (code, msg, user) -> reply.set(code, msg, user));
        reply.await();
        assertEquals(NetCallBackObserverKt.FAILURE, reply.code);
        assertTrue(reply.msg.length() > 0);
        assertNull(reply.bean);
    }

    @Test
    public void tokenTellsTheServerWhoCalls() {
        Reply<Object> anonymous = new Reply<>();
        // Without a logged-in user the sign-status call fails; after Session.login the same call
        // succeeds, so the stored token identifies the caller.
        ApiManager.INSTANCE.getSignStatus((code, msg, status) -> anonymous.set(code, msg, status));
        assertEquals(NetCallBackObserverKt.FAILURE, anonymous.await().code);
        Session.login("13800000001");
        Reply<Object> known = new Reply<>();
        ApiManager.INSTANCE.getSignStatus((code, msg, status) -> known.set(code, msg, status));
        assertEquals(200, known.await().code);
    }

    @Test
    public void cachedMenuShowsTheStoredCopyFirstAndStoresTheFreshOne() {
        String stored = "{\"status\":200,\"message\":\"\",\"result\":[{\"sort_name\":\"旧栏目\",\"id\":\"9\"}]}";
        // A stored copy holding one menu entry is written before the call.
        FileCacheManager.INSTANCE.writeStrToCache(stored, CacheKey.INSTANCE.getNEWSMENU(), -1);
        Reply<NewsColumnMenu> first = new Reply<>();
        ApiManager.INSTANCE.getNewsColumnMenu((code, msg, menu) -> first.set(code, msg, menu));
        assertEquals(200, first.code); // delivered at once, before any reply
        assertEquals("旧栏目", first.bean.getResult().get(0).getName());
        // The stored copy is replaced once the server's menu arrives.
        Host.until(() -> !FileCacheManager.INSTANCE.readStrFromCache(CacheKey.INSTANCE.getNEWSMENU()).equals(stored), 10_000);
        Reply<NewsColumnMenu> next = new Reply<>();
        // Read without await: the new stored copy is delivered during the call and has more than
        // one entry.
        ApiManager.INSTANCE.getNewsColumnMenu((code, msg, menu) -> next.set(code, msg, menu));
        assertTrue(next.bean.getResult().size() > 1);
    }
}
