/*
 * Both methods are callbacks from the push SDK. The client id is written to preferences under the
 * key "rhtdataclientid" each time the SDK reports one.
 */
package com.dalritor.policy.service;

import android.content.Context;
import android.os.Message;

import java.nio.charset.StandardCharsets;

import com.dalritor.policy.api.RhtApplication;
import com.dalritor.policy.util.UserSession;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives the push SDK's callbacks: the client id is kept for the login request, and a
 * message's payload text is handed to the UI handler, which shows it as a notification.
 */
public class DemoIntentService extends GTIntentService {

    public DemoIntentService() {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        UserSession.putPref("rhtdataclientid", clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // A message without a payload is ignored. Otherwise the bytes are decoded as UTF-8 and
        // sent with what set to 0, in a Message taken from the system pool.
        if (payload != null) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = new String(payload, StandardCharsets.UTF_8);
            RhtApplication.sendUiMessage(message);
        }
    }
}
