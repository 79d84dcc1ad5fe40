/*
 * Returning null from onBind refuses every bind request. The service exists only as a class for
 * the SDK to run in.
 */
package com.dalritor.policy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push SDK's own service, named to PushManager.initialize; the SDK runs its connection in
 * it, so the app adds nothing and binds nothing.
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
