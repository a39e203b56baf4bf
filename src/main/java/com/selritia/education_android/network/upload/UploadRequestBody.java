package com.selritia.education_android.network.upload;

import com.selritia.education_android.network.callback.UploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装完成的RequestBody
 */
public class UploadRequestBody extends RequestBody {

    private RequestBody requestBody;            //实际请求体

    private UploadProgressListener listener;    //上传进度接口

    /**
     * 构造函数
     *
     * @param requestBody 实际请求体
     * @param listener    上传进度接口
     */
    public UploadRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * -1 tells OkHttp the length is unknown. An IOException from the wrapped body is reported this
     * way instead of being thrown.
     */
    @Override public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is built for each call, so a retried write goes to the new sink and
        // counts its bytes from zero.
        //包装完成的BufferedSink
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink wrapSink(Sink sink) {
        // Example: a 3000-byte body written as 2048 then 952 bytes reports (2048, 3000), then
        // (3000, 3000).
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are counted only after the downstream write returns, so a failed write
                // reports no progress.
                super.write(source, byteCount);
                // The length is fetched once. If it is 0 it is asked again on each write, while -1
                // is kept.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调上传接口
                listener.onProgress(bytesWritten, totalBytes);
            }
        };
    }
}
