/*
 * Consumer for profile social JSON: it stores the element on the presenter as socialJson and then
 * calls showSocialInfo with no article, the captured ids and callback, and a false flag.
 */
package app.article4;

import com.google.gson.JsonElement;

import app.model.IssueCollection;
import io.reactivex.functions.Consumer;

import java.util.Set;

public final class ArticleJsonConsumer implements Consumer {
    public final Set ids;
    public final IssueCollection callback;
    public final ArticlePresenter presenter;

    @Override
    public final void accept(Object obj) {
        ArticlePresenter presenter = this.presenter;
        Set ids = this.ids;
        IssueCollection callback = this.callback;
        presenter.socialJson = (JsonElement) obj;
        presenter.showSocialInfo(null, ids, callback, Boolean.FALSE);
    }

    public ArticleJsonConsumer(ArticlePresenter articlePresenter, Set set, IssueCollection issueCollection) {
        this.presenter = articlePresenter;
        this.ids = set;
        this.callback = issueCollection;
    }
}
