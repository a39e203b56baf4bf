/*
 * Exercises the app's Retrofit builders against a MockWebServer. ApiClients supplies the plain and
 * code-carrying clients, and RetrofitManager supplies download and upload clients bound to
 * progress listeners. Calls go through the real service interfaces or the local Text interface.
 * The download and Text calls pass full URLs, while the upload and UserApi clients are rebuilt
 * with the mock server as base URL. Checks read the server's recorded requests or what the
 * listeners recorded.
 */
package com.selritia.education_android.network.retrofit;

import com.google.gson.Gson;
import com.selritia.education_android.api2.CertificationApi;
import com.selritia.education_android.api2.VersionApi;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.service.UserApi;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.RetrofitManager;
import com.selritia.education_android.util.SharedPrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's Retrofit clients: converters, progress listeners and what a request carries. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientsTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * A minimal service whose full URL is given per call, so any client reaches the mock server
     * without changing its base URL.
     */
    interface Text {
        @GET
        Call<String> read(@Url String url);
    }

    @Test
    public void plainAndCodeClientsReadAStringResponseAsText() throws Exception {
        SharedPrefsUtil.init(RuntimeEnvironment.getApplication());
        AppUtil.saveUser(new Gson().fromJson("{\"id\":7,\"code\":\"org-42\"}", User.class));
        // Both clients, built with the same argument, must hand back the raw body "ok" as a
        // String.
        for (Retrofit retrofit : new Retrofit[]{ApiClients.getPlainRetrofit(60), ApiClients.getCodeRetrofit(60)}) {
            server.enqueue(new MockResponse().setBody("ok"));
            assertEquals("ok", retrofit.create(Text.class).read(server.url("/text").toString()).execute().body());
        }
    }

    @Test
    public void eachDownloadAndUploadReportsToItsOwnListener() throws Exception {
        // A linked set keeps first-arrival order and drops repeats, since a listener fires many
        // times per transfer. The expected order then shows each screen's listeners firing in
        // turn.
        Set<String> heard = new LinkedHashSet<>();
        for (String screen : new String[]{"first", "second"}) {
            server.enqueue(new MockResponse().setBody("apk bytes"));
            // Each round builds new clients with listeners that capture that round's screen, so
            // reused listeners would leave the second round's entries missing.
            RetrofitManager.getInstance().getDownloadRetrofit((read, length, done) -> heard.add(screen + " down"))
                    .create(VersionApi.class).downloadFile(server.url("/new.apk").toString())
                    .toBlocking().forEach(RetrofitClientsTest::readAll); // read before the call ends

            server.enqueue(new MockResponse().setBody("{\"code\":200}"));
            LinkedHashMap<String, RequestBody> parts = new LinkedHashMap<>();
            // The map key carries the part name and filename, which Retrofit places inside the
            // quotes of the part's Content-Disposition header.
            parts.put("file\"; filename=\"a.png", RequestBody.create(MediaType.parse("image/png"), new byte[64]));
            // Only the base URL is replaced; the rebuilt Retrofit keeps the upload client's OkHttp
            // setup and its listener.
            RetrofitManager.getInstance().getUploadRetrofit((written, length) -> heard.add(screen + " up"))
                    .newBuilder().baseUrl(server.url("/")).build()
                    .create(CertificationApi.class).uploadConfig(parts).toBlocking().first();
        }
        assertEquals(new LinkedHashSet<>(Arrays.asList("first down", "first up", "second down", "second up")), heard);
    }

    private static void readAll(ResponseBody body) {
        try {
            // Reading the body to its end is what drives the download listener.
            body.string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void passwordsTravelInTheFormBodyNotTheUrl() throws Exception {
        UserApi users = ApiClients.getPlainRetrofit(60).newBuilder().baseUrl(server.url("/")).build().create(UserApi.class);
        for (int i = 0; i < 3; i++) {
            // One queued answer for each of the three calls, taken in order.
            server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        }
        users.login("13800138000", "secret123").toBlocking().first();
        users.register("13800138000", "secret123", "1234").toBlocking().first();
        users.updatePassword("13800138000", "secret123", "1234").toBlocking().first();

        for (int i = 0; i < 3; i++) {
            RecordedRequest request = server.takeRequest();
            // The path is the failure message, so a leaked password shows the offending URL.
            assertFalse(request.getPath(), request.getPath().contains("secret123"));
            // The password must arrive as a form-encoded field of the body.
            assertTrue(request.getBody().readUtf8().contains("userPassword=secret123"));
        }
    }
}
