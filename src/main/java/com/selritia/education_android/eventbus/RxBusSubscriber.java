/*
 * Wraps event handling for bus subscribers, with subclasses implementing handleEvent. Any
 * Exception it throws is printed and swallowed, so later events still arrive. Stream errors are
 * only logged as warnings.
 */
package com.selritia.education_android.eventbus;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.selritia.education_android.util.LogUtil;

import rx.Subscriber;

public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T event) {
        try {
            this.handleEvent(event);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.warn("RxBusSubscriber", e.getMessage());
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void handleEvent(T event) throws Exception;
}
