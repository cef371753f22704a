/*
 * Rx error consumer for two kinds of frame-layout view, chosen by kind. Kind 0 ends loading on an
 * ArticleDetailsView and refreshes its buttons, then shows a long toast with the error message
 * unless the error is an IssueBuyingRequiredException. Any other kind works on a comments thread
 * view and toasts the localized message.
 */
package app.article4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class ErrorToastConsumer implements io.reactivex.functions.Consumer {

  public final int kind;
  public final FrameLayout target;

  @Override
  public final void accept(Object obj) {
    switch (this.kind) {
      case 0:
        ArticleDetailsView articleView = (ArticleDetailsView) this.target;
        Throwable throwable = (Throwable) obj;
        // isLoading is cleared before updateButtonVisibility, so the buttons are recomputed for
        // the non-loading state.
        articleView.isLoading = false;
        articleView.updateButtonVisibility();
        // An IssueBuyingRequiredException gets no toast; the only changes are the loading flag and
        // the buttons.
        if (!(throwable instanceof IssueBuyingRequiredException)) {
          Toast.makeText(articleView.getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
          return;
        }
        return;
      default:
        BaseCommentsThreadView threadView = (BaseCommentsThreadView) this.target;
        Throwable error = (Throwable) obj;
        // The progress message is hidden before the toast appears.
        threadView.progressMessageView.setVisibility(View.GONE);
        Toast.makeText(threadView.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        return;
    }
  }

  /**
   * frameLayout must be an ArticleDetailsView for kind 0 and a BaseCommentsThreadView otherwise,
   * or accept throws ClassCastException.
   */
  public ErrorToastConsumer(FrameLayout frameLayout, int i) {
    this.kind = i;
    this.target = frameLayout;
  }
}
