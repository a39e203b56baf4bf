// Stand-in for the unserved BottomDialog library (me.shaohui.bottomdialog), under the callers'
// obfuscated member names: a DialogFragment (support, served) that inflates the subclass's layout,
// hands it to the subclass, and shows it full width at the bottom of the screen.
package me.shaohui.bottomdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseBottomDialog extends DialogFragment {

    /** getLayoutRes: the layout to inflate. */
    public abstract int a();

    /** bindView: sets up the inflated layout. */
    public abstract void a(View view);

    /** getDimAmount: how much the screen behind is dimmed. */
    public float b() {
        return 0.2f;
    }

    /** getHeight: the dialog height in pixels; -1 wraps the content. */
    public int c() {
        return -1;
    }

    /** getCancelOutside: whether a touch outside closes the dialog. */
    public boolean d() {
        return true;
    }

    /** getFragmentTag: the tag the dialog is shown under. */
    public String e() {
        return "base_bottom_dialog";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(d());
        View view = inflater.inflate(a(), container, false);
        a(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = b();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = c() > 0 ? c() : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
