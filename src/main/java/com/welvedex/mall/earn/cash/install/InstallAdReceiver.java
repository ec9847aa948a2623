/*
 * Each start is logged and then ended. stopSelf(startId) stops the service unless a later start
 * has arrived, START_NOT_STICKY keeps the system from restarting it, and the null onBind refuses
 * binding.
 */
package com.welvedex.mall.earn.cash.install;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The app's hook for install ads, started with startService. It has no work to do: it logs the
 * start and stops.
 */
public class InstallAdReceiver extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("InstallAdReceiver", "started");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
