// Stand-in for the Getui push SDK: remembers the push and intent services and hands pushes to the intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private String clientId;
    private boolean clientIdDelivered;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push: the client gets an id (kept in memory), handed to the intent service once one is registered. */
    public synchronized void initialize(Context context, Class<?> serviceClass) {
        pushServiceClass = serviceClass;
        if (clientId == null) {
            // The client id is a random UUID made on the device and held only in memory, so a new
            // process gets a new id, unlike Getui, where the client id is assigned by the push
            // server when the client registers.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliverClientId(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        if (this.intentServiceClass != intentServiceClass) {
            this.intentServiceClass = intentServiceClass;
            clientIdDelivered = false;
        }
        deliverClientId(context);
    }

    /** Delivers text as a pushed message to the registered intent service, as a real push arrives. */
    public synchronized void deliver(Context ctx, String text) {
        if (intentServiceClass == null) {
            return;
        }
        Intent intent = new Intent(ctx, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, text.getBytes(Charset.forName("UTF-8")));
        ctx.startService(intent);
    }

    private void deliverClientId(Context context) {
        if (clientId == null || intentServiceClass == null || clientIdDelivered) {
            return;
        }
        clientIdDelivered = true;
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        context.startService(intent);
    }
}
