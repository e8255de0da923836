/*
 * Started service: every start command sends MSG_UPLOAD_USE_LOGS to the ServiceMessageHandler
 * created in onCreate, which does the work. The service cannot be bound, and START_NOT_STICKY
 * keeps the system from recreating it after killing it.
 */
package com.lorbetia.android.complaints.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.service.handler.ServiceMessageHandler;

/**
 * The background service the login screen runs: on start it asks its handler (message 501) to upload the use logs.
 */
public class CastService extends Service {
    public static final int MSG_UPLOAD_USE_LOGS = 501;

    public ServiceMessageHandler handler;

    public static Context getContextOf(CastService service) {
        return service.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so the handler exists when messages are
        // sent.
        handler = new ServiceMessageHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.sendEmptyMessage(MSG_UPLOAD_USE_LOGS);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
