/*
 * Asks the server for version information and passes the reply's data to the view on code 200.
 * Code 1009 opens the login screen, and any other code or a failed request shows a toast.
 */
package com.selritia.education_android.presenter;

import android.app.Activity;
import android.content.Context;

import com.selritia.education_android.api.UpdateApi;
import com.selritia.education_android.contract.VersionContract;
import com.selritia.education_android.http.ProgressSubscriber;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.Version;
import com.selritia.education_android.util.AppUtil;

public class VersionPresenter extends BasePresenter {

    private VersionContract.VersionView view;
    private UpdateApi versionService;


    /**
     * The parameter order is view first, then context.
     */
    public VersionPresenter(VersionContract.VersionView view, Context context) {
        super(context);

        this.view = view;
        versionService = new UpdateApi(getLifecycleProvider());
    }

    public void checkVersion() {
        versionService.checkVersion(new ProgressSubscriber<BaseObjectResponse<Version>>(context, "", false) {
            @Override
            public void onNext(BaseObjectResponse<Version> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppUtil.showToast(context, e.getMessage());
            }

            public void handleResponse(BaseObjectResponse<Version> response) {
                if (response.getCode() == 200) {
                    view.showVersion(response.getData());
                } else if (response.getCode() == 1009) {
                    // Unlike the other presenters' 1009 branches, this one shows no toast and does
                    // not finish the current screen. The context still has to be an Activity for
                    // the cast.
                    AppUtil.startLoginActivity((Activity) context);
                } else {
                    AppUtil.showToast(context, response.getMsg());
                }
            }
        });
    }
}
