/*
 * Wraps a response body so that reading its bytes reports download progress to a listener. Content
 * type and length come straight from the wrapped body. source() builds one buffered source, once,
 * over a counting ForwardingSource. Each read through it passes the running total, the wrapped
 * body's length and an end flag to the listener.
 */
package com.selritia.education_android.network.download;

import com.selritia.education_android.network.callback.DownloadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装完成的ResponseBody
 */

public class DownloadResponseBody extends ResponseBody {

    private ResponseBody responseBody; //实际返回体

    private DownloadProgressListener listener; //下载进度接口

    private BufferedSource bufferedSource;

    /**
     * 构造函数
     *
     * @param responseBody 实际返回体
     * @param listener     下载进度接口
     */
    public DownloadResponseBody(ResponseBody responseBody, DownloadProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    @Override public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one counter. A fresh wrapper on
        // each call would restart the count at zero.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesRead = 0L;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                // The wrapped source may return fewer bytes than byteCount, so progress advances
                // by whatever each read actually delivered.
                long bytesReadTemp = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesReadTemp为-1
                bytesRead += bytesReadTemp != -1 ? bytesReadTemp : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                if (listener != null) {
                    // The done flag is true only on the end-of-stream read. A 1000-byte body read
                    // in full therefore reports a last data callback of (1000, 1000, false), then
                    // a final (1000, 1000, true).
                    listener.onProgress(bytesRead, responseBody.contentLength(), bytesReadTemp == -1);
                }
                return bytesReadTemp;
            }
        };
    }
}
