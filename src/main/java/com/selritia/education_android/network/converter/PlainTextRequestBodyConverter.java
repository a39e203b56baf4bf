/*
 * Turns any value into a text/plain UTF-8 request body with String.valueOf, using one shared
 * stateless instance.
 */
package com.selritia.education_android.network.converter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
    支持纯文本输入。
 */
final class PlainTextRequestBodyConverter<T> implements Converter<T, RequestBody>{
    static final PlainTextRequestBodyConverter<Object> INSTANCE = new PlainTextRequestBodyConverter<>();

    private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private PlainTextRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // String.valueOf picks its Object overload here, so a value such as 42 becomes the
        // two-character body "42", and null becomes the text "null".
        return RequestBody.create(TEXT_MEDIA_TYPE, String.valueOf(value));
    }

}
