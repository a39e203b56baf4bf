// Stand-in for the unserved RichText library (com.zzhoujay.richtext): one rendering set up by
// RichText.from(html); into(TextView) renders the HTML through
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
    private int width = RichText.WRAP_CONTENT;
    private int height = RichText.WRAP_CONTENT;

    RichTextConfig(String html) {
        this.html = html == null ? "" : html;
    }

    /** The tag clear() cancels this rendering's loads by. */
    public RichTextConfig bind(Object tag) {
        this.tag = tag;
        return this;
    }

    /** True fits every image to the TextView's width, false uses size(). */
    public RichTextConfig autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    /** Image width and height, MATCH_PARENT / WRAP_CONTENT or pixels. */
    public RichTextConfig size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Shows the HTML in the TextView. */
    public RichTextConfig into(final TextView textView) {
        final Context context = RichText.appContext != null ? RichText.appContext : textView.getContext().getApplicationContext();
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
                int w = autoFix || width == RichText.MATCH_PARENT ? available : width == RichText.WRAP_CONTENT ? bitmap.getWidth() : width;
                int h;
                if (!autoFix && height != RichText.WRAP_CONTENT) {
                    h = height == RichText.MATCH_PARENT ? bitmap.getHeight() * w / Math.max(1, bitmap.getWidth()) : height;
                } else {
                    h = bitmap.getHeight() * w / Math.max(1, bitmap.getWidth());
                }
                holder.setImage(new BitmapDrawable(textView.getResources(), bitmap), w, h);
                textView.setText(textView.getText());
            }
        };
        if (tag != null) {
            RichText.remember(tag, target);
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
