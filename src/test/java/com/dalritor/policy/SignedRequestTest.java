/*
 * Exercises FunctionModelManager directly. Each test builds one with a listener that records the
 * reply or error, and the thread it arrived on, into the fields. The test then waits until
 * answeredOn is set or a time runs out. The first test signs the user-id JSON with the app key,
 * sends it with the signed headers and expects the answer on the main thread; the second test
 * detaches right after asking and expects nothing to be delivered.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.entity.WiningInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest extends BackendTestSupport {

    private String reply;
    private String error;
    private Thread answeredOn;

    private FunctionModelManager manager() {
        return new FunctionModelManager(new DataCallbackListener() {
            @Override
            public void onDataCallBackListenter(String resultData, int functionId) {
                reply = resultData;
                answeredOn = Thread.currentThread();
            }

            @Override
            public void onError(String errorInfo) {
                error = errorInfo;
                answeredOn = Thread.currentThread();
            }
        });
    }

    @Test
    public void signedPostReachesTheBackendThroughTheSettingAndAnswersOnTheMainThread() throws Exception {
        // Turning the campaign on is what makes isActive come back as 1 below.
        backend.state().setActivity(true, "http://127.0.0.1/activity.html", "2026-12-31");
        Context context = RuntimeEnvironment.getApplication();
        RequestBuilder requestApi = new RequestBuilder(context);
        String json = requestApi.userIdJson();
        String sign = CommonUtils.signMd5WithRsa(json, context.getString(R.string.app_sign));
        Map<String, String> headers = requestApi.getSignedHeaders(sign);
        assertEquals(sign, headers.get("sign"));

        manager().functionHttpRequestHeadersPost("http://service.example/api/activity/isWining", json, headers, 1);
        idleUntil(() -> answeredOn != null);

        assertEquals(Looper.getMainLooper().getThread(), answeredOn);
        // The error text serves as the failure message, so a failed request shows its reason.
        assertNotNull(error, reply);
        WiningInfo info = JSON.parseObject(reply, WiningInfo.class);
        assertEquals(200, info.getCode());
        assertEquals("1", info.getData().getIsActive());
    }

    @Test
    public void noAnswerIsDeliveredAfterDetach() throws Exception {
        FunctionModelManager manager = manager();
        manager.functionHttpRequestGet("http://service.example/api/helpPhone", 2);
        manager.detachModel();
        // Uses real time, not looper time, because the request runs off the main thread; the
        // looper is idled every 20 ms, so any reply posted after detach would have a chance to be
        // delivered.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(answeredOn);
    }
}
