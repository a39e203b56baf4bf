/*
 * Tests that CodeAuthInterceptor sends the stored user's code as the code header, next to Basic
 * authorization. Robolectric supplies the application that SharedPrefsUtil is initialized with
 * before each test, and AppUtil.saveUser stores the user whose code the request must carry.
 */
package com.selritia.education_android.network.interceptor;

import com.google.gson.Gson;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CodeAuthInterceptorTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        // Runs before each test, so the preferences helper has the application before a user is
        // stored.
        SharedPrefsUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sendsTheSignedInUsersCodeWithBasicAuthorization() throws Exception {
        // Only id and code are given, and the header must equal that code exactly.
        AppUtil.saveUser(new Gson().fromJson("{\"id\":7,\"code\":\"org-42\"}", User.class));
        server.enqueue(new MockResponse().setBody("{}"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CodeAuthInterceptor()).build();

        client.newCall(new Request.Builder().url(server.url("/x")).build()).execute().close();

        RecordedRequest request = server.takeRequest();
        assertEquals("org-42", request.getHeader("code"));
        assertEquals("Basic <BASE64_CLIENT_CREDENTIALS>", request.getHeader("Authorization"));
    }
}
