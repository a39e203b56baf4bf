/*
 * Helpers for Glide image work, plus a download status label. The lazy singleton serves the cache
 * methods, which measure Glide's photo cache folder recursively and clear the memory and disk
 * caches on the threads Glide needs. The nested transformations redraw a bitmap through a
 * BitmapShader into a pooled ARGB_8888 bitmap, either cropped to a circle or with rounded corners.
 */
package com.selritia.education_android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.othershe.dutil.data.Consts;

import java.io.File;

/**
 * Glide transforms (circle, rounded corners), the image cache's size and clearing, and the text
 * of a download status.
 */
public class ImageTransforms {

    private static ImageTransforms instance;

    /**
     * Created on first use, and synchronized so two threads cannot create two instances.
     */
    public static synchronized ImageTransforms getInstance() {
        if (instance == null) {
            instance = new ImageTransforms();
        }
        return instance;
    }

    /**
     * Size of Glide's disk cache, as text in whole KB below 1 MB (e.g. "0KB"), else as
     * FileUtils.formatFileSize gives it.
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        long size = dir == null ? 0 : folderSize(dir);
        if (size < 1024 * 1024) {
            // Whole kilobytes by integer division; for example, 524800 bytes gives 512KB.
            return size / 1024 + "KB";
        }
        return FileUtils.formatFileSize(size);
    }

    /**
     * Clears the memory cache (on the main thread) and the disk cache (on a worker thread).
     */
    public void clearCache(final Context context) {
        final Context appContext = context.getApplicationContext();
        // Glide clears memory only from the main thread, so when called from any other thread the
        // memory cache is left as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        }
        // Disk clearing must run off the main thread, and the thread holds only the application
        // context, never the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    private static long folderSize(File file) {
        // A file adds its length, a directory sums its children, and a path that lists nothing
        // counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Text of a download state (DUtil Consts).
     */
    public static String formatStatus(int status) {
        switch (status) {
            // START and PROGRESS share one label, and any value not listed gets the default.
            case Consts.START:
            case Consts.PROGRESS:
                return "下载中";
            case Consts.PAUSE:
                return "已暂停";
            case Consts.CANCEL:
                return "已取消";
            case Consts.ERROR:
                return "下载出错";
            case Consts.FINISH:
                return "已完成";
            default:
                return "等待下载";
        }
    }

    /**
     * Crops the image to a centred circle.
     */
    public static class CircleTransform extends BitmapTransformation {

        public CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) {
                return null;
            }
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // Centred square crop; for example, 400×300 gives size 300 with x 50 and y 0.
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // A pooled bitmap is reused when one of that size exists; otherwise a new one is made.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // Drawing a circle with the image as shader paints only the pixels inside it, and the
            // corners outside are not drawn.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in cache keys, and every instance gives the same id, so their
            // results are shared.
            return getClass().getName();
        }
    }

    /**
     * Rounds the corners with a 4dp radius.
     */
    public static class RoundCornerTransform extends BitmapTransformation {
        private final float radius;

        public RoundCornerTransform(Context context) {
            super(context);
            // 4dp in pixels, for example 12 at density 3.
            radius = context.getResources().getDisplayMetrics().density * 4;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) {
                return null;
            }
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so results made at different densities are cached
            // apart.
            return getClass().getName() + radius;
        }
    }
}
