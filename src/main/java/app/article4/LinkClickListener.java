/*
 * Click handler that opens the captured related link's URL through the article view's navigator,
 * using the view's context.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.article5.RelatedLink;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class LinkClickListener implements View.OnClickListener {
    public final RelatedLink link;
    public final ArticleDetailsView view;

    public LinkClickListener(ArticleDetailsView articleDetailsView, RelatedLink relatedLink) {
        this.view = articleDetailsView;
        this.link = relatedLink;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleView = this.view;
        RelatedLink link = this.link;
        // Reading this static field initializes the ArticleDetailsView class before the
        // navigation.
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        String url = link.url;
        articleView.navigator.openUrl(articleView.getContext(), url);
    }
}
