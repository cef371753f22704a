/*
 * Rx error consumer that turns a Throwable's message into text for the user, with kind choosing
 * the target and the display. Kind 0 shows an alert dialog on an Activity. Any other kind
 * dismisses progress on a comments thread view and shows a long toast.
 */
package app.articles2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class ErrorMessageHandler implements io.reactivex.functions.Consumer {

  public final int kind;
  public final Object target;

  public ErrorMessageHandler(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object t) {
    switch (kind) {
      case 0:
        {
          Throwable throwable = (Throwable) t;
          final Activity activity = (Activity) this.target;
          String message = throwable.getMessage();
          // Both null and empty messages fall back to the generic network error before the limit
          // codes are checked.
          if (TextUtils.isEmpty(message)) {
            message = AppComponent2.getInstance().appContext.getResources().getString(R.string.error_network_error);
          }

          // The per-issue and overall bookmark limit codes map to their own localized strings; any
          // other message is shown as received.
          if (message.equals("BookmarkLimitPerIssueExceeded")) {
            message = AppComponent2.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
          } else if (message.equals("BookmarkLimitExceeded")) {
            message = AppComponent2.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_exceeded);
          }

          AppComponent2.getInstance().getNotificationHelper().showAlert(activity, activity.getString(R.string.error_dialog_title), message).show();
        }
        return;
      default:
        {
          final BaseCommentsThreadView threadView = (BaseCommentsThreadView) this.target;
          Throwable throwable = (Throwable) t;
          threadView.dismissProgress();
          // A null message is replaced with the generic network error.
          String error = throwable.getMessage();
          String message = error;
          if (error == null) {
            message = AppComponent2.getInstance().appContext.getResources().getString(R.string.error_network_error);
          } else if (error.equals("BookmarkLimitPerIssueExceeded")) {
            message = AppComponent2.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
          }
          Toast.makeText(AppComponent2.getInstance().appContext.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
  }
}
