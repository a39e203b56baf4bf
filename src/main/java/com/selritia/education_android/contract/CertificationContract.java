package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CertificationBean;

/**
 * The store certification screen.
 */
public interface CertificationContract {

    interface CertificationView {
        void hideEmpty();
        void showEmpty();
        void showNetworkError();
        void showCertification(CertificationBean certification);
    }
}
