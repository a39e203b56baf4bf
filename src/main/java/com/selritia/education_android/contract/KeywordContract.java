/*
 * Declares one callback that hands the view the words as plain strings.
 */
package com.selritia.education_android.contract;

import java.util.List;

/**
 * The hot search words of the course search.
 */
public interface KeywordContract {

    interface KeywordView {
        void showKeywords(List<String> keywords);
    }
}
