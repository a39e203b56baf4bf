/*
 * Holds the lifecycle provider that every request wrapper in this package binds its chains to.
 */
package com.selritia.education_android.api;

import com.trello.rxlifecycle.LifecycleProvider;

public class BaseApi {

    LifecycleProvider lifecycleProvider;

    public BaseApi(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }
}
