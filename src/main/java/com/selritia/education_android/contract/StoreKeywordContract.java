/*
 * Declares one callback that hands the store search view its words as strings.
 */
package com.selritia.education_android.contract;

import java.util.List;

/**
 * The hot search words of the store search.
 */
public interface StoreKeywordContract {

    interface StoreKeywordView {
        void showKeywords(List<String> keywords);
    }
}
