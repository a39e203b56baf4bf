/*
 * Chooses converters for String and the eight primitive types, boxed or unboxed, so Retrofit can
 * send and receive them as plain text. Every request type it accepts shares the single plain-text
 * converter. Each response type maps to its own parser in ScalarConverters. For any other type it
 * returns null, so Retrofit goes on to the next registered factory.
 */
package com.selritia.education_android.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 支持解析基本类型数据
 */
public final class ScalarConverterFactory extends Converter.Factory {
    /**
     * Each call makes a new factory, but the factory holds no state, so any instance behaves the
     * same.
     */
    public static ScalarConverterFactory create() {
        return new ScalarConverterFactory();
    }

    private ScalarConverterFactory() {

    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // Each test compares the Type with a Class by reference, so only these exact classes
        // match. For example, an int parameter matches Integer.TYPE, while a generic or wrapper
        // type such as List<Integer> matches none of them.
        if ((type == String.class) ||
                (type == Boolean.class) ||
                (type == Byte.class) ||
                (type == Character.class) ||
                (type == Double.class) ||
                (type == Float.class) ||
                (type == Integer.class) ||
                (type == Long.class) ||
                (type == Short.class) ||
                (type == Boolean.TYPE) ||
                (type == Byte.TYPE) ||
                (type == Character.TYPE) ||
                (type == Double.TYPE) ||
                (type == Float.TYPE) ||
                (type == Integer.TYPE) ||
                (type == Long.TYPE) ||
                (type == Short.TYPE)) {
            return PlainTextRequestBodyConverter.INSTANCE;
        }
        // Returning null declines the type, and Retrofit then asks the factory registered after
        // this one.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {

        // String has no primitive counterpart, so it is the only type tested once. Every other
        // branch accepts both the boxed class and its TYPE.
        if (type == String.class) {
            return ScalarConverters.StringResponseConverter.INSTANCE;
        }
        if (type == Boolean.class || type == Boolean.TYPE) {
            return ScalarConverters.BooleanResponseConverter.INSTANCE;
        }
        if (type == Byte.class || type == Byte.TYPE) {
            return ScalarConverters.ByteResponseConverter.INSTANCE;
        }
        if (type == Character.class || type == Character.TYPE) {
            return ScalarConverters.CharacterResponseConverter.INSTANCE;
        }
        if (type == Double.class || type == Double.TYPE) {
            return ScalarConverters.DoubleResponseConverter.INSTANCE;
        }
        if (type == Float.class || type == Float.TYPE) {
            return ScalarConverters.FloatResponseConverter.INSTANCE;
        }
        if (type == Integer.class || type == Integer.TYPE) {
            return ScalarConverters.IntegerResponseConverter.INSTANCE;
        }
        if (type == Long.class || type == Long.TYPE) {
            return ScalarConverters.LongResponseConverter.INSTANCE;
        }
        if (type == Short.class || type == Short.TYPE) {
            return ScalarConverters.ShortResponseConverter.INSTANCE;
        }
        // Types not listed here, such as a JSON model class, fall through to later factories.
        return null;
    }

}
