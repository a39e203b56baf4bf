// Stand-in for the unserved tsy pay SDK (com.tsy.sdk.pay), under the callers' obfuscated names: a
// billing stand-in. There is no payment provider, so every WeChat or Alipay request answers UNPAID
// (the listener's failure callback). Only a test's own call to setPaidForTest(true) makes requests
// answer paid.
package com.tsy.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a {

    /** Pay result listener: a() paid, b() not paid. */
    public interface a_2 {
        void a();

        void b();
    }

    private static final a INSTANCE = new a();
    private static volatile boolean paidForTest;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private a_2 listener;

    private a() {
    }

    /** getInstance */
    public static a b() {
        return INSTANCE;
    }

    /** Test hook: only tests call this, to have the following requests answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** setPayListener */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** WeChat pay request. */
    public void a(WechatPayParameter parameter) {
        // The parameter is ignored, as are the activity and order string below, where the real SDK
        // hands them to the payment app.
        answer();
    }

    /** Alipay request with the order string. */
    public void a(Activity activity, String orderInfo) {
        answer();
    }

    private void answer() {
        final a_2 current = listener;
        if (current == null) {
            return;
        }
        final boolean paid = paidForTest;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    current.a();
                } else {
                    current.b();
                }
            }
        });
    }
}
