/*
 * Holds a placeholder view and an UpdateApi built from the lifecycle provider, but defines no
 * request methods, so creating it sends nothing.
 */
package com.selritia.education_android.presenter;

import android.content.Context;

import com.selritia.education_android.api.UpdateApi;
import com.selritia.education_android.contract.PlaceholderContract;

public class SettingsPresenter extends BasePresenter {

    private PlaceholderContract.PlaceholderView view;
    private UpdateApi settingsApi;

    public SettingsPresenter(Context context,PlaceholderContract.PlaceholderView view) {
        super(context);
        this.view = view;
        settingsApi = new UpdateApi(getLifecycleProvider());
    }
}
