/*
 * Click listener with two actions chosen by kind. Kind 0 posts the More action to the page toolbar
 * together with its more button. Any other kind opens the article entry in the details view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.events.ContentTypes;

import java.util.Objects;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final ViewGroup container;

    public ToolbarClickListener(ViewGroup container, int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int mode = PageViewToolbar.TOOLBAR_MODE;
                Objects.requireNonNull((PageViewToolbar) this.container);
                ((PageViewToolbar) this.container).postAction(ContentTypes.ContentType.More, ((PageViewToolbar) this.container).findViewById(R.id.tools_more));
                return;
            default:
                ArticleDetailsView.openArticleEntry((ArticleDetailsView) this.container);
                return;
        }
    }
}
