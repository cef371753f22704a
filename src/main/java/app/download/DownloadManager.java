/*
 * Keeps one download task per library item and runs them on a shared four-thread pool. Books are
 * looked up by cid in a HashMap, every other item by id in a LongSparseArray, and each lookup and
 * insert happens under the lock of its own collection. enqueueDownload reuses an existing task or
 * creates one, then starts it, while the cancel methods only cancel a known task and leave it in
 * its collection, so a later enqueue with the same key reuses it.
 */
package app.download;

import android.util.Log;

import app.document.DocumentDownloader;
import app.document.LibraryDocumentItem;
import app.library2.IssueDownloadController;
import app.library2.LibraryItem;
import app.mylibrary.book.BookDownloader;
import app.mylibrary.book.MyLibraryBook;

import com.evsanor.pressreader.android.core.TaskExecutor;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {

  public final HashMap<String, BookDownloader> tasksByCid = new HashMap<>();
  public final androidx.collection.LongSparseArray<IssueDownloadController> tasksById = new androidx.collection.LongSparseArray<>();
  public final TaskExecutor executor;

  public DownloadManager() {
    // Core and maximum size are both 4, so at most four downloads run at once; waiting work sits
    // in a PriorityBlockingQueue ordered by natural ordering, and threads come from
    // DownloadThreadFactory at minimum priority.
    executor = new TaskExecutor("DownloadManager", new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<>(), new DownloadThreadFactory()));
  }


  public void enqueueDownload(LibraryItem libraryItem) {
    IssueDownloadController task;
    if (libraryItem instanceof MyLibraryBook) {
      synchronized (tasksByCid) {
        task = tasksByCid.get(libraryItem.getCid());
        if (task != null) {
          Log.v("DownloadManager", "Update item");
          // The result is not used: a book task always takes the new item.
          task.item.pendingItems.isEmpty();
          task.item = libraryItem;
        } else {
          Log.v("DownloadManager", "Create Task for book downloader");
          task = new BookDownloader(libraryItem, executor);
          tasksByCid.put(libraryItem.getCid(), (BookDownloader) task);
        }
      }
    } else {
      synchronized (tasksById) {
        task = tasksById.get(libraryItem.getId());
        if (task != null) {
          // An issue or document task adopts the new item only when it has no pending items left;
          // while work is pending it keeps the item it started with.
          if (task.item.pendingItems.isEmpty()) {
            task.item = libraryItem;
          }
        } else {
          // LibraryDocumentItem gets a DocumentDownloader; any other non-book item gets a plain
          // IssueDownloadController.
          task = (libraryItem instanceof LibraryDocumentItem) ? new DocumentDownloader((LibraryDocumentItem) libraryItem, executor) : new IssueDownloadController(libraryItem, executor);
          tasksById.put(libraryItem.getId(), task);
        }
      }
    }
    // Runs for new and reused tasks alike, after the lock is released, so the collection lock is
    // not held while start runs.
    task.start();
  }


  /**
   * An id with no task does nothing.
   */
  public void cancelById(long id) {
    synchronized (tasksById) {
      IssueDownloadController task = tasksById.get(id);
      if (task != null) {
        task.cancelAll();
      }
    }
  }


  public void cancelBookDownload(String bookId) {
    synchronized (tasksByCid) {
      BookDownloader task = tasksByCid.get(bookId);
      if (task != null) {
        task.cancelAll();
      }
    }
  }

}
