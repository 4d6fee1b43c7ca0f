// Stand-in for the host's start-up registry (com.yy.mobile.start.StartRegistry): runs each step it
// is given, in the order given (the host's start pipeline is not rebuilt), logs how long it took,
// and logs the marks recorded; once a step has run, the plug-in counts as initialised
// (HpInitManager).
package com.yy.mobile.start;

import android.os.SystemClock;
import android.util.Log;

import com.yy.mobile.init.HpInitManager;

public enum StartRegistry {
    INSTANCE;

    private static final String TAG = "StartRegistry";

    public void addStep(InitStep step) {
        long begin = SystemClock.elapsedRealtime();
        step.run();
        Log.i(TAG, step.getName() + " (" + step.getClassName() + ", priority " + step.getPriority() + ") ran in "
                + (SystemClock.elapsedRealtime() - begin) + "ms");
        HpInitManager.INSTANCE.markFinished();
    }

    public void recordStep(String name) {
        Log.i(TAG, "step " + name + " at " + SystemClock.elapsedRealtime());
    }
}
