/*
 * One RxJava Consumer class with four behaviours picked by kind, each casting target and value to
 * its own types. Kind 0 logs an error under the reader screen's tag. Kind 1 posts the issue's page
 * numbers on the event bus. Kind 2 stores social JSON on a popup and loads collections with empty
 * metadata. Any other kind hides a comment thread's progress message and shows the error text in a
 * long toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import aq.IssuePagesEvent;
import app.rx2.EventBus;
import app.article4.SmartPopupWindow;
import io.reactivex.functions.Consumer;

public final class ErrorHandlingCallback implements Consumer {
    public final int kind;
    @NonNull
    public final Object target;

    public ErrorHandlingCallback(@NonNull Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object e) {
        switch (kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) target;
                Throwable exception = (Throwable) e;
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                // Timber applies a tag only to the next log call, so it is set right before
                // logging.
                logger.tag(newspaperView.logTag);
                logger.e(exception);
                break;
            case 1:
                String issue = (String) target;
                int[] pages = (int[]) e;
                EventBus.instance.post(new IssuePagesEvent(issue, pages));
                break;
            case 2:
                SmartPopupWindow popup = (SmartPopupWindow) target;
                popup.socialJson = (JsonElement) e;
                JsonArray emptyMetadata = new JsonArray();
                popup.loadCollections(emptyMetadata, popup.socialJson);
                break;
            default:
                CommentsThreadView thread = (CommentsThreadView) target;
                Throwable error = (Throwable) e;
                thread.progressMessageView.setVisibility(View.GONE);
                Toast.makeText(thread.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
