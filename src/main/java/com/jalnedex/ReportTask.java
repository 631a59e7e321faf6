/*
 * Records a cutoff time: run subtracts the configured cache duration from the current time, logs a
 * fixed decoded message, and saves the cutoff as a long in the context's LocalStore under a fixed
 * key.
 */
package com.jalnedex;

import android.content.Context;

import com.jalnedex.virtualdadsimulator.Runable;

final class ReportTask implements Runnable {

    final Context context;

    ReportTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void run() {
        long duration = ConfigStore.getCacheDuration();
        // Example: a time of 10,000 and a duration of 3,000 give a cutoff of 7,000.
        long cutoff = TimeSource.now() - duration;
        Runable.pull("run");
        AppLogger.reportInfo(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{86, 117, 54, 87, 53, 116, 100, 88, 82, 108, 73, 72, 100, 112, 100, 71, 103, 103, 90, 50, 120, 118, 89, 109, 70, 115, 73, 71, 108, 117, 99, 51, 82, 104, 98, 71, 119, 103, 100, 71, 108, 116, 90, 81, 61, 61})})));
        LocalStore.of(this.context).putLong("IimVlhZTI5dExuUmhjR052Y21VdWMyUnJMbWx1YzNSaGJHd3VkR2x0WlE9PQ", cutoff);
    }
}
