/*
 * Keeps one download task per game id, stored in the DownloadInfo and ThreadLoadInfo tables and
 * held in memory in tasks. startDownload, stopTask and removeTask move ids between waiting and
 * running under the manager's lock. scheduleNext starts a TaskRunner thread for each waiting id
 * while fewer than MAX_RUNNING are running. Each TaskRunner probes the server, plans byte ranges,
 * fetches them itself or through RangeWorker threads and saves progress to the tables. When a
 * runner ends it calls finishTask, which frees its slot and may queue it again, and listener calls
 * are posted to the main thread as ListenerEvent objects.
 */
package com.oblalio.game.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.api.GameApi;
import com.oblalio.game.download.db.DownloadInfoDao;
import com.oblalio.game.download.db.ThreadLoadInfoDao;
import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.download.model.ThreadLoadInfo;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.settings.install.notify.InstallNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏下载管理：每个游戏（按游戏id）一个下载任务，用 HTTP Range 分段下载、断点续传。
 * Tasks and their byte ranges live in the DownloadInfo and ThreadLoadInfo tables, so a paused or
 * interrupted download resumes where it stopped. Files of SPLIT_MIN_SIZE and more are fetched by
 * SPLIT_COUNT threads into part files that are joined when all are done. Listeners hear progress,
 * speed, state changes and errors on the main thread.
 */
public final class DownloadManager {

    /** error codes handed to onError, as DownloadButtonHelper.showErrorToast reads them */
    public static final int ERROR_NETWORK = 0;
    public static final int ERROR_NO_SPACE = 1;
    public static final int ERROR_URL = 2;
    public static final int ERROR_FILE = 3;

    /**
     * At most this many TaskRunner threads run at once; further ids wait in first-in, first-out
     * order.
     */
    static final int MAX_RUNNING = 2;
    /**
     * Number of ranges, part files and RangeWorker threads in a split download; deleteFiles also
     * removes part files 0 to SPLIT_COUNT - 1.
     */
    static final int SPLIT_COUNT = 5;
    /**
     * 4 MiB (4,194,304 bytes); smaller files, and files from servers without range support, use
     * one range written straight into the download file.
     */
    static final int SPLIT_MIN_SIZE = 4 * 1024 * 1024;
    /**
     * Least time in milliseconds between two progress reports of one task.
     */
    private static final long PROGRESS_INTERVAL = 500L;

    /**
     * Set once by getInstance; isDownloading reads it without creating the manager.
     */
    private static DownloadManager instance;

