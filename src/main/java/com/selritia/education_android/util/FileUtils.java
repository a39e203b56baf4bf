/*
 * Static helpers around files: formatting byte counts, turning a picked uri into a path through
 * the content resolver, recursive delete, copying a stream to disk, and making folders. createDir
 * reuses the recursive delete when replacing a folder, while the other helpers stand alone.
 */
package com.selritia.education_android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File helpers: sizes, paths of picked content, writing, creating and deleting.
 */
public class FileUtils {

    /**
     * Byte count as text, e.g. 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Negative sizes also land here, and the boundaries are exclusive; for example, 1023 gives
        // "1023B" and 1024 gives "1.00KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // Covers 1024^3 bytes and more; for example, 3221225472 gives "3.00GB".
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Local path of a picked image: a file uri gives its path, a content uri the media store's
     * data column. Null when the provider has no file path for it.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Schemes other than content and file give null.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // Only the first row is read; an empty result or a missing column leaves the path
                // null, and the cursor is closed either way.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Gives the same result as getFilePath.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return getFilePath(context, uri);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // A missing path reports false, including a child that vanished during the walk.
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // Children go first because a directory must be empty before delete succeeds. Their
            // results are not checked, so a failed child shows up only as this delete returning
            // false.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Copies the stream into the file (parent folders are created) and closes the stream.
     */
    public static void writeFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, opening the output below throws instead.
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Makes the folder if it is missing; with replace set, an existing one is emptied first.
     */
    public static boolean createDir(String path, boolean replace) {
        File dir = new File(path);
        if (dir.exists()) {
            if (!replace) {
                // A plain file at the path gives false and is left alone.
                return dir.isDirectory();
            }
            deleteFile(dir);
        }
        // False when the folder cannot be made, including when the delete above left something
        // behind.
        return dir.mkdirs();
    }
}
