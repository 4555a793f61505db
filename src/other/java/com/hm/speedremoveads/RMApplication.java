/*
 * Extends the shared application setup by scheduling a task on a dedicated handler thread and
 * registering activity lifecycle callbacks.
 */
package com.hm.speedremoveads;

import OooO00o.OooO00o_2;

import OooO0OO.OooO0o;

import android.os.Handler;
import android.os.HandlerThread;

import ru.ixmelin.obraztsov_develop.codesamples.MyApplication;

public class RMApplication extends MyApplication {

    @Override
    public final void onCreate() {
        super.onCreate();

        // Runs the startup task on a background thread after a short delay
        HandlerThread handlerThread = new HandlerThread(
                OooO00o_2.OooO0OO("",""));
        handlerThread.start();
        // The 1000 ms delay lets onCreate return before the task starts on the new thread's
        // looper.
        new Handler(handlerThread.getLooper()).postDelayed(new OooO0o(this, 0), 1000);

        registerActivityLifecycleCallbacks(new OooO0OO.OooO00o_2());
    }

}