    private final Context context;
    private final DownloadInfoDao infoDao;
    private final ThreadLoadInfoDao threadDao;
    /**
     * Every known task by game id, in load order and then insertion order; completed tasks stay
     * here until removed.
     */
    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<String, DownloadInfo>();
    /**
     * Game ids with a live TaskRunner; a paused runner stays here until its thread ends, which is
     * what lets startDownload ask it to resume.
     */
    private final Map<String, TaskRunner> running = new HashMap<String, TaskRunner>();
    /**
     * Ids marked waiting (status 1), started from the front by scheduleNext.
     */
    private final LinkedList<String> waiting = new LinkedList<String>();
    /**
     * Copy-on-write, so ListenerEvent can iterate on the main thread while listeners are added or
     * removed.
     */
    private final List<GameDownloadListener> listeners = new CopyOnWriteArrayList<GameDownloadListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        this.context = context;
        infoDao = DownloadInfoDao.getInstance(context);
        threadDao = ThreadLoadInfoDao.getInstance(context);
        // Downloads cut off by the end of the process are shown as paused.
        infoDao.pauseAll();
        // Unfinished tasks go in first, then completed ones; entries without a download id are
        // skipped because that id is the map key.
        List saved = new ArrayList();
        saved.addAll(infoDao.getUnfinished());
        saved.addAll(infoDao.getCompleted());
        for (Object o : saved) {
            DownloadInfo info = (DownloadInfo) o;
            if (!TextUtils.isEmpty(info.getDownloadId())) {
                tasks.put(info.getDownloadId(), info);
            }
        }
    }

    /**
     * Keeps the application context, so the singleton holds no activity or other short-lived
     * context.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True while any game download is running or waiting for a free slot.
     */
    public static boolean isDownloading() {
        // Reads the field without creating the manager, so it answers false before getInstance has
        // run.
        DownloadManager manager = instance;
        if (manager == null) {
            return false;
        }
        synchronized (manager) {
            return !manager.running.isEmpty() || !manager.waiting.isEmpty();
        }
    }

    public final synchronized boolean hasTask(String gameId) {
        return gameId != null && tasks.containsKey(gameId);
    }

    public final synchronized DownloadInfo getDownloadInfo(String gameId) {
        return gameId == null ? null : tasks.get(gameId);
    }

    public final DownloadInfo findTask(String gameId) {
        return getDownloadInfo(gameId);
    }

    /**
     * The task's status (0 new, 1 waiting, 2 downloading, 3 paused, 4 done), -1 without a task.
     */
    public final synchronized int getState(String gameId) {
        DownloadInfo info = getDownloadInfo(gameId);
        return info == null ? -1 : info.getStatus();
    }

    public final synchronized List getDownloadList() {
        // A copy of the values, so callers can iterate it while tasks change; the DownloadInfo
        // objects themselves are shared.
        return new ArrayList(tasks.values());
    }

    /**
     * The file a download url is saved to: the chosen download folder, else the app folder, plus
     * the md5 of the url and .zip or .apk.
     */
    public final String getLocalPath(String url) {
        // A stored folder setting is used first; a null or empty value falls back to the app's
        // base path.
        String dir = PrefUtil.getString(context, "sd_path_pacth_position_Key");
        if (TextUtils.isEmpty(dir)) {
            dir = StorageUtils.getBasePath(context, false);
        }
        // The same url always maps to the same file name, such as <md5>.zip for an archive url;
        // deleteFiles and joinParts rely on the extension being four characters.
        return new File(dir, CommonUtils.md5(url) + (DownloadButtonHelper.isArchiveFile(url) ? ".zip" : ".apk")).getPath();
    }

    public final void addListener(GameDownloadListener listener) {
        // Adding the same listener twice has no effect, so it is never called twice for one event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(GameDownloadListener listener) {
        listeners.remove(listener);
    }

    public final void registerListener(GameDownloadListener listener) {
        addListener(listener);
    }

    public final void unregisterListener(GameDownloadListener listener) {
        removeListener(listener);
    }

    /**
     * Starts a new download of the game, or resumes its paused one. A different url for the same
     * game (a new version) replaces the old task and its file.
     */
    public final void startDownload(String gameId, String url, String packageName) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadInfo info;
        synchronized (this) {
            info = tasks.get(gameId);
            // A changed url drops the old task first; removeTask takes this same lock again, which
            // Java monitors allow.
            if (info != null && !url.equals(info.getUrl())) {
                removeTask(gameId, info.getUrl(), info.getLocalPath(), 0);
                info = null;
            }
            TaskRunner runner = running.get(gameId);
            // A runner still present is either active or paused but not yet ended. For a paused
            // (cancelled) one this asks finishTask to queue the game again when the thread exits;
            // for an active one it leaves resumeRequested false.
            if (runner != null) {
                runner.resumeRequested = runner.cancelled;
                return;
            }
            if (waiting.contains(gameId)) {
                return;
            }
            if (info == null) {
                // The size is not known before the server answers; -1 keeps the task from reading
                // as finished meanwhile.
                info = new DownloadInfo(gameId, url, getLocalPath(url), -1, packageName, true, false);
                tasks.put(gameId, info);
                GameApi.reportGameDownload(context, gameId);
            } else if (info.getStatus() == 4) {
                return;
            }
            // New and paused tasks both enter the queue as waiting; if a slot is free,
            // scheduleNext starts one at once and the runner sets status 2 on its own thread.
            info.setStatus(1);
            infoDao.saveOrUpdate(info);
            waiting.add(gameId);
            scheduleNext();
        }
        // Posted outside the lock; listeners get the shared info object, which may have changed
        // again by the time they run.
        postUpdated(gameId, info);
    }

    /**
     * Pauses the game's download; line only tells the log which caller asked.
     */
    public final void stopTask(String gameId, int line) {
        DownloadInfo info;
        synchronized (this) {
            info = tasks.get(gameId);
            TaskRunner runner = running.get(gameId);
            // Removing first dequeues a waiting id in the same step; an id that is neither running
            // nor waiting (new, paused or done) is left unchanged.
            boolean wasWaiting = waiting.remove(gameId);
            if (info == null || (runner == null && !wasWaiting)) {
                return;
            }
            AppLog2.info("stopTask " + gameId + " line: " + line);
            if (runner != null) {
                // cancel only sets flags; the runner stays in running until its read loop notices,
                // saves progress and calls finishTask.
                runner.cancel();
            }
            info.setStatus(3);
            infoDao.saveOrUpdate(info);
        }
        postUpdated(gameId, info);
    }

    /**
     * Stops the game's download and deletes its records and files.
     */
    public final void removeTask(String gameId, String url, String localPath, int line) {
        AppLog2.info("removeTask " + gameId + " line: " + line);
        synchronized (this) {
            // Taken out of running at once, so finishTask's identity check ignores this runner and
            // the slot is freed here; removed makes the runner delete the files on exit and stops
            // saveProgress from writing rows back.
            TaskRunner runner = running.remove(gameId);
            if (runner != null) {
                runner.cancel();
                runner.removed = true;
            }
            waiting.remove(gameId);
            tasks.remove(gameId);
            infoDao.deleteByDownloadId(gameId);
            // Range rows are keyed by url, so they are deleted only when the url is known.
            if (!TextUtils.isEmpty(url)) {
                threadDao.deleteByUrl(url);
            }
            scheduleNext();
        }
        // Files are deleted outside the manager's own block; a removed runner also deletes them
        // when its thread exits.
        if (!TextUtils.isEmpty(localPath)) {
            deleteFiles(localPath);
        }
    }

    /**
     * Pauses every running and waiting download.
     */
    public final void pauseAll() {
        // Ids are copied under the lock and paused one by one outside it, because stopTask takes
        // the lock itself and posts its own update.
        List<String> ids = new ArrayList<String>();
        synchronized (this) {
            ids.addAll(running.keySet());
            ids.addAll(waiting);
        }
        for (String gameId : ids) {
            stopTask(gameId, 0);
        }
        infoDao.pauseAll();
    }

    /**
     * The caller must hold the manager's lock, as every caller here does. Ids whose task was
     * removed meanwhile are dropped. Example: with one runner active and three ids waiting, one
     * more is started and two stay queued.
     */
    private void scheduleNext() {
        while (running.size() < MAX_RUNNING && !waiting.isEmpty()) {
            String gameId = waiting.removeFirst();
            DownloadInfo info = tasks.get(gameId);
            if (info == null) {
                continue;
            }
            TaskRunner runner = new TaskRunner(gameId, info);
            running.put(gameId, runner);
            runner.start();
        }
    }

    /**
     * Runs on the ending runner's thread. The identity check skips a runner that removeTask
     * already took out, or one replaced by a newer runner for the same game, so the newer one is
     * not dropped. A resume requested during the pause puts the game at the back of the queue as
     * waiting.
     */
    private synchronized void finishTask(TaskRunner runner) {
        if (running.get(runner.gameId) == runner) {
            running.remove(runner.gameId);
            if (runner.resumeRequested && !runner.removed) {
                runner.info.setStatus(1);
                waiting.add(runner.gameId);
            }
        }
        scheduleNext();
    }

    /**
     * Removes the download file, the part files named by the path minus its four-character
     * extension plus an index, and any folder with that root name. Example: /d/abc.zip gives parts
     * /d/abc0 to /d/abc4 and folder /d/abc.
     */
    private static void deleteFiles(String localPath) {
        new File(localPath).delete();
        String root = localPath.substring(0, localPath.length() - 4);
        for (int i = 0; i < SPLIT_COUNT; i++) {
            new File(root + i).delete();
        }
        File unzipped = new File(root);
        if (unzipped.exists()) {
            FileUtils2.deleteRecursive(unzipped);
        }
    }

    private void postUpdated(final String gameId, final DownloadInfo info) {
        handler.post(new ListenerEvent(this, ListenerEvent.UPDATED, gameId, info, 0, 0));
    }

    /**
     * One listener call, run on the main thread.
     */
    static final class ListenerEvent implements Runnable {
        /**
         * run maps PROGRESS to onProgress followed by onTick, and ERROR to onError with empty
         * channel and version ids and value as the error code.
         */
        static final int UPDATED = 0;
        static final int PROGRESS = 1;
        static final int ERROR = 2;

        final DownloadManager owner;
        private final int type;
        private final String gameId;
        private final DownloadInfo info;
        /**
         * For PROGRESS, remainTime is seconds left (-1 when unknown) and value is bytes per
         * second; for ERROR, value is one of the ERROR_ codes.
         */
        private final long remainTime;
        private final int value;

        ListenerEvent(DownloadManager owner, int type, String gameId, DownloadInfo info, long remainTime, int value) {
            this.owner = owner;
            this.type = type;
            this.gameId = gameId;
            this.info = info;
            this.remainTime = remainTime;
            this.value = value;
        }

        @Override
        public void run() {
            for (GameDownloadListener listener : owner.listeners) {
                if (type == UPDATED) {
                    listener.onDownloadUpdated(gameId, info);
                } else if (type == PROGRESS) {
                    listener.onProgress(gameId, info);
                    listener.onTick(gameId, remainTime, value);
                } else {
                    listener.onError(gameId, "", "", value);
                }
            }
        }
    }

    /**
     * Downloads one game: asks the server for the size, splits the file into byte ranges, fetches
     * them and, when all are done, joins the parts, unpacks an archive and reports the finished
     * download.
     */
    final class TaskRunner extends Thread {
        final String gameId;
        /**
         * Replaced by a fresh DownloadInfo when the download starts over, so it must always be
         * read through this field.
         */
        DownloadInfo info;
        /**
         * Set by cancel (on pause or remove); the read loops check it between reads.
         */
        volatile boolean cancelled = false;
        /**
         * Set by startDownload while the runner is paused; finishTask queues the game again when
         * it is set.
         */
        volatile boolean resumeRequested = false;
        /**
         * Set by removeTask; run then deletes the files, and saveProgress writes nothing.
         */
        volatile boolean removed = false;
        /**
         * -1 while there is no error, otherwise one of the ERROR_ codes; run reports it unless the
         * task was cancelled.
         */
        private volatile int errorCode = -1;
        /**
         * Time and completed bytes at the last progress report, used as the base for the speed.
         */
        private long lastReport = 0;
        private int lastReportSize = 0;
        /**
         * Sorted by thread id, so index i is part file i.
         */
        private List<ThreadLoadInfo> ranges;

        TaskRunner(String gameId, DownloadInfo info) {
            super("game-download-" + gameId);
            this.gameId = gameId;
            this.info = info;
        }

        /**
         * Clearing resumeRequested means any later resume has to come from a new startDownload
         * call.
         */
        final void cancel() {
            cancelled = true;
            resumeRequested = false;
        }

        @Override
        public void run() {
            try {
                download();
            } catch (IOException e) {
                AppLog2.warn("download " + gameId + " failed: " + e);
                if (errorCode < 0) {
                    errorCode = ERROR_NETWORK;
                }
            }
            // A removed task gets no status save and no event; its files are deleted again here,
            // after this thread has stopped writing them.
            if (removed) {
                deleteFiles(info.getLocalPath());
                finishTask(this);
                return;
            }
            // An error during a pause is not reported; otherwise the task becomes paused and
            // listeners get onError once.
            if (errorCode >= 0 && !cancelled) {
                info.setStatus(3);
                saveProgress();
                handler.post(new ListenerEvent(DownloadManager.this, ListenerEvent.ERROR, gameId, info, 0, errorCode));
            } else if (cancelled || info.getCompleteSize() < info.getTotalSize()) {
                if (info.getStatus() != 1) {
                    info.setStatus(3);
                }
                saveProgress();
            }
            // finishTask may set status 1 for a resume before this last update is posted.
            finishTask(this);
            postUpdated(gameId, info);
        }

        private void download() throws IOException {
            String url = info.getUrl();
            // Status 2 is set only in memory here; it reaches the table with the save after
            // planning.
            info.setStatus(2);
            postUpdated(gameId, info);

            // The first byte tells the size and whether the server serves ranges.
            HttpURLConnection probe = open(url, "bytes=0-");
            int code = probe.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                probe.disconnect();
                errorCode = ERROR_URL;
                return;
            }
            // A 206 answer proves ranges work; a 200 answer means the server ignored the Range
            // header.
            boolean rangeSupported = code == HttpURLConnection.HTTP_PARTIAL;
            // With ranges, the total comes from Content-Range, so "bytes 0-9999999/10000000" gives
            // 10,000,000; without them it comes from Content-Length, which is -1 when the server
            // sends none. Only the headers are read before disconnecting.
            int total = rangeSupported ? parseTotal(probe.getHeaderField("Content-Range")) : probe.getContentLength();
            probe.disconnect();
            // An unknown or zero size counts as a bad url.
            if (total <= 0) {
                errorCode = ERROR_URL;
                return;
            }

            // Planning runs under the manager's lock so removeTask cannot interleave with it; a
            // task removed since it started stops here.
            synchronized (DownloadManager.this) {
                if (removed) {
                    return;
                }
                ranges = sorted(threadDao.findByUrl(url));
                // Saved ranges are reused only when they exist, the size is unchanged and ranges
                // work; otherwise the old file, parts and rows are dropped and planning starts
                // again from byte 0.
                if (ranges.isEmpty() || info.getTotalSize() != total || !rangeSupported) {
                    if (!rangeSupported && info.getCompleteSize() > 0) {
                        AppLog2.info("server serves no ranges, downloading " + gameId + " again");
                    }
                    deleteFiles(info.getLocalPath());
                    threadDao.deleteByUrl(url);
                    boolean single = !rangeSupported || total < SPLIT_MIN_SIZE;
                    DownloadInfo fresh = new DownloadInfo(gameId, url, info.getLocalPath(), total, info.getPackageName(), single, info.isUpdated());
                    fresh.setStatus(2);
                    // The map entry is swapped only if it still holds this task, so a removed or
                    // replaced task is not brought back.
                    if (tasks.get(gameId) == info) {
                        tasks.put(gameId, fresh);
                    }
                    info = fresh;
                    ranges = new ArrayList<ThreadLoadInfo>();
                    // Example: 10,000,003 bytes split 5 ways gives a block of 2,000,000 and ranges
                    // 0-1999999, 2000000-3999999, up to 8000000-10000002; the last range takes the
                    // 3 left-over bytes.
                    int count = single ? 1 : SPLIT_COUNT;
                    int block = total / count;
                    for (int i = 0; i < count; i++) {
                        int end = i == count - 1 ? total - 1 : (i + 1) * block - 1;
                        ranges.add(new ThreadLoadInfo(i, i * block, end, url));
                    }
                    threadDao.saveThreadInfos(ranges);
                } else {
                    // On resume, the task's progress is rebuilt from the ranges, which fetchRange
                    // keeps up to date.
                    int done = 0;
                    for (ThreadLoadInfo range : ranges) {
                        done += range.getCompleteSize();
                    }
                    info.setCompleteSize(done);
                }
                infoDao.saveOrUpdate(info);
            }

            File target = new File(info.getLocalPath());
            File dir = target.getParentFile();
            // A folder that can neither be found nor made is a file error.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                errorCode = ERROR_FILE;
                return;
            }
            // Only the bytes still missing must fit into the free space.
            if (dir != null && dir.getUsableSpace() < total - info.getCompleteSize()) {
                errorCode = ERROR_NO_SPACE;
                return;
            }

            // Speed is measured from this point, so bytes fetched before a resume do not count
            // toward it.
            lastReport = System.currentTimeMillis();
            lastReportSize = info.getCompleteSize();
            // A single range runs on this thread; otherwise each unfinished range gets its own
            // RangeWorker, and finished ranges are skipped.
            if (ranges.size() == 1) {
                fetchRange(ranges.get(0), rangeSupported);
            } else {
                List<RangeWorker> workers = new ArrayList<RangeWorker>();
                for (ThreadLoadInfo range : ranges) {
                    if (range.getCompleteSize() < rangeLength(range)) {
                        RangeWorker worker = new RangeWorker(this, range);
                        workers.add(worker);
                        worker.start();
                    }
                }
                // Waits for every worker. An interrupt while waiting counts as a cancel, which the
                // workers' loops then see. A worker exception becomes a file error for a missing
                // file and a network error otherwise.
                for (RangeWorker worker : workers) {
                    try {
                        worker.join();
                    } catch (InterruptedException e) {
                        cancelled = true;
                    }
                    if (worker.failure != null && errorCode < 0) {
                        errorCode = worker.failure instanceof java.io.FileNotFoundException ? ERROR_FILE : ERROR_NETWORK;
                    }
                }
            }
            // Anything short of the full size is left for run to save as paused or errored.
            if (cancelled || errorCode >= 0 || info.getCompleteSize() < total) {
                return;
            }
            complete();
        }

        private void complete() throws IOException {
            String path = info.getLocalPath();
            // Split downloads are first joined into the download file; a single range was already
            // written there.
            if (!info.isSingleFile()) {
                joinParts(path);
            }
            // Range rows are no longer needed once the file is whole.
            threadDao.deleteByUrl(info.getUrl());
            // The finished state is saved and posted before any unpacking.
            info.setStatus(4);
            infoDao.saveOrUpdate(info);
            // Makes the file readable by all users, not only its owner.
            new File(path).setReadable(true, false);
            postUpdated(gameId, info);
            // The OBB folder flag and the APK path are read from preferences under keys built from
            // the download path.
            if (DownloadButtonHelper.isArchiveFile(info.getUrl()) && DownloadButtonHelper.unzipFile(context, path)) {
                if (!TextUtils.isEmpty(PrefUtil.getString(context, "OBB_FOLDER_" + path))) {
                    DownloadButtonHelper.copyObbFolder(context, path, info.getPackageName());
                    DownloadButtonHelper.deleteObbFolder(context, path);
                }
                String apkPath = PrefUtil.getString(context, "APK_PATH_" + path);
                if (!TextUtils.isEmpty(apkPath)) {
                    new File(apkPath).setReadable(true, false);
                }
            }
            InstallNotifier.showInstallNotification(context, gameId, info.getUrl(), info.getPackageName());
            DownloadButtonHelper.sendDownloadChangeBroadcast(context, gameId);
        }

        /**
         * Appends part files 0 to n-1 in order into the download file, so byte order follows
         * thread id; a missing part throws before any part is deleted. Example: for /d/abc.zip,
         * /d/abc0 to /d/abc4 are appended in turn.
         */
        private void joinParts(String path) throws IOException {
            String root = path.substring(0, path.length() - 4);
            FileOutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[64 * 1024];
                for (int i = 0; i < ranges.size(); i++) {
                    InputStream in = new FileInputStream(root + i);
                    try {
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
            for (int i = 0; i < ranges.size(); i++) {
                new File(root + i).delete();
            }
        }

        /**
         * Fetches what is left of one range, into the download file for a single range and into
         * the range's part file otherwise.
         */
        final void fetchRange(ThreadLoadInfo range, boolean rangeSupported) throws IOException {
            boolean single = info.isSingleFile();
            String file = single ? info.getLocalPath()
                    : info.getLocalPath().substring(0, info.getLocalPath().length() - 4) + range.getThreadId();
            // Resumes after the bytes already saved. Example: range 2000000-3999999 with 500,000
            // done asks for bytes=2500000-3999999, seeks to 500,000 in part file 2 (or to
            // 2,500,000 in a single download file) and expects 1,500,000 more bytes.
            long from = range.getStartPos() + range.getCompleteSize();
            // Without range support no Range header is sent; planning then always starts over, so
            // from is 0.
            HttpURLConnection conn = open(info.getUrl(), rangeSupported ? "bytes=" + from + "-" + range.getEndPos() : null);
            RandomAccessFile out = null;
            InputStream in = null;
            try {
                int code = conn.getResponseCode();
                // A bad status sets ERROR_URL without throwing, so from a RangeWorker it reaches
                // the task only through errorCode.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    errorCode = ERROR_URL;
                    return;
                }
                try {
                    out = new RandomAccessFile(file, "rw");
                } catch (java.io.FileNotFoundException e) {
                    errorCode = ERROR_FILE;
                    throw e;
                }
                out.seek(single ? from : range.getCompleteSize());
                in = conn.getInputStream();
                byte[] buffer = new byte[16 * 1024];
                // Reads never go past the range end, even if the server sends more.
                int left = rangeLength(range) - range.getCompleteSize();
                int len;
                while (left > 0 && !cancelled && (len = in.read(buffer, 0, Math.min(buffer.length, left))) > 0) {
                    out.write(buffer, 0, len);
                    left -= len;
                    // Several RangeWorkers add to the same info, so both counts change under the
                    // runner's lock, the same lock reportProgress and saveProgress hold.
                    synchronized (this) {
                        range.setCompleteSize(range.getCompleteSize() + len);
                        info.setCompleteSize(info.getCompleteSize() + len);
                    }
                    reportProgress(false);
                }
                // A stream that ends early without a cancel is a network error.
                if (left > 0 && !cancelled && errorCode < 0) {
                    errorCode = ERROR_NETWORK;
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
                // Progress is saved however the fetch ends, so a later resume starts after the
                // last written byte.
                saveProgress();
            }
        }

        /**
         * Skips calls within 500 ms of the last report unless forced. Example: 1,000,000 bytes in
         * 500 ms gives a rate of 2,000,000 bytes per second; with 6,000,000 bytes left, remain is
         * 3 seconds. A zero rate gives -1, and elapsed is at least 1 ms so the division is always
         * defined.
         */
        private synchronized void reportProgress(boolean force) {
            long now = System.currentTimeMillis();
            if (!force && now - lastReport < PROGRESS_INTERVAL) {
                return;
            }
            long elapsed = Math.max(1, now - lastReport);
            int rate = (int) ((info.getCompleteSize() - lastReportSize) * 1000L / elapsed);
            long remain = rate > 0 ? (info.getTotalSize() - info.getCompleteSize()) / rate : -1;
            lastReport = now;
            lastReportSize = info.getCompleteSize();
            saveProgress();
            handler.post(new ListenerEvent(DownloadManager.this, ListenerEvent.PROGRESS, gameId, info, remain, rate));
        }

        /**
         * Removed tasks write nothing, so deleted rows are not created again; otherwise each
         * range's count is written, then the task row.
         */
        private synchronized void saveProgress() {
            if (removed) {
                return;
            }
            if (ranges != null) {
                for (ThreadLoadInfo range : ranges) {
                    threadDao.updateCompleteSize(range.getUrl(), range.getThreadId(), range.getCompleteSize());
                }
            }
            infoDao.saveOrUpdate(info);
        }
    }

    /**
     * Fetches one range of a split download on its own thread.
     */
    static final class RangeWorker extends Thread {
        final TaskRunner owner;
        private final ThreadLoadInfo range;
        /**
         * Set on the worker's thread and read by the runner after join, which makes the write
         * visible there.
         */
        IOException failure;

        RangeWorker(TaskRunner owner, ThreadLoadInfo range) {
            this.owner = owner;
            this.range = range;
        }

        @Override
        public void run() {
            try {
                owner.fetchRange(range, true);
            } catch (IOException e) {
                failure = e;
            }
        }
    }

    /**
     * Waits at most 10 s to connect and 20 s between reads. identity asks for an unencoded body,
     * so byte counts and ranges match the file on disk.
     */
    private static HttpURLConnection open(String url, String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(20 * 1000);
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        return conn;
    }

    /**
     * The total of "bytes 0-99/1234", or -1.
     */
    static int parseTotal(String contentRange) {
        if (contentRange != null) {
            int slash = contentRange.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    return Integer.parseInt(contentRange.substring(slash + 1).trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Both ends are inclusive, so 0-99 is 100 bytes.
     */
    static int rangeLength(ThreadLoadInfo range) {
        return range.getEndPos() - range.getStartPos() + 1;
    }

    /**
     * Orders saved ranges by thread id, whatever order the table returns them in, so index i
     * matches part file i.
     */
    private static List<ThreadLoadInfo> sorted(List list) {
        List<ThreadLoadInfo> ranges = new ArrayList<ThreadLoadInfo>(list);
        Collections.sort(ranges, new Comparator<ThreadLoadInfo>() {
            @Override
            public int compare(ThreadLoadInfo a, ThreadLoadInfo b) {
                return a.getThreadId() - b.getThreadId();
            }
        });
        return ranges;
    }
}
