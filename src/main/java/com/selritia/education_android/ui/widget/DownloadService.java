/*
 * A bound service that gives every client the same LocalBinder; starting it by intent falls
 * through to the default Service behaviour.
 */
package com.selritia.education_android.ui.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class DownloadService extends Service {
    private Context context;

    /**
     * Created once per service instance, so repeated onBind calls all return this one object.
     */
    private LocalBinder binder=new LocalBinder();


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate(), so it is null before the service is created.
        this.context = this;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 自定义一个Binder，类似其他三大组件的引用
     */
    public class LocalBinder extends Binder {
    }

}
