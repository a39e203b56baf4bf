// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork): a small working
// download manager. It downloads over HTTP with OkHttp (served) into the record's folder, resumes
// from the bytes already saved (Range request), reports progress to the record's callback on the
// main thread, and keeps each record's progress in the database (com.othershe.dutil.db.Db).
package com.othershe.dutil.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.Consts;
import com.othershe.dutil.data.DownloadData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManger {

    private static final int BUFFER = 8192;
    private static final long REPORT_INTERVAL_MS = 300;

    private static DownloadManger instance;

    private final Context context;
    private final com.othershe.dutil.db.Db db;
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "dutil-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DownloadManger(Context context) {
        this.context = context;
        this.db = com.othershe.dutil.db.Db.getInstance(context);
    }

    public static synchronized DownloadManger getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DownloadManger(app);
        }
        return instance;
    }

    /** Records the download (once per url) and sets its callback. */
    public synchronized void setOnDownloadCallback(DownloadData data, DownloadCallback callback) {
        DownloadTask task = taskFor(data.getUrl(), data);
        task.callback = callback;
    }

    public void start(String url) {
        DownloadTask task = taskFor(url, null);
        if (task != null) {
            run(task);
        }
    }

    /** Continues from the bytes already saved. */
    public void resume(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            run(task);
        }
    }

    public void pause(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            pause(task);
        }
    }

    public void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            pause(task);
        }
    }

    /** The downloads this manager knows, by url. */
    public Map<String, DownloadTask> getDownloadTasks() {
        return tasks;
    }

    /** The record of this url with its current progress, or null. */
    public DownloadData getCurrentData(String url) {
        DownloadTask task = tasks.get(url);
        return task != null ? task.data : db.find(url);
    }

    /** All records. */
    public List<DownloadData> getAllDbData() {
        List<DownloadData> list = new ArrayList<>();
        for (DownloadData stored : db.getAllData()) {
            DownloadTask task = tasks.get(stored.getUrl());
            list.add(task != null ? task.data : stored);
        }
        return list;
    }

    private synchronized DownloadTask taskFor(String url, DownloadData fresh) {
        DownloadTask task = tasks.get(url);
        if (task != null && !task.running && db.find(url) == null) {
            // its record was deleted (the cache screens delete records directly): start afresh
            tasks.remove(url);
            task = null;
        }
        if (task == null) {
            DownloadData stored = db.find(url);
            if (stored == null && fresh != null) {
                db.insert(fresh);
                stored = fresh;
            }
            if (stored == null) {
                return null;
            }
            task = new DownloadTask(stored);
            tasks.put(url, task);
        }
        return task;
    }

    private void run(final DownloadTask task) {
        synchronized (task) {
            if (task.running) {
                task.pauseRequested = false;
                return;
            }
            if (task.data.getStatus() == Consts.FINISH) {
                final File file = fileOf(task.data);
                if (file.exists()) {
                    post(task, new Event() {
                        @Override
                        void call(DownloadCallback callback) {
                            callback.onFinish(file);
                        }
                    });
                    return;
                }
            }
            task.running = true;
            task.pauseRequested = false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void pause(final DownloadTask task) {
        synchronized (task) {
            if (task.running) {
                task.pauseRequested = true;
                return;
            }
            if (task.data.getStatus() == Consts.FINISH || task.data.getStatus() == Consts.PAUSE) {
                return;
            }
            DownloadData d = task.data;
            d.setProgress(d.getCurrentLength(), d.getTotalLength(), d.getPercentage(), Consts.PAUSE);
        }
        db.updateProgress(task.data);
        post(task, new Event() {
            @Override
            void call(DownloadCallback callback) {
                callback.onPause();
            }
        });
    }

    private void download(final DownloadTask task) {
        final DownloadData d = task.data;
        File file = fileOf(d);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        long saved = file.exists() ? file.length() : 0;
        d.setProgress(saved, d.getTotalLength(), d.getPercentage(), Consts.START);
        Request.Builder request = new Request.Builder().url(d.getUrl());
        if (saved > 0) {
            request.header("Range", "bytes=" + saved + "-");
        }
        Response response = null;
        try {
            response = client.newCall(request.build()).execute();
            if (response.code() == 416 && saved > 0 && saved == d.getTotalLength()) {
                finish(task, file, saved);
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != 206) {
                saved = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            final long total = length >= 0 ? saved + length : -1;
            d.setProgress(saved, total, percent(saved, total), Consts.PROGRESS);
            if (!db.updateProgress(d)) {
                cancel(task);
                return;
            }
            final long startSaved = saved;
            post(task, new Event() {
                @Override
                void call(DownloadCallback callback) {
                    callback.onStart(startSaved, total, percent(startSaved, total));
                }
            });
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.setLength(saved);
                out.seek(saved);
                InputStream in = body.byteStream();
                byte[] buffer = new byte[BUFFER];
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    saved += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= REPORT_INTERVAL_MS) {
                        lastReport = now;
                        d.setProgress(saved, total, percent(saved, total), Consts.PROGRESS);
                        if (!db.updateProgress(d)) {
                            cancel(task);
                            return;
                        }
                        final long current = saved;
                        post(task, new Event() {
                            @Override
                            void call(DownloadCallback callback) {
                                callback.onProgress(current, total, percent(current, total));
                            }
                        });
                    }
                    synchronized (task) {
                        if (task.pauseRequested) {
                            task.running = false;
                            task.pauseRequested = false;
                            d.setProgress(saved, total, percent(saved, total), Consts.PAUSE);
                        }
                    }
                    if (!task.running) {
                        db.updateProgress(d);
                        post(task, new Event() {
                            @Override
                            void call(DownloadCallback callback) {
                                callback.onPause();
                            }
                        });
                        return;
                    }
                }
            } finally {
                out.close();
            }
            if (total > 0 && saved < total) {
                throw new IOException("connection closed at " + saved + " of " + total + " bytes");
            }
            finish(task, file, saved);
        } catch (final IOException | RuntimeException e) {
            synchronized (task) {
                task.running = false;
            }
            long current = file.exists() ? file.length() : 0;
            d.setProgress(current, d.getTotalLength(), percent(current, d.getTotalLength()), Consts.ERROR);
            db.updateProgress(d);
            post(task, new Event() {
                @Override
                void call(DownloadCallback callback) {
                    callback.onError(String.valueOf(e.getMessage()));
                }
            });
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void finish(DownloadTask task, final File file, long saved) {
        synchronized (task) {
            task.running = false;
        }
        task.data.setProgress(saved, saved, 100, Consts.FINISH);
        db.updateProgress(task.data);
        post(task, new Event() {
            @Override
            void call(DownloadCallback callback) {
                callback.onFinish(file);
            }
        });
    }

    private void cancel(DownloadTask task) {
        synchronized (task) {
            task.running = false;
        }
        DownloadData d = task.data;
        d.setProgress(d.getCurrentLength(), d.getTotalLength(), d.getPercentage(), Consts.CANCEL);
        tasks.remove(d.getUrl());
        post(task, new Event() {
            @Override
            void call(DownloadCallback callback) {
                callback.onCancel();
            }
        });
    }

    private static File fileOf(DownloadData d) {
        return new File(d.getPath(), d.getName());
    }

    private static float percent(long current, long total) {
        return total > 0 ? Math.min(100f, current * 100f / total) : 0f;
    }

    private abstract static class Event {
        abstract void call(DownloadCallback callback);
    }

    private void post(final DownloadTask task, final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadCallback callback = task.callback;
                if (callback != null) {
                    event.call(callback);
                }
            }
        });
    }
}
