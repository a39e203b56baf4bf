/*
 * Tests that BasicAuthInterceptor adds a Basic Authorization header without replacing the one a
 * request already carries. The MockWebServer records the request, and the header values are read
 * in order: the caller's first, the interceptor's second.
 */
package com.selritia.education_android.network.interceptor;

import org.junit.Rule;
import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

public class BasicAuthInterceptorTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void addsBasicAuthorizationBesideTheRequestsOwnHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BasicAuthInterceptor()).build();

        // close releases the connection; only what the server received is checked.
        client.newCall(new Request.Builder().url(server.url("/x")).header("Authorization", "Bearer t").build())
                .execute().close();

        RecordedRequest request = server.takeRequest();
        assertEquals("Bearer t", request.getHeaders().values("Authorization").get(0));
        assertEquals("Basic <BASE64_CLIENT_CREDENTIALS>", request.getHeaders().values("Authorization").get(1));
    }
}
