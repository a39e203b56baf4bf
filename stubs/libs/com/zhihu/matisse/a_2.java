// Stand-in for the unserved Matisse library (com.zhihu.matisse), under the callers' obfuscated
// name: the same entry points as Matisse (from, obtainResult).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public final class a_2 {

    private a_2() {
    }

    public static SelectionCreator a(Activity activity) {
        return Matisse.from(activity);
    }

    public static List<Uri> a(Intent data) {
        return Matisse.obtainResult(data);
    }
}
