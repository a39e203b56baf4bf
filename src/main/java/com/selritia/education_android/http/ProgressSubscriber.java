/*
 * Ties a ProgressDialog's life to one RxJava subscription. onStart, which RxJava calls before any
 * item arrives, creates and shows the dialog, and onCompleted or onError removes it through
 * dismissDialog. The dialog field is the state these callbacks share; it stays null whenever
 * onStart skipped the dialog. Cancelling the dialog calls unsubscribe, which stops further
 * callbacks to this subscriber.
 */
package com.selritia.education_android.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import rx.Subscriber;

/**
 * A request's subscriber that shows a progress dialog with the given message while the request
 * runs (no dialog for an empty message or a context that is not an Activity). With cancelable
 * true the user can close the dialog, which drops the request. Subclasses handle onNext; a
 * failure closes the dialog.
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {

    private Context context;
    private String message;
    private boolean cancelable;
    private ProgressDialog dialog;

    public ProgressSubscriber(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        // Skips the dialog for an empty message, for a context that can't host a window, and for
        // an activity that is already finishing.
        if (message == null || message.isEmpty() || !(context instanceof Activity)
                || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touches outside never close the dialog, so with cancelable true only the back key
        // cancels it.
        dialog.setCanceledOnTouchOutside(false);
        if (cancelable) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // After unsubscribe neither onCompleted nor onError arrives, so dismissDialog
                    // isn't called. The cancel itself has already closed the dialog.
                    unsubscribe();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        // A subclass that overrides onError or onCompleted must call super, or the dialog stays on
        // screen.
        e.printStackTrace();
    }

    private void dismissDialog() {
        // The null and isShowing checks make a second call, or a call after onStart made no
        // dialog, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
