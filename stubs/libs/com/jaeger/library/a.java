// Stand-in for the unserved StatusBarUtil library (com.jaeger.library), under the short name some
// callers use: the same transparent status bar as StatusBarUtil.a(Activity, View).
package com.jaeger.library;

import android.app.Activity;
import android.view.View;

public class a {

    public static void a(Activity activity, View needOffsetView) {
        StatusBarUtil.a(activity, needOffsetView);
    }
}
