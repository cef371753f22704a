/*
 * Holds three consumers selected by kind. Kind 0 takes an IssueNavigator and marks related
 * articles in the NewspaperView's layout whose ids appear on the navigator's pages. Kind 1 shows a
 * network-error dialog for a TrialPresenter. Any other kind stores a Service on an
 * AuthorizationController, hides its progress and reports authorization for registered users.
 */
package app.listeners;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.article5.Article;
import app.article5.IssueLayout;
import app.auth.AuthorizationController;
import app.banners.DialogDismissClickListener;
import app.banners.DismissDisposeListener;
import app.banners.TrialPresenter;
import io.reactivex.functions.Consumer;
import app.issue.IssueNavigator;

public final class ServiceConsumer implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                NewspaperView view = (NewspaperView) this.target;
                IssueNavigator navigator = (IssueNavigator) obj;
                IssueLayout layout = view.issue.articleIndex;
                // The set gathers four id forms of each page entry (region id, article key, long
                // id and id), so a related article is found if its id equals any of them.
                HashSet ids = new HashSet<>();
                // Bounds are inclusive through last index plus one: a last section index of 1
                // visits sections 0 and 1; null entries are skipped.
                for (int section = 0; section < navigator.getLastSectionIndex() + 1; section++) {
                    for (int page = 0; page < navigator.getLastPageIndex(section) + 1; page++) {
                        app.issue.Article entry = navigator.getPage(section, page);
                        if (entry != null) {
                            ids.add(entry.getRegionId());
                            ids.add(entry.getArticleKey());
                            ids.add(entry.getArticleIdLong());
                            ids.add(entry.getArticleId());
                        }
                    }
                }
                // Mark related articles that appear on any navigator page
                for (Article article : layout.getArticleList()) {
                    // Each related list is fetched with both flags true; when one of its articles
                    // is on a navigator page, that article becomes primary and every article in
                    // the list is made visible.
                    ArrayList<Article> related = (ArrayList) article.getRelatedArticles(true, true);
                    for (Article relatedArticle : related) {
                        if (ids.contains(relatedArticle.id)) {
                            relatedArticle.isPrimary = true;
                            Iterator<Article> iterator = related.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().visible = true;
                            }
                        }
                    }
                }
                return;
            case 1:
                TrialPresenter presenter = (TrialPresenter) this.target;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(presenter.createDialogContext());
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(R.string.error_network_error);
                // Cancel and dismissal both go back to the presenter through its own listeners.
                builder.setNegativeButton(R.string.btn_cancel, new DialogDismissClickListener(presenter));
                builder.setOnDismissListener(new DismissDisposeListener(presenter));
                builder.show();
                return;
            default:
                AuthorizationController controller = (AuthorizationController) this.target;
                Service service = (Service) obj;
                // The service is stored and progress hidden for every service; only a registered
                // user also triggers notifyAuthorized(true).
                controller.setCurrentService(service);
                controller.hideProgress();
                if (!service.isRegisteredUser()) return;
                controller.notifyAuthorized(true, service);
                return;
        }
    }

    public ServiceConsumer(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
