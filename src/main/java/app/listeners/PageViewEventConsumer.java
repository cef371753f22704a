/*
 * Handles toolbar and navigation actions for a NewspaperView and, for any other kind, errors from
 * loading a comments thread. For kind 0 the event's action is tested against each ContentType in
 * turn, and the first match does its work and returns; an unmatched action does nothing. A
 * throwable from any action is logged and reported with the action and issue details. The finally
 * block refreshes controls and navigation scroll whether the action matched, returned early or
 * failed. Any other kind logs the error and dismisses the thread view's progress.
 */
package app.listeners;

import android.view.View;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.article5.Article;
import display.DisplayUtils;
import app.events.ContentTypes;
import io.reactivex.functions.Consumer;
import app.library2.LibraryItem;
import logging.Logger;
import app.pages.PageLoader;
import app.dropdown.DropdownPopup;
import app.reading.widgets.TextScaler;
import androidx.appcompat.view.ContextThemeWrapper;

public final class PageViewEventConsumer implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object privateArg) {
        switch (this.kind) {
            case 0:
                NewspaperView view = (NewspaperView) this.target;
                ContentTypes event = (ContentTypes) privateArg;
                ContentTypes.ContentType contentType = event.action;
                try {
                    if (ContentTypes.ContentType.Title.equals(contentType)) {
                        view.setControlsVisible(true);
                        // Controls are shown in every case, but the drawer stays closed while
                        // fragments are on the router stack.
                        if (view.routerFragment.hasFragments()) return;
                        // Uses gravity 5 in right-to-left layouts and 3 otherwise.
                        view.drawerLayout.openDrawer(view.isRightToLeft ? 5 : 3);
                        return;
                    }
                    if (ContentTypes.ContentType.PageSlider.equals(contentType)) {
                        View anchor = event.anchorView;
                        // The popup takes a themed context from the anchor so it uses the base
                        // day/night style; the chosen item goes to IssueSelectedListener.
                        DropdownPopup popup = new DropdownPopup(new ContextThemeWrapper(anchor.getContext(), R.style.Theme_Pressreader_Base_DayNight), new IssueSelectedListener(view));
                        // Only tablets get the custom drop-down animation, and pages are loaded
                        // into the popup after it is shown.
                        if (DisplayUtils.isTablet() == true) {
                            popup.setAnimationStyle(R.style.DropdownPopupAnimation);
                        }
                        popup.showAsDropDown(anchor);
                        popup.load(new PageLoader(view.issue));
                        return;
                    }
                    if (ContentTypes.ContentType.SetCurrentPage.equals(contentType)) {
                        // Moves the render view to the page of the article the router currently
                        // shows; nothing happens without a current article.
                        Article article = view.routerFragment.getViewModel().getCurrentArticle();
                        if (article == null) return;
                        view.renderView.setCurrentPage(article.page);
                        return;
                    }
                    if (ContentTypes.ContentType.PageMode.equals(contentType)) {
                        // Toggles the mode: single switches to double and double to single. The
                        // per-issue setting is stored first, and on phones the force-double flag
                        // is set to match.
                        if (view.isSinglePageMode()) {
                            if (view.isSinglePageMode()) {
                                LibraryItem issue = view.issue;
                                // With no issue loaded, no settings are stored, but the page mode
                                // is still switched.
                                if (issue != null) {
                                    view.settings.setSinglePageMode(issue.getCid(), false);
                                    if (DisplayUtils.isTablet() == false) {
                                        view.settings.setForceDoublePageMode(view.issue.getCid(), true);
                                    }
                                }
                                view.showDoublePage();
                                return;
                            }
                            return;
                        } else {
                            if (view.isSinglePageMode()) return;
                            LibraryItem issue = view.issue;
                            if (issue != null) {
                                view.settings.setSinglePageMode(issue.getCid(), true);
                                if (DisplayUtils.isTablet() == false) {
                                    view.settings.setForceDoublePageMode(view.issue.getCid(), false);
                                }
                            }
                            view.showSinglePage();
                            return;
                        }
                    }
                    if (ContentTypes.ContentType.PageView.equals(contentType)) {
                        RouterFragment routerFragment = view.routerFragment;
                        // Any open fragments are popped to return to the page view; on phones the
                        // navigation is closed afterwards, while tablets keep it open.
                        if (routerFragment != null && routerFragment.hasFragments()) {
                            view.routerFragment.popAllFragments();
                        }
                        if (DisplayUtils.isTablet() == true) return;
                        view.closeNavigation();
                        return;
                    }
                    if (ContentTypes.ContentType.TextView.equals(contentType)) {
                        // On phones the navigation is closed after the text view opens; tablets
                        // keep it open.
                        view.openArticle(null);
                        if (DisplayUtils.isTablet() == true) return;
                        view.closeNavigation();
                        return;
                    }
                    if (ContentTypes.ContentType.Radio.equals(contentType)) {
                        view.openShare();
                        return;
                    }
                    if (ContentTypes.ContentType.Favorites.equals(contentType)) {
                        view.toggleFavorite();
                        return;
                    }
                    if (ContentTypes.ContentType.FontIncrease.equals(contentType)) {
                        RouterFragment routerFragment = view.routerFragment;
                        // The text scale changes only while fragments are on the router stack;
                        // otherwise the action is ignored.
                        if (routerFragment != null && routerFragment.hasFragments()) {
                            TextScaler.INSTANCE.increaseScale();
                            return;
                        }
                        return;
                    }
                    if (ContentTypes.ContentType.FontDecrease.equals(contentType)) {
                        RouterFragment routerFragment = view.routerFragment;
                        if (routerFragment != null && routerFragment.hasFragments()) {
                            TextScaler.INSTANCE.decreaseScale();
                            return;
                        }
                        return;
                    }
                    if (ContentTypes.ContentType.More.equals(contentType)) {
                        // The three flags differ per action: More passes all true, Share only the
                        // second, and Bookmarks only the third.
                        view.showActionDialog(event.anchorView, true, true, true);
                        return;
                    }
                    if (ContentTypes.ContentType.Share.equals(contentType)) {
                        view.showActionDialog(event.anchorView, false, true, false);
                        return;
                    }
                    // Any other action leaves the view unchanged apart from the refresh in
                    // finally.
                    if (!ContentTypes.ContentType.Bookmarks.equals(contentType)) return;
                    view.showActionDialog(event.anchorView, false, false, true);
                    return;
                }
                catch (Throwable throwable) {
                    // The error is logged, then reported as a new Throwable whose message holds
                    // the action, the original message, and the issue title and date.
                    Logger.error(throwable);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("NewspaperView.onPageViewEvent failed with action ");
                    stringBuilder.append(event.action.toString());
                    stringBuilder.append(" ");
                    stringBuilder.append(throwable.getMessage());
                    stringBuilder.append(" newspaper=");
                    // The issue details are added only when an issue is loaded, so a null issue
                    // does not throw again from inside the handler.
                    LibraryItem loadedIssue = view.issue;
                    if (loadedIssue != null) {
                        stringBuilder.append(loadedIssue.getTitle());
                        stringBuilder.append(" ");
                        stringBuilder.append(loadedIssue.getIssueDate());
                    }
                    view.errorReporter.report(new Throwable(stringBuilder.toString()));
                }
                finally {
                    // These calls run outside the catch, so a throw from them is not caught here.
                    view.updateControls();
                    view.updateNavigationScroll();
                }
                return;
            default:
                BaseCommentsThreadView threadView = (BaseCommentsThreadView) this.target;
                Throwable error = (Throwable) privateArg;
                Logger.error(error);
                // Progress is dismissed so the thread view does not stay in its loading state
                // after a failed load.
                threadView.dismissProgress();
                return;
        }
    }

    public PageViewEventConsumer(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
