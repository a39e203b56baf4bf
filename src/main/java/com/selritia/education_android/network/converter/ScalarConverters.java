/*
 * Reads a whole response body as text and parses it into a String or a single boxed primitive. The
 * factory hands out the shared INSTANCE of each nested converter. Each converter calls
 * body.string(), which consumes the body, and then applies the matching valueOf parser. A bad
 * number surfaces as the parser's unchecked NumberFormatException; only the Character converter
 * throws IOException.
 */
package com.selritia.education_android.network.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**支持纯字符串返回**/
public final class ScalarConverters {

    public static final class StringResponseConverter implements Converter<ResponseBody, String>{
        static final ScalarConverters.StringResponseConverter INSTANCE = new ScalarConverters.StringResponseConverter();

        @Override
        public String convert(ResponseBody body) throws IOException {
            // string() reads the entire body into memory and closes it, so the same body cannot be
            // read a second time.
            return body.string();
        }
    }

    public static final class BooleanResponseConverter implements Converter<ResponseBody, Boolean>{
        static final ScalarConverters.BooleanResponseConverter INSTANCE = new ScalarConverters.BooleanResponseConverter();

        @Override
        public Boolean convert(ResponseBody body) throws IOException {
            // Boolean.valueOf never throws: only "true" in any letter case gives true. So "1",
            // "yes" or " true" with a space all give false.
            return Boolean.valueOf(body.string());
        }
    }

    public static final class ByteResponseConverter implements Converter<ResponseBody, Byte>{
        static final ScalarConverters.ByteResponseConverter INSTANCE = new ScalarConverters.ByteResponseConverter();

        @Override
        public Byte convert(ResponseBody body) throws IOException {
            // Byte.valueOf accepts only -128 to 127 and does not trim. "200" or "5\n" throws
            // NumberFormatException.
            return Byte.valueOf(body.string());
        }
    }

    public static final class CharacterResponseConverter implements Converter<ResponseBody, Character>{
        static final ScalarConverters.CharacterResponseConverter INSTANCE = new ScalarConverters.CharacterResponseConverter();

        @Override
        public Character convert(ResponseBody body) throws IOException {
            String text = body.string();
            // An empty body, or one such as "ab" or "a\n", has a length other than one and is
            // rejected. The trailing newline counts.
            if(text.length() != 1){
                throw  new IOException("Expected body of length 1 for Character conversion but was " + text.length());
            }else{
                return Character.valueOf(text.charAt(0));
            }
        }
    }

    public static final class DoubleResponseConverter implements Converter<ResponseBody, Double>{
        static final ScalarConverters.DoubleResponseConverter INSTANCE = new ScalarConverters.DoubleResponseConverter();

        @Override
        public Double convert(ResponseBody body) throws IOException {
            // Double.valueOf trims surrounding whitespace first, so a body of " 1.5\n" parses to
            // 1.5.
            return Double.valueOf(body.string());
        }
    }

    public static final class FloatResponseConverter implements Converter<ResponseBody, Float>{
        static final ScalarConverters.FloatResponseConverter INSTANCE = new ScalarConverters.FloatResponseConverter();

        @Override
        public Float convert(ResponseBody body) throws IOException {
            // Float.valueOf also trims whitespace. Values beyond float range become infinity
            // rather than failing.
            return Float.valueOf(body.string());
        }
    }

    public static final class IntegerResponseConverter implements Converter<ResponseBody, Integer>{
        static final ScalarConverters.IntegerResponseConverter INSTANCE = new ScalarConverters.IntegerResponseConverter();

        @Override
        public Integer convert(ResponseBody body) throws IOException {
            // Integer.valueOf does not trim, so "42\n" throws NumberFormatException, as does
            // anything outside the int range.
            return Integer.valueOf(body.string());
        }
    }

    public static final class LongResponseConverter implements Converter<ResponseBody, Long>{
        static final ScalarConverters.LongResponseConverter INSTANCE = new ScalarConverters.LongResponseConverter();

        @Override
        public Long convert(ResponseBody body) throws IOException {
            return Long.valueOf(body.string());
        }
    }

    public static final class ShortResponseConverter implements Converter<ResponseBody, Short>{
        static final ScalarConverters.ShortResponseConverter INSTANCE = new ScalarConverters.ShortResponseConverter();

        @Override
        public Short convert(ResponseBody body) throws IOException {
            // Short.valueOf accepts -32768 to 32767. For example, "40000" throws
            // NumberFormatException.
            return Short.valueOf(body.string());
        }
    }
}
