/*
 * Tests UploadRequestBody, alone and through UploadProgressInterceptor, by the progress it reports
 * as a request body is written, with a MockWebServer as the receiver. Each report pairs the bytes
 * written so far with the content length. Every test fills the shared progress list, either
 * through the interceptor's listener set up in setUp or through a body built directly. The server
 * is started and shut down around each test.
 */
package com.selritia.education_android.network.upload;

import com.selritia.education_android.network.interceptor.UploadProgressInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UploadRequestBodyTest {

    private MockWebServer server;
    /**
     * Empty at the start of each test, since JUnit makes a new instance per test.
     */
    private final List<long[]> progress = new ArrayList<>();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        client = new OkHttpClient.Builder()
                .addInterceptor(new UploadProgressInterceptor((currentWrite, contentLength) ->
                        progress.add(new long[]{currentWrite, contentLength})))
                .build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void reportsBytesWrittenUpToTheWholeBody() throws Exception {
        server.enqueue(new MockResponse());
        byte[] content = new byte[20000];
        client.newCall(new Request.Builder().url(server.url("/up"))
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), content)).build())
                .execute().close();

        // The server must receive all 20000 bytes, and the last report must read 20000 of 20000.
        assertEquals(20000, server.takeRequest().getBodySize());
        long[] last = progress.get(progress.size() - 1);
        assertEquals(20000, last[0]);
        assertEquals(20000, last[1]);
        // Reports rise strictly, so within one write no count repeats or restarts from zero.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i)[0] > progress.get(i - 1)[0]);
        }
    }

    @Test
    public void aRetriedWriteGoesToItsOwnSinkAndCountsAgain() throws Exception {
        // Built directly, without a client, so writeTo can be called twice as a retried request
        // would call it.
        UploadRequestBody body = new UploadRequestBody(RequestBody.create(null, new byte[100]),
                (currentWrite, contentLength) -> progress.add(new long[]{currentWrite, contentLength}));
        body.writeTo(new Buffer());
        Buffer retry = new Buffer();
        body.writeTo(retry);

        assertEquals(100, retry.size());
        // The second write counts from zero again: its last report is 100, not 200.
        assertEquals(100, progress.get(progress.size() - 1)[0]);
    }

    @Test
    public void requestsWithoutBodyReportNothing() throws Exception {
        server.enqueue(new MockResponse());
        client.newCall(new Request.Builder().url(server.url("/get")).build()).execute().close();

        // A GET has no body to wrap, so the listener is never called.
        assertTrue(progress.isEmpty());
    }
}
