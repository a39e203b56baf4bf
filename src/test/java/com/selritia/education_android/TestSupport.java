package com.selritia.education_android;

import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.service.UserApi;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.RetrofitManager;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Shared test steps: the backend stand-in on UrlConfig's port, and a signed-in user as the app stores one. */
public final class TestSupport {

    private TestSupport() {
    }

    public static BackendServer startBackend() {
        return BackendServer.start(URI.create(UrlConfig.apiBaseUrl).getPort());
    }

    /** Signs in through users/weChatLogin, as the WeChat button does, and stores the user as LoginActivity does. */
    public static User signIn(String openId) {
        Map<String, String> form = new HashMap<>();
        form.put("openId", openId);
        form.put("userNickname", "tester " + openId);
        BaseObjectResponse<User> response = RetrofitManager.getInstance().getRetrofit().create(UserApi.class)
                .weChatLogin(form).toBlocking().first();
        AppUtil.saveUser(response.getData());
        return response.getData();
    }
}
