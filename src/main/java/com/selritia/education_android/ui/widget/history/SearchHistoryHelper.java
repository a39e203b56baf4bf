/*
 * Stores search strings in one shared SQLite table, with every query, insert and delete filtered
 * by the key given at construction. Reads return contents newest first. Each write goes to the
 * writable database and then calls notifyChanged. The save, delete and clear methods each have a
 * second name that only forwards to them.
 */
package com.selritia.education_android.ui.widget.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history kept in SQLite, one list per key (each search screen passes its own). The newest
 * search comes first and a repeated search moves to the top. Every save, delete or clear tells the
 * listener. After release() the listener is gone; after close() the helper must not be used.
 */
public class SearchHistoryHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";

    private final String key;
    private OnHistoryChangeListener onHistoryChangeListener;

    public SearchHistoryHelper(Context context, String key) {
        super(context, DB_NAME, null, DB_VERSION);
        this.key = key;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with each insert, and time holds the save moment in milliseconds. Together
        // they fix the order of the list.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "history_key TEXT NOT NULL, content TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setOnHistoryChangeListener(OnHistoryChangeListener listener) {
        this.onHistoryChangeListener = listener;
    }

    /**
     * The newest entries of this key, at most max of them.
     */
    public List<String> getHistory(int max) {
        List<String> history = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"content"}, "history_key = ?",
                new String[]{key}, null, null, "time DESC, _id DESC", String.valueOf(max));
        try {
            while (cursor.moveToNext()) {
                history.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return history;
    }

    public void save(String content) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting the same text first keeps one row per text and key. Saving "java" twice leaves
        // a single row with the newer time, at the top.
        db.delete(TABLE, "history_key = ? AND content = ?", new String[]{key, content});
        ContentValues values = new ContentValues();
        values.put("history_key", key);
        values.put("content", content);
        values.put("time", System.currentTimeMillis());
        db.insert(TABLE, null, values);
        notifyChanged();
    }

    public void saveHistory(String content) {
        save(content);
    }

    public void delete(String content) {
        getWritableDatabase().delete(TABLE, "history_key = ? AND content = ?", new String[]{key, content});
        // The listener is told even when no row matched.
        notifyChanged();
    }

    public void deleteHistory(String content) {
        delete(content);
    }

    public void clearAll() {
        getWritableDatabase().delete(TABLE, "history_key = ?", new String[]{key});
        notifyChanged();
    }

    public void clearHistory() {
        clearAll();
    }

    /**
     * Drops the listener, so nothing is told after the screen is gone.
     */
    public void release() {
        onHistoryChangeListener = null;
    }

    private void notifyChanged() {
        if (onHistoryChangeListener != null) {
            onHistoryChangeListener.onHistoryChanged();
        }
    }

    public interface OnHistoryChangeListener {
        void onHistoryChanged();
    }
}
