// Stand-in for the unserved RichText library (com.zzhoujay.richtext), under the callers' obfuscated
// member names: one rendering set up by b_2.b(html); into(TextView) renders the HTML through
// android.text.Html, loading <img> sources with Glide (served) at the size asked.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class RichTextConfig {

    private final String html;
    private Object tag;
    private boolean autoFix = true;
    private int width = b_2.WRAP_CONTENT;
    private int height = b_2.WRAP_CONTENT;

    RichTextConfig(String html) {
        this.html = html == null ? "" : html;
    }

    /** bind: the tag clear() cancels this rendering's loads by. */
    public RichTextConfig a(Object tag) {
        this.tag = tag;
        return this;
    }

    /** autoFix: true fits every image to the TextView's width, false uses size(). */
    public RichTextConfig a(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    /** size: image width and height, MATCH_PARENT / WRAP_CONTENT or pixels. */
    public RichTextConfig a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** into: shows the HTML in the TextView. */
    public RichTextConfig a(final TextView textView) {
        final Context context = b_2.appContext != null ? b_2.appContext : textView.getContext().getApplicationContext();
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                ImageHolder holder = new ImageHolder();
                load(context, source, holder, textView);
                return holder;
            }
        }, null));
        return this;
    }

    private void load(Context context, String source, final ImageHolder holder, final TextView textView) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (available <= 0) {
                    available = textView.getResources().getDisplayMetrics().widthPixels;
                }
                int w = autoFix || width == b_2.MATCH_PARENT ? available : width == b_2.WRAP_CONTENT ? bitmap.getWidth() : width;
                int h;
                if (!autoFix && height != b_2.WRAP_CONTENT) {
                    h = height == b_2.MATCH_PARENT ? bitmap.getHeight() * w / Math.max(1, bitmap.getWidth()) : height;
                } else {
                    h = bitmap.getHeight() * w / Math.max(1, bitmap.getWidth());
                }
                holder.setImage(new BitmapDrawable(textView.getResources(), bitmap), w, h);
                textView.setText(textView.getText());
            }
        };
        if (tag != null) {
            b_2.remember(tag, target);
        }
        Glide.with(context).load(source).asBitmap().into(target);
    }

    /** The drawable Html places for an <img>; empty until its image has loaded. */
    private static final class ImageHolder extends Drawable {
        private Drawable image;

        void setImage(Drawable drawable, int w, int h) {
            image = drawable;
            image.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
