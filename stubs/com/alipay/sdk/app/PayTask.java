// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves and
// which is a payment service: every payment answers unpaid (resultStatus 6001, cancelled by the
// user). Only a test's own call to answerWith may make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={cancelled};result={}";

    private static volatile String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result the next payments give. */
    public static void answerWith(String result) {
        answer = result != null ? result : UNPAID;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
