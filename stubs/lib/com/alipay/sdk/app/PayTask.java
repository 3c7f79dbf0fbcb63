// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, so a payment answers "cancelled" (resultStatus 6001) unless a test has set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Blocking; call off the main thread. Returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        // Opens no payment screen and ignores showPayLoading, unlike Alipay's real PayTask.
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={};result={}";
    }

    /** For tests only: makes later payments succeed (true) or be cancelled (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
