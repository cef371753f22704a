/*
 * Wraps a Single or Completable so that a non-cancelable, indeterminate progress dialog shows
 * while it runs. The Completable path turns itself into a Single and reuses the Single path.
 */
package progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.evsanor.gazette.android.R;

import app.ui4.SafeProgressDialog;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/**
 * Shows an indeterminate progress dialog while the Single it is composed into runs, and dismisses
 * it when the Single succeeds, fails or is disposed. Compose it after observeOn(mainThread).
 */
public final class ImageSource<T> implements SingleTransformer<T, T>, CompletableTransformer {
    public final Context context;
    public final int messageId;

    public ImageSource(Context context) {
        this(context, R.string.dlg_processing);
    }

    public ImageSource(Context context, int messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // Deferring builds a new dialog for each subscription, so subscribing again never reuses a
        // dialog that was already dismissed.
        return Single.defer(() -> {
            ProgressDialog dialog = new SafeProgressDialog(context);
            dialog.setMessage(context.getText(messageId));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            return upstream.doOnSubscribe(d -> dialog.show()).doFinally(dialog::dismiss);
        });
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // The raw cast selects the Single overload. toSingleDefault gives the Completable a value
        // so it can pass through, and fromSingle drops that value again.
        return Completable.fromSingle(((SingleTransformer) this).apply(upstream.toSingleDefault(Boolean.TRUE)));
    }
}
