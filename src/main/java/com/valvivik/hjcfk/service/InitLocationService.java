/*
 * Obtains one location fix on the IntentService worker thread and holds that thread until a result
 * arrives. onHandleIntent publishes a fresh latch, starts DIYLocationManager under key 6 with this
 * service as listener, and waits. Either callback releases the latch and stops the service, and
 * onDestroy unregisters key 6.
 */
package com.valvivik.hjcfk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

import com.amap.api.location.AMapLocation;
import com.valvivik.hjcfk.util.DIYLocationManager;
import com.valvivik.hjcfk.util.Logger;

public class InitLocationService extends IntentService implements DIYLocationManager.Locationable {

    private volatile CountDownLatch mLocateLatch;

    public InitLocationService() {
        super("InitLocationService");
    }
    public static void startAction(Context context) {
        Intent intent = new Intent(context, InitLocationService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.e("Thread", "CurrentThread : " + Thread.currentThread().getId());
        CountDownLatch latch = new CountDownLatch(1);
        // Stored before initLocation so an early callback still finds the latch; volatile makes it
        // visible to whichever thread runs the callbacks.
        mLocateLatch = latch;
        DIYLocationManager.getInstance().initLocation(this, false, 6, this);
        try {
            // Returning early would let the IntentService finish before a fix is reported.
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, then returns without a fix.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("InitLocation", "onDestroy");
        DIYLocationManager.getInstance().removeLocationable(6);
    }

    @Override
    public void onLocateSuccess(AMapLocation location) {
        releaseLatch();
        stopSelf();
    }

    @Override
    public void onLocateFailure() {
        releaseLatch();
        stopSelf();
    }

    private void releaseLatch() {
        CountDownLatch latch = mLocateLatch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
