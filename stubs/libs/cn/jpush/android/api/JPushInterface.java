// Stand-in for the unserved JPush SDK (cn.jpush.android): a plain push-service stand-in. There is
// no push server; the alias the app sets or deletes is only kept on the device.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";

    /**
     * Ignores sequence and only stores locally; JPush registers aliases server-side, answering by
     * sequence.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_ALIAS, alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().remove(KEY_ALIAS).apply();
    }
}
