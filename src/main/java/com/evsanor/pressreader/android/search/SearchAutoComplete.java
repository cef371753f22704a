/*
 * Auto-complete field that replaces the widget's immediate filtering with a delayed search that
 * can be cancelled. Every filter request from the base class goes through performFiltering to
 * scheduleFilter. scheduleFilter cancels any running search, shows the loading indicator and posts
 * filterRunnable one second later. filterAsync then either subscribes to a SearchFilter query on
 * an IO thread, with results observed on the main thread, or falls back to the base filtering.
 * Results and errors are applied only while the query text still matches the owning SearchView's
 * query, and onFilterComplete hides the indicator. setSearchView must be called before focus, key
 * or window-focus events arrive, since those handlers use searchView without a null check.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.account.PostRunnable;
import app.pageslider.ui.PageSliderDeferredTask;
import app.pageslider.ui.SwitchRunnable;
import app.radio.LifecycleRunnable;
import app.search.SearchFilter;
import app.search.ValueHolder;

import io.reactivex.internal.disposables.DisposableHelper;

import com.evsanor.pressreader.android.newspaperview.ActionConsumer;

import io.reactivex.internal.observers.LambdaObserver;

public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * Owning search bar, assigned by setSearchView. It is read without null checks by the focus,
     * key and window-focus handlers and by the result handlers.
     */
    public SearchView searchView;
    public View loadingIndicator;
    /**
     * Handle of the SearchFilter subscription in flight, or null when none is running.
     * filterAsync, cancelPendingFilter and onDetachedFromWindow dispose it and then clear it.
     */
    public LambdaObserver filterDisposable;
    public Handler handler;
    /**
     * Posted by scheduleFilter and removed by cancelPendingFilter. It is final so that
     * removeCallbacks always matches the instance that was posted.
     */
    public final Runnable filterRunnable;

    /**
     * Ends a filter pass with the adapter's current row count (0 without an adapter). The call
     * goes through onFilterComplete, so the loading indicator is hidden as well.
     */
    public static void completeFilter(SearchAutoComplete searchAutoComplete) {
        searchAutoComplete.onFilterComplete(searchAutoComplete.getAdapterItemsCount());
    }

    /**
     * Drops stale or empty results. For example, if "a" was searched and the user has since typed
     * "ab", the result for "a" no longer equals getQuery() and is ignored.
     */
    public static void deliverResult(SearchAutoComplete searchAutoComplete, CharSequence queryText, ValueHolder searchResult) {
        if ((searchResult != null) && searchAutoComplete.searchView.getQuery().equals(queryText.toString())) {
            ((SearchFilter) searchAutoComplete.getFilter())
                    .select(searchResult);
        }
    }

    /**
     * Runs the search for the current text. The text is read before any cancellation, so the query
     * matches what was on screen when the delayed task fired.
     */
    public static void filterAsync(SearchAutoComplete searchAutoComplete) {
        final CharSequence queryText = searchAutoComplete.getText();
        // Any previous subscription is disposed first, so at most one SearchFilter query is ever
        // held in filterDisposable.
        if (searchAutoComplete.filterDisposable != null) {
            DisposableHelper.dispose(searchAutoComplete.filterDisposable);
        }
        searchAutoComplete.filterDisposable = null;
        View view = searchAutoComplete.loadingIndicator;
        if (view != null) {
            // The indicator is hidden before deciding whether a new search starts.
            view.setVisibility(GONE);
        }
        // An unfocused field stops here, with the indicator hidden and no search started.
        if (searchAutoComplete.isFocused()) {
            if (searchAutoComplete.getFilter() instanceof SearchFilter) {
                if (searchAutoComplete.loadingIndicator != null) {
                    searchAutoComplete.loadingIndicator.setVisibility(VISIBLE);
                }
                // SearchFilter queries run off the main thread and are observed back on it;
                // the returned handle is kept so a newer query or detach can cancel it.
                searchAutoComplete.filterDisposable = ((LambdaObserver) ((SearchFilter) searchAutoComplete.getFilter()).search(queryText.toString())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ActionConsumer(searchAutoComplete, queryText, 1), th -> {
                    // Errors are logged. If the query is still current, the indicator is hidden,
                    // the filter's selection is cleared with null and the drop-down is completed
                    // with whatever rows the adapter holds.
                    timber.log.Timber.e((Throwable) th);
                    if (searchAutoComplete.searchView.getQuery().equals(queryText
                            .toString())) {
                        if (searchAutoComplete.loadingIndicator != null) {
                            searchAutoComplete.loadingIndicator.setVisibility(GONE);
                        }
                        ((SearchFilter) searchAutoComplete.getFilter())
                                .select(null);
                        searchAutoComplete.onFilterComplete(searchAutoComplete.getAdapterItemsCount());
                    }
                }, new PostRunnable(searchAutoComplete, 1), io.reactivex.internal.functions.Functions.emptyConsumer()));
                return;
            }
            // Other filters use the base class's filtering directly. Calling this class's
            // performFiltering instead would only reschedule the delayed task and never filter.
            if (searchAutoComplete.getFilter() != null) {
                searchAutoComplete.superPerformFiltering(queryText, 0);
            }
        }
    }

    /**
     * Returns 0 when no adapter is set, so callers can pass the count straight to
     * onFilterComplete.
     */
    private int getAdapterItemsCount() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    /**
     * Shows the base drop-down only when an adapter exists. Any exception it throws is logged and
     * not propagated. It uses the super helper because this class's showDropDown only posts a
     * task.
     */
    public static void showDropDownSafely(SearchAutoComplete searchAutoComplete) {
        if (searchAutoComplete.getAdapter() != null) {
            try {
                searchAutoComplete.superShowDropDown();
            } catch (Throwable th) {
                timber.log.Timber.e(th);
            }
        }
    }

    /**
     * The single-argument constructor uses a PageSliderDeferredTask as the delayed filter task.
     * The Handler is bound to the looper of the constructing thread, which postDelayed later uses.
     */
    public SearchAutoComplete(Context context) {
        super(context);
        this.filterRunnable = new PageSliderDeferredTask(this, 1);
        this.handler = new Handler();
    }

    /**
     * The attribute-based constructors use a SwitchRunnable as the delayed filter task.
     */
    public SearchAutoComplete(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.filterRunnable = new SwitchRunnable(this, 2);
        this.handler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.filterRunnable = new SwitchRunnable(this, 2);
        this.handler = new Handler();
    }

    /**
     * Stops both a running subscription and a pending delayed task. scheduleFilter passes false
     * because it shows the indicator again straight away, while focus loss passes true.
     */
    public final void cancelPendingFilter(boolean hideIndicator) {
        LambdaObserver disposable = this.filterDisposable;
        if (disposable != null) {
            DisposableHelper.dispose(disposable);
        }
        this.filterDisposable = null;
        if (hideIndicator) {
            View view = this.loadingIndicator;
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
        this.handler.removeCallbacks(this.filterRunnable);
    }

    /**
     * Debounces filtering. Each call removes the previous post, so typing "abc" quickly leads to
     * one run, 1000 ms after the last keystroke.
     */
    public final void scheduleFilter() {
        cancelPendingFilter(false);
        // The indicator appears as soon as input arrives, covering the one-second wait as well as
        // the search itself.
        if ((this.loadingIndicator != null) && isFocused()) {
            this.loadingIndicator.setVisibility(VISIBLE);
        }
        if (isFocused()) {
            this.handler.postDelayed(this.filterRunnable, 1000L);
        }
    }

    @Override
    public final void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Throwable th) {
            timber.log.Timber.e(th);
        }
    }

    /**
     * Filtering is allowed for any text length, including empty text, in line with the threshold
     * of 0 that SearchView sets.
     */
    @Override
    public final boolean enoughToFilter() {
        return true;
    }

    /**
     * Disposing the subscription here keeps results from reaching the view after it leaves the
     * window.
     */
    @Override
    public final void onDetachedFromWindow() {
        LambdaObserver disposable = this.filterDisposable;
        if (disposable != null) {
            DisposableHelper.dispose(disposable);
        }
        this.filterDisposable = null;
        super.onDetachedFromWindow();
    }

    /**
     * Every completion path, whether success, error or base filtering, ends here, which is what
     * hides the indicator.
     */
    @Override
    public final void onFilterComplete(int count) {
        View view = this.loadingIndicator;
        if (view != null) {
            view.setVisibility(GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            cancelPendingFilter(true);
        }
        SearchView searchView = this.searchView;
        boolean isFocused = searchView.searchEdit.isFocused();
        if (isFocused) {
            searchView.toggleDropDown(true);
        }
        searchView.updateTextColors();
        View view = searchView.loadingIndicator;
        if (view != null) {
            view.setVisibility(isFocused ? VISIBLE : GONE);
        }
        searchView.updateIconVisibility();
        // If focus leaves an empty field, the bar collapses when iconifiedByDefault is set.
        // Otherwise a non-empty savedQuery is put back into the field without submitting it.
        if ((!isFocused) && (searchView.getQuery().length() == 0)) {
            if (searchView.iconifiedByDefault) {
                searchView.setIconified(true);
            } else if (!TextUtils.isEmpty(searchView.savedQuery)) {
                searchView.setQuery(searchView.savedQuery, false);
            }
        }
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        boolean onKeyPreIme = super.onKeyPreIme(keyCode, keyEvent);
        // BACK is intercepted before the keyboard consumes it. An expanded empty
        // search collapses, otherwise only focus and keyboard are dropped.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isFocused()) {
            SearchView searchView = this.searchView;
            if (searchView.iconifiedByDefault && !searchView.iconified && TextUtils.isEmpty(searchView.getQuery())) {
                searchView.closeSearch(false);
            } else {
                searchView.clearFocusAndHideKeyboard();
            }
        }
        // The base class's result is returned unchanged, so the BACK handling above does not
        // consume the event.
        return onKeyPreIme;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Reopens the soft keyboard when the window regains focus while search is focused and this
        // view is visible.
        if (hasWindowFocus && this.searchView.hasFocus() && getVisibility() == VISIBLE) {
            ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(this, 0);
        }
    }

    /**
     * Left empty so that choosing a suggestion does not run the base completion. Item clicks are
     * handled by the listener that SearchView installs.
     */
    @Override
    public final void performCompletion() {
    }

    /**
     * Every base-class filter request is turned into the delayed, cancellable search.
     */
    @Override
    public final void performFiltering(CharSequence charSequence, int keyCode) {
        scheduleFilter();
    }

    /**
     * Left empty so that a chosen suggestion never overwrites the typed text.
     */
    @Override
    public final void replaceText(CharSequence charSequence) {
    }

    /**
     * Does nothing without an adapter. Otherwise a LifecycleRunnable is posted to the view's
     * message queue instead of showing the drop-down directly.
     */
    @Override
    public final void showDropDown() {
        if (getAdapter() == null) {
            return;
        }
        post(new LifecycleRunnable(this, 1));
    }

    public void setLoadingIndicator(View view) {
        this.loadingIndicator = view;
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    // Lets the static callbacks reach the base class implementations.
    private void superPerformFiltering(CharSequence charSequence, int keyCode) {
        super.performFiltering(charSequence, keyCode);
    }

    private void superShowDropDown() {
        super.showDropDown();
    }
}
