/*
 * Talks to DownloadService over Messengers: start and cancel send messages carrying the id,
 * binding the service on demand, and a main-thread handler receives the service's replies.
 * DownloadServiceConnection sets serviceMessenger when the bind completes and clears it on
 * disconnect, so both sending methods read it each time. Progress replies are forwarded to the
 * views held in the listener's reply cache.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.library.actions.IssueHolder;
import app.library.actions.NewspaperOpener2;
import app.library.actions.RefreshIfCurrentRunnable;
import app.library2.LibraryItem;
import app.library3.LibraryGroupContract;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Timer;
import java.util.TimerTask;

public final class DownloadServiceClient implements DownloadController {

  public final Context context;
  /**
   * Records whether bindService reported success; it gates bindDownloadService so repeated start
   * calls while waiting do not bind again.
   */
  public volatile boolean bound;
  public Messenger serviceMessenger;
  public DownloadListener listener;

  /**
   * Handed to the service on connect as replyTo; its handler runs on the main looper, so incoming
   * replies are processed on the UI thread.
   */
  public final Messenger replyMessenger = new Messenger(new ServiceHandler(Looper.getMainLooper()));
  public final DownloadServiceConnection connection = new DownloadServiceConnection(this);

  public DownloadServiceClient(Context context) {
    this.context = context;
  }

  @Override
  public void start(long id) {
    Messenger messenger = serviceMessenger;
    if (messenger == null) {
      // Without a messenger the call binds, then retries itself one second later on the Timer's
      // thread; each retry creates a new one-shot Timer, and retries continue until the connection
      // supplies a messenger.
      bindDownloadService();
      final Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          timer.cancel();
          start(id);
        }
      }, 1000);
      return;
    }
    // The id is narrowed to int for arg1, keeping only its low 32 bits; for example 4294967297
    // becomes 1.
    int arg1 = (int) id;
    try {
      Message msg = Message.obtain(null, 3, arg1, 0);
      messenger.send(msg);
    } catch (RemoteException e) {
      timber.log.Timber.e(e);
    }
  }

  @Override
  public void cancel(long id) {
    Messenger messenger = serviceMessenger;
    // Unlike start, cancel neither binds nor retries, so a cancel made before the connection
    // exists is dropped.
    if (messenger == null) {
      return;
    }
    int arg1 = (int) id;
    try {
      Message msg = Message.obtain(null, 4, arg1, 0);
      messenger.send(msg);
    } catch (RemoteException e) {
      timber.log.Timber.e(e);
    }
  }

  public void bindDownloadService() {
    if (!bound) {
      // If bindService returns false, bound stays false and the next start tries to bind again.
      bound = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }
  }


  public final class ServiceHandler extends Handler {

    public ServiceHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 5) {
        DownloadListener currentListener = listener;
        if (currentListener != null) {
          long issueId = msg.arg1;
          // The listener must be a NewspaperOpener2.ReplyCache; any other listener type throws
          // ClassCastException here.
          NewspaperOpener2.ReplyCache progressListener = (NewspaperOpener2.ReplyCache) currentListener;
          for (int index = 0; index < progressListener.replies.size(); index++) {
            NewspaperOpener2.ReplyCache.ReplyEntry holder = progressListener.replies.valueAt(index);
            LibraryGroupContract view = holder.reference.get();
            IssueHolder myLibraryGroupItem;
            if (view != null) {
              myLibraryGroupItem = view.getMyLibraryGroupItem();
            } else {
              myLibraryGroupItem = null;
            }
            LibraryItem item;
            // Only views that currently show the reported item are refreshed
            if (myLibraryGroupItem != null && (item = myLibraryGroupItem.issue) != null && item.libraryId == issueId) {
              // The refresh is posted rather than run inline, so it happens after this message
              // finishes; arg1 widened to long matches libraryId only for ids that fit in an int.
              new android.os.Handler(android.os.Looper.getMainLooper()).post(new RefreshIfCurrentRunnable(holder, issueId));
            }
          }
        }
      } else {
        // Message codes other than 5 get the default Handler handling.
        super.handleMessage(msg);
      }
    }
  }

  public interface DownloadListener {
  }
}
