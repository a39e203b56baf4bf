package com.selritia.education_android.contract;

import java.util.List;

/**
 * The hot search words of the store search.
 */
public interface ImageContract {

    interface ImageView2 {
        void showImages(List<String> images);
    }
}
