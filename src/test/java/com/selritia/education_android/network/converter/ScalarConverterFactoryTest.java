/*
 * Tests ScalarConverterFactory, the Retrofit converter factory that turns plain-text bodies into
 * strings and primitives and back. Each read asks responseBodyConverter for a type, with no
 * annotations and a null Retrofit, and converts a text/plain body. The tests pin the parsing
 * rules: booleans come only from true text, characters need length one, and integers must be in
 * range. The factory returns null for other types, so Retrofit can move on to later factories.
 */
package com.selritia.education_android.network.converter;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class ScalarConverterFactoryTest {

    private static final Annotation[] NONE = new Annotation[0];
    /**
     * The tests pass null for the Retrofit argument, so the factory must work without it.
     */
    private final ScalarConverterFactory factory = ScalarConverterFactory.create();

    private Object read(Type type, String body) throws IOException {
        Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, NONE, null);
        return converter.convert(ResponseBody.create(MediaType.parse("text/plain"), body));
    }

    @Test
    public void readsTheBodyAsPlainText() throws Exception {
        assertEquals("{\"code\":200}", read(String.class, "{\"code\":200}"));
    }

    @Test
    public void onlyTrueTextIsTrue() throws Exception {
        // "1" reads as false rather than failing.
        assertFalse((Boolean) read(boolean.class, "1"));
    }

    @Test
    public void characterNeedsExactlyOneCharacter() throws Exception {
        try {
            read(Character.class, "ab");
            fail();
        } catch (IOException e) {
            assertEquals("Expected body of length 1 for Character conversion but was 2", e.getMessage());
        }
    }

    @Test(expected = NumberFormatException.class)
    public void integerOutOfRangeFails() throws Exception {
        // 2147483648 is Integer.MAX_VALUE + 1, so parsing overflows, and the NumberFormatException
        // comes out unwrapped.
        read(int.class, "2147483648");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sendsAPrimitiveAsTextPlain() throws Exception {
        Converter<Object, RequestBody> converter =
                (Converter<Object, RequestBody>) factory.requestBodyConverter(int.class, NONE, NONE, null);
        RequestBody body = converter.convert(42);

        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("42", buffer.readUtf8());
        // The content type is lowercased before comparing, so the case of the header text does not
        // matter.
        assertEquals("text/plain; charset=utf-8", body.contentType().toString().toLowerCase());
    }

    @Test
    public void otherTypesAreLeftToLaterFactories() {
        assertNull(factory.responseBodyConverter(Object.class, NONE, null));
        assertNull(factory.requestBodyConverter(Object.class, NONE, NONE, null));
    }
}
