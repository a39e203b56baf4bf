/*
 * Declares one callback per profile field result. Each passes a single string, such as a URL, an
 * id, a phone number, a nickname or a sign for Alipay authorisation.
 */
package com.selritia.education_android.contract;

/**
 * The profile screen: the results of its field updates.
 */
public interface ProfileContract {

    interface ProfileView {
        void showAvatarUploaded(String url);
        void showAvatar(String url);
        void showWechatBound(String id);
        void showPhone(String phone);
        void showNickname(String nickname);
        void startAlipayAuth(String sign);
        void showAlipayBound(String id);
    }
}
