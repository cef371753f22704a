/*
 * Reacts to a loaded issue layout by setting up a NewspaperView for reading. It picks double-page
 * mode from page sizes, closes the view when the issue has no sections, restores the renderer, and
 * applies the page and article named in the launch intent. It then sets up smart flow, with page
 * viewing on or off depending on whether the article index has articles. When articles exist, it
 * may also start an authorization check and a radio-issue load, both tracked in the view's
 * disposables. Finally it wires the page sliders and schedules control auto-hide and tooltips.
 */
package app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer;

import app.article5.Article;
import app.article5.IssueLayout;
import app.di3.AppComponentImpl;
import app.di3.AppConstants;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableHide;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import threading.MainThread;
import io.reactivex.internal.functions.Functions;
import app.library2.LibraryItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.ui4.NetworkUtils;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class LayoutLoadedConsumer implements Consumer {

    public final NewspaperView view;
    /**
     * Passed on to setupSmartFlow, and also decides whether the render view is invalidated at the
     * end.
     */
    public final boolean invalidateOnLoad;

    @Override
    public final void accept(Object privateArg) {
        NewspaperView newspaperView = this.view;
        boolean invalidate = this.invalidateOnLoad;
        IssueLayout issueLayout = (IssueLayout) privateArg;
        Log.v(newspaperView.logTag, "On layout loaded : " + issueLayout.toString());
        // A view that is already closing gets nothing applied to it.
        if (newspaperView.isFinishing()) {
            return;
        }
        if (newspaperView.issue != null && newspaperView.issue.getSectionCount() > 2) {
            // Example: a 1200x800 render view gives maxSide 1200 and minSide 800; with pages 2 and
            // 3 each 700 wide and 1000 high, 800/1000*1400 = 1120 > 840, so double-page mode is
            // on.
            int maxSide = newspaperView.renderView.getHeight() > newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth();
            int minSide = newspaperView.renderView.getHeight() < newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth();
            // Spread width scaled to the view's short side, compared with 70% of its long side
            newspaperView.doublePageMode = (int) (minSide * 1.0F / newspaperView.issue.articleIndex.getPage(2).bounds.height * (newspaperView.issue.articleIndex.getPage(2).bounds.width + newspaperView.issue.articleIndex.getPage(3).bounds.width)) > maxSide * 0.7;
        }
        // A null issue or one with no sections goes to closeWithMissingFiles, and none of the
        // later steps run.
        if (newspaperView.issue == null || newspaperView.issue.getSectionCount() <= 0) {
            newspaperView.closeWithMissingFiles();
            return;
        }
        newspaperView.restoreRendererState();
        // The page mode is applied once: on the first load, before any layout was applied.
        boolean applyLayout = !newspaperView.layoutApplied;
        // Set before the later steps, so a second load of this view skips updatePageMode.
        newspaperView.layoutApplied = true;
        newspaperView.progressView.setVisibility(View.GONE);
        Bundle bundle = newspaperView.getIntent().getExtras();
        if (bundle != null) {
            // An explicit page_number wins over the article's own page; the named article is still
            // opened when both extras are present.
            boolean hasPageNumber = bundle.containsKey("page_number");
            if (hasPageNumber) {
                newspaperView.currentPage = bundle.getInt("page_number");
            }
            if (bundle.containsKey("article_id")) {
                Article article = newspaperView.issue.articleIndex.findArticle(bundle.getString("article_id"));
                if (article != null) {
                    if (!hasPageNumber) {
                        newspaperView.currentPage = article.page.number;
                    }
                    newspaperView.openArticleDelayed(article, false);
                }
            }
        }
        if (applyLayout) {
            newspaperView.updatePageMode();
        }
        // Without an article index, or with one that has no articles, page viewing is switched off
        // before smart flow is set up; otherwise smart flow is set up first and page viewing is
        // switched on afterwards.
        if (newspaperView.issue.articleIndex == null || !newspaperView.issue.articleIndex.getHasArticlesLegacy()) {
            newspaperView.actionPopup.getConfig().pageViewing = false;
            newspaperView.actionPopup.refresh();
            newspaperView.setupSmartFlow(invalidate);
        } else {
            // The check runs only while online and when the issue's service is not authorized yet;
            // it works on the io scheduler, delivers on the main thread, and its observer is added
            // to the view's disposables.
            if (NetworkUtils.isNetworkConnected() && !AuthorizationSource.isAuthorized(newspaperView.serviceManager.getOrDefaultByName(newspaperView.issue.getServiceName()))) {
                CompositeDisposable disposables = newspaperView.disposables;
                Single single = new SingleCreate<>(new AuthorizationSource(newspaperView)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new DelegatingCallback(newspaperView, 0), Functions.ON_ERROR_MISSING);
                single.subscribe(observer);
                disposables.add(observer);
            }
            if (newspaperView.issue.isRadioSupported() && newspaperView.appConfig.features.radioEnabled) {
                // On success, the loaded navigator is handed to ServiceConsumer kind 0 to mark
                // related articles; the completion itself does nothing and errors are only logged.
                newspaperView.disposables.add(new CompletableHide(new CompletableFromSingle<>(new SingleDoOnSuccess<>(((AppComponentImpl) AppConstants.Holder.instance).loaderProvider.get().loadIssueByDate(newspaperView.issue.getCid(), newspaperView.issue.getIssueDate(), newspaperView.serviceManager.getByName(newspaperView.issue.getServiceName())), new ServiceConsumer(newspaperView, 0)))).subscribe(EmptyRunnable.INSTANCE, LoggingErrorConsumer.INSTANCE));
            }
            // The repository's copy of the issue is given this same article index, so both hold
            // the loaded layout.
            LibraryItem cachedIssue = newspaperView.issueRepository.findItemById(newspaperView.issue.getIssueId());
            if (cachedIssue != null) {
                cachedIssue.articleIndex = newspaperView.issue.articleIndex;
            }
            newspaperView.setupSmartFlow(invalidate);
            newspaperView.actionPopup.getConfig().pageViewing = true;
            newspaperView.actionPopup.refresh();
        }
        // Sliders are wired only when the full slider exists; the compact slider is optional and
        // is also expanded.
        if (newspaperView.pageSlider != null) {
            if (newspaperView.pageSliderCompact != null) {
                newspaperView.pageSliderCompact.setDocument(newspaperView.issue);
                newspaperView.pageSliderCompact.setExpanded(true);
            }
            newspaperView.pageSlider.setDocument(newspaperView.issue);
            NewspaperView.NewspaperViewHost host = newspaperView.new NewspaperViewHost();
            // If a saved article id is set and still found in the index, that article is opened.
            if (!TextUtils.isEmpty(newspaperView.savedArticleId)) {
                Article savedArticle = newspaperView.issue.articleIndex.findArticle(newspaperView.savedArticleId);
                if (savedArticle != null) {
                    newspaperView.openArticle(savedArticle);
                }
            }
            newspaperView.pageSlider.newspaperHost = host;
            if (newspaperView.pageSliderCompact != null) {
                newspaperView.pageSliderCompact.newspaperHost = host;
            }
        }
        // A view that started finishing during the steps above gets no timers or tooltips.
        if (newspaperView.isFinishing()) return;
        newspaperView.tooltip.showDelayed(0L);
        // Pending hide callbacks are removed first, so only one auto-hide is queued 2 seconds out;
        // the tooltip is asked to show at once and again after 4 seconds.
        MainThread.handler().removeCallbacks(newspaperView.hideControlsRunnable);
        MainThread.handler().removeCallbacks(newspaperView.autoHideRunnable);
        MainThread.handler().postDelayed(newspaperView.autoHideRunnable, 2000L);
        newspaperView.tooltip.showDelayed(4000L);
        if (invalidate) {
            newspaperView.renderView.postInvalidate();
        }
        newspaperView.updateControls();
    }

    public LayoutLoadedConsumer(NewspaperView newspaperView, boolean bl) {
        this.view = newspaperView;
        this.invalidateOnLoad = bl;
    }
}
