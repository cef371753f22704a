/*
 * OrderHelper listener for issue lookups: on success it asks the view's issue handler to open the
 * issue in the view's context, and on failure it shows the issue list in the host fragment with a
 * false flag.
 */
package app.article4;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.ui4.OrderHelper;

public final class IssuesResponseListener implements OrderHelper.OrderListener {
    public final ArticleDetailsView view;

    public IssuesResponseListener(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }

    @Override
    public final void onSuccess(GetIssuesResponse getIssuesResponse) {
        ArticleDetailsView.getIssueHandler(view).openIssue(view.getContext(), getIssuesResponse);
    }

    @Override
    public final void onFailure(GetIssuesResponse getIssuesResponse) {
        ArticleDetailsView.getIssueHandler(view).showIssues(ArticleDetailsView.getHostFragment(view), getIssuesResponse, false);
    }
}
