// Stand-in for the unserved RichText library (com.zzhoujay.richtext): from(html) starts a rendering
// (RichTextConfig) of HTML into a TextView through android.text.Html; clear(tag) cancels the image
// loads bound to a tag.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichText {

    /** size(): the image takes the TextView's width. */
    public static final int MATCH_PARENT = Integer.MAX_VALUE;
    /** size(): the image keeps its own size along that side (or its aspect ratio). */
    public static final int WRAP_CONTENT = Integer.MIN_VALUE;

    private static final Map<Object, List<SimpleTarget<Bitmap>>> LOADS = new WeakHashMap<>();
    static Context appContext;

    /** Keeps the application context image loads run in. */
    public static void initCacheDir(Context context) {
        // Only the context is kept here, whereas RichText's initCacheDir also sets up a disk cache
        // directory for images.
        appContext = context.getApplicationContext();
    }

    /** Cancels the image loads bound to this tag. */
    public static void clear(Object tag) {
        List<SimpleTarget<Bitmap>> targets;
        synchronized (LOADS) {
            targets = LOADS.remove(tag);
        }
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.clear(target);
            }
        }
    }

    /** Starts a rendering of the given HTML. */
    public static RichTextConfig from(String html) {
        return new RichTextConfig(html);
    }

    static void remember(Object tag, SimpleTarget<Bitmap> target) {
        synchronized (LOADS) {
            List<SimpleTarget<Bitmap>> targets = LOADS.get(tag);
            if (targets == null) {
                targets = new ArrayList<>();
                LOADS.put(tag, targets);
            }
            targets.add(target);
        }
    }
}
