package com.selritia.education_android.contract;

/**
 * The profile screen: the results of its field updates.
 */
public interface SocialShareContract {

    interface SocialShareView {
        void showQqShare(String url);
        void showQzoneShare(String msg);
        void showWechatMomentsShare(String msg);
        void showWechatShare(String msg);
        void showWeiboShare(String msg);
        void showSystemShare(String msg);
        void showCopyLinkShare(String msg);
    }
}
