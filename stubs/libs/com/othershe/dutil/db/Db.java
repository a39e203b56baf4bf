// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork): the download
// records database (SQLite, values bound as parameters), so the
// cache screens list the downloads after a restart.
package com.othershe.dutil.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.othershe.dutil.data.DownloadData;

import java.util.ArrayList;
import java.util.List;

public class Db extends SQLiteOpenHelper {

    private static final String DB_NAME = "dutil_download.db";
    private static final String TABLE = "download";
    private static final String COLUMNS = "url, path, name, current_length, total_length, percentage, status, date, "
            + "course_id, video_fragment, video_name, class_name, flag, class_cover, video_image, class_brief, "
            + "video_intro, video_duration";

    private static Db instance;

    private final Context context;

    private Db(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized Db getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Db(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, path TEXT, name TEXT, current_length INTEGER, "
                + "total_length INTEGER, percentage REAL, status INTEGER, date INTEGER, course_id INTEGER, "
                + "video_fragment INTEGER, video_name TEXT, class_name TEXT, flag INTEGER, class_cover TEXT, "
                + "video_image TEXT, class_brief TEXT, video_intro TEXT, video_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All records, oldest first. */
    public List<DownloadData> getAllData() {
        return query(null, null);
    }

    /** The records of one course. */
    public List<DownloadData> getCourseData(int courseId) {
        return query("course_id = ?", new String[]{String.valueOf(courseId)});
    }

    /** Deletes the records of one course. */
    public void deleteCourseData(int courseId) {
        getWritableDatabase().delete(TABLE, "course_id = ?", new String[]{String.valueOf(courseId)});
    }

    /** Deletes the record of one url. */
    public void deleteData(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    /** The record of one url, or null. */
    public DownloadData find(String url) {
        List<DownloadData> list = query("url = ?", new String[]{url});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Adds a record unless its url is already recorded. */
    public void insert(DownloadData data) {
        String marks = "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO " + TABLE + " (" + COLUMNS + ") VALUES (" + marks + ")",
                data.toRow());
    }

    /** Saves a record's progress; false when the record no longer exists. */
    public boolean updateProgress(DownloadData data) {
        ContentValues values = new ContentValues();
        values.put("current_length", data.getCurrentLength());
        values.put("total_length", data.getTotalLength());
        values.put("percentage", data.getPercentage());
        values.put("status", data.getStatus());
        return getWritableDatabase().update(TABLE, values, "url = ?", new String[]{data.getUrl()}) > 0;
    }

    private List<DownloadData> query(String where, String[] args) {
        List<DownloadData> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE
                + (where != null ? " WHERE " + where : "") + " ORDER BY date, rowid", args);
        try {
            while (cursor.moveToNext()) {
                list.add(DownloadData.fromRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
