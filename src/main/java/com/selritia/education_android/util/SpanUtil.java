/*
 * Builds styled text one segment at a time: create starts a SpanBuilder with its first segment,
 * setters record pending attributes, and append or build flushes them. Each flush appends the
 * current segment to a single SpannableStringBuilder and covers just that segment's range with one
 * span per pending attribute. It then clears those attributes so they do not spill onto the next
 * segment. Unset is marked by sentinels: 0x12000000 for colors and -1 for size and scale.
 */
package com.selritia.education_android.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.selritia.education_android.App;

public class SpanUtil {

    /**
     * The given text is held as the pending segment and is only added to the result on the next
     * append or build.
     */
    public static SpanBuilder create(@NonNull CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Stateful and meant for one build. builder accumulates across calls, so calling build again
     * appends the last segment a second time and returns the same object.
     */
    public static class SpanBuilder {
        @DrawableRes
        private int imageResId;
        @ColorInt
        private int foregroundColor;
        @ColorInt
        private int backgroundColor;
        private CharSequence text;
        private Bitmap bitmap;
        private Uri imageUri;
        private Drawable drawable;
        private ClickableSpan clickSpan;
        private String url;
        /**
         * Sentinel for "no color chosen". A color with exactly this ARGB value would be treated as
         * unset and skipped.
         */
        private int unsetColor = 0x12000000;
        private float relativeSize;
        private float scaleX;
        private BlurMaskFilter.Blur blurStyle;
        private String typeface;
        private Layout.Alignment alignment;
        /**
         * Flags for most spans added in a flush. They return to SPAN_EXCLUSIVE_EXCLUSIVE after
         * every flush, so a custom value covers one segment only.
         */
        private int spanFlags;
        private SpannableStringBuilder builder;
        private boolean strikethrough;
        private boolean underline;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private boolean hasResImage;
        private boolean hasUriImage;
        private boolean hasDrawable;
        private boolean hasAppImage;
        private boolean hasBullet;
        private boolean hasLeadingMargin;
        private boolean hasBlur;
        @ColorInt
        private int quoteColor;
        private int bulletColor;
        private int bulletGap;
        private int leadingFirst;
        private int leadingRest;
        private float blurRadius;

        /**
         * Puts every sentinel-based field into its unset state, so the first flush adds only what
         * setters requested.
         */
        private SpanBuilder(@NonNull CharSequence text) {
            this.text = text;
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = unsetColor;
            backgroundColor = unsetColor;
            quoteColor = unsetColor;
            relativeSize = -1;
            scaleX = -1;
            builder = new SpannableStringBuilder();
        }


        /**
         * Setters only record intent. Nothing touches builder until the next append or build.
         */
        public SpanBuilder strikethrough() {
            strikethrough = true;
            return this;
        }





        public SpanBuilder bold() {
            bold = true;
            return this;
        }



        /**
         * Flushes the previous segment with its pending styles, then stores the new text, so
         * setters called afterwards apply to the new text. For example,
         * create("a").bold().append("b") makes "a" bold and leaves "b" plain.
         */
        public SpanBuilder append(@NonNull CharSequence text) {
            applyPendingSpans();
            this.text = text;
            return this;
        }


        /**
         * Flushes the last segment and returns the accumulated builder itself.
         */
        public SpannableStringBuilder build() {
            applyPendingSpans();
            return builder;
        }

        /**
         * Records the segment as the range [start, end). For example, if builder holds "ab" and
         * the segment is "cd", start is 2 and end is 4, so the spans cover only "cd".
         */
        private void applyPendingSpans() {
            int start = builder.length();
            builder.append(text);
            int end = builder.length();

            // Style layers
            if (foregroundColor != unsetColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = unsetColor;
            }
            if (backgroundColor != unsetColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = unsetColor;
            }
            if (hasLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(leadingFirst, leadingRest), start, end, spanFlags);
                hasLeadingMargin = false;
            }
            // Quote and bullet spans are set with flags 0 rather than spanFlags.
            if (quoteColor != unsetColor) {
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = unsetColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGap, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1;
            }
            if (scaleX != -1) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1;
            }
            if (strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }
            if (underline) {
                builder.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }
            if (superscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }
            if (subscript) {
                builder.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (typeface != null) {
                builder.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }

            // Image layers
            if (hasAppImage || hasDrawable || hasUriImage || hasResImage) {
                if (hasAppImage) {
                    builder.setSpan(new ImageSpan(App.getContext(), bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasAppImage = false;
                } else if (hasDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUriImage) {
                    builder.setSpan(new ImageSpan(App.getContext(), imageUri), start, end, spanFlags);
                    imageUri = null;
                    hasUriImage = false;
                } else {
                    builder.setSpan(new ImageSpan(App.getContext(), imageResId), start, end, spanFlags);
                    imageResId = 0;
                    hasResImage = false;
                }
            }

            // Action layer
            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }

            // Special case
            if (hasBlur) {
                builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                hasBlur = false;
            }

            // Reset
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
