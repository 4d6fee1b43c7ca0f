// Stand-in for the host's count-down timer (com.yy.mobile.util.CountDownTimer): android's
// CountDownTimer, ticking on the thread that creates it.
package com.yy.mobile.util;

public abstract class CountDownTimer extends android.os.CountDownTimer {
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
