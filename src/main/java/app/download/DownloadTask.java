/*
 * Runs on the task executor as one download job. Run walks a copy of the URL list, skipping empty
 * entries and stopping at the first fetch that succeeds or at cancellation. It then reports the
 * outcome to the completion listener unless the task was cancelled. Fetch streams the reply into a
 * .part file, feeding the progress listener after each chunk, and replaces the target only when
 * the byte count matches the announced length. The listeners sit in atomic references so another
 * thread can set or clear them while the task runs.
 */
package app.download;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.di2.AppComponent2;
import app.library2.LibraryItem;
import threading.MainThread;

/**
 * Fetches one file of a library item: the URLs are tried in order until one is written in full to
 * the file. Tasks of a higher priority run first on the download pool.
 */
public class DownloadTask extends TaskExecutor.Task implements Comparable<DownloadTask> {

    /** The progress, in percent, of the download the reader shows. */
    public static int progress;

    public interface ProgressListener {
        void onProgress(long downloaded, long total);
    }

    public interface CompletionListener {
        void onFinished(boolean success, File file);
    }

    public final int priority;
    public List<String> urls;
    public final File file;
    public final LibraryItem item;
    /**
     * This is read once per chunk, so a listener swapped mid-download takes effect on the next
     * chunk.
     */
    public final AtomicReference<ProgressListener> progressListener = new AtomicReference<>();
    public final AtomicReference<CompletionListener> completionListener = new AtomicReference<>();

    public DownloadTask(int priority, List<String> urls, File file, LibraryItem item) {
        this.priority = priority;
        // A null list becomes empty, and run then reports failure straight away.
        this.urls = urls != null ? urls : new ArrayList<>();
        this.file = file;
        this.item = item;
    }

    /** Shows the message as a toast on the main thread. */
    public static void showErrorMessage(int resId) {
        android.content.Context context = AppComponent2.getInstance().appContext;
        MainThread.get().post(new ToastRunnable(context, context.getString(resId)));
    }

    @Override
    public int compareTo(DownloadTask other) {
        // The arguments are reversed so a higher priority sorts first: priority 5 compares below
        // priority 1.
        return Integer.compare(other.priority, priority);
    }

    @Override
    public void run() {
        boolean success = false;
        // This loop works on a copy because urls is public and mutable, so changes made during the
        // run do not affect it.
        for (String url : new ArrayList<>(urls)) {
            if (isCancelled()) {
                break;
            }
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            try {
                success = fetch(url);
            } catch (Throwable e) {
                timber.log.Timber.e(e);
            }
            if (success) {
                break;
            }
        }
        CompletionListener listener = completionListener.get();
        // A cancelled task reports nothing, not even a failure.
        if (listener != null && !isCancelled()) {
            listener.onFinished(success, file);
        }
    }

    /** Writes the reply to a temporary file beside the target and moves it in place when whole. */
    private boolean fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length. In that case progress gives downloaded
            // as the total too, and the length check below is skipped.
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File temp = new File(file.getPath() + ".part");
            long downloaded = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        temp.delete();
                        return false;
                    }
                    out.write(buffer, 0, n);
                    downloaded += n;
                    ProgressListener listener = progressListener.get();
                    if (listener != null) {
                        listener.onProgress(downloaded, total > 0 ? total : downloaded);
                    }
                }
            }
            if (total > 0 && downloaded != total) {
                temp.delete();
                return false;
            }
            // The old file is deleted first because renameTo may not overwrite an existing target.
            file.delete();
            return temp.renameTo(file);
        } finally {
            connection.disconnect();
        }
    }
}
