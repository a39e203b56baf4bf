/*
 * Declares the certification view callbacks: three no-argument results, for a failed upload, a
 * finished upload and an update, and one that receives a CertificationBean.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CertificationBean;

/**
 * The store certification screen.
 */
public interface CertificationContract {

    interface CertificationView {
        void showUploadFailed();
        void showUploaded();
        void showUpdated();
        void showCertification(CertificationBean certification);
    }
}
