/*
 * Tests that DownloadProgressInterceptor reports read progress only as the caller consumes the
 * response body, with a MockWebServer serving 5000 zero bytes. The listener records each (bytes
 * read, content length, done) triple. The last triple must cover the whole body with done true,
 * and every earlier one must have done false.
 */
package com.selritia.education_android.network.download;

import com.selritia.education_android.network.interceptor.DownloadProgressInterceptor;

import org.junit.Rule;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownloadResponseBodyTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void reportsBytesReadAndDoneAtTheEndOfTheStream() throws Exception {
        final List<Object[]> progress = new ArrayList<>();
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[5000])));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadProgressInterceptor((currentRead, contentLength, done) ->
                        progress.add(new Object[]{currentRead, contentLength, done})))
                .build();

        Response response = client.newCall(new Request.Builder().url(server.url("/apk")).build()).execute();
        // Executing the call alone reports nothing; progress starts only once the body is read.
        assertTrue(progress.isEmpty());
        assertEquals(5000, response.body().bytes().length);

        // At least one report must exist here, or the index is -1 and get throws.
        Object[] last = progress.get(progress.size() - 1);
        assertEquals(5000L, last[0]);
        assertEquals(5000L, last[1]);
        assertEquals(true, last[2]);
        for (int i = 0; i < progress.size() - 1; i++) {
            assertFalse((Boolean) progress.get(i)[2]);
        }
    }
}
