/*
 * Composite search bar that inflates pr_search_view, styles it from theme attributes and wires up
 * a SearchAutoComplete field, back button, magnifier, close button and search icon. The
 * constructor reads the attributes and inflates unless inflation is deferred; inflateView must run
 * exactly once before most methods, because they use searchEdit and the other child views
 * directly. Text changes go through the watcher to updateTextColors, updateIconVisibility and the
 * listeners. Submission goes through submitQuery to the QueryListener. The iconified flag switches
 * between the collapsed search icon and the edit frame, and focus loss or BACK collapses an empty
 * field.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.collections.ui.CloseClickListener;
import app.di2.AppComponent2;
import display.DisplayUtils;
import app.listeners.StyleableAttrs;
import app.navigation.AppNavigator;
import app.reader.ReflectivePopupWindow;
import app.search.EditorActionListener;
import app.search.SearchAdapter;
import app.search.SearchHistoryWriter;
import app.search.SearchIconClickListener;
import app.search.SearchItemClickListener;
import app.search.SearchTextClearer;
import app.search.SuggestionAdapter;
import app.webview.WebViewDialog;

import com.evsanor.gazette.android.R;

import ixvodor.ViewClickListener;

import java.lang.reflect.Field;

public class SearchView extends RelativeLayout {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * When true, closeSearch(true) empties a non-empty field. It calls setQuery("", true), and
     * because the text is empty this does not submit.
     */
    public boolean resetTextOnBack;

    /**
     * All three backgrounds start from one shared theme drawable, and each can be overridden by
     * its own attribute. updateTextColors chooses between them.
     */
    public Drawable idleBackground, focusedBackground, unfocusedBackground;
    public int textColor, focusedTextColor, hintColor, accentColor, focusedHintColor;
    public SearchAutoComplete searchEdit;
    public View loadingIndicator;
    public ImageView searchIcon;
    public View editFrame;
    /**
     * Created in inflateView and used by SearchViewQueryListener to save submitted queries.
     */
    public SearchHistoryWriter searchController;
    /**
     * Receives submissions and non-empty text changes. inflateView installs a
     * SearchViewQueryListener.
     */
    public QueryListener queryListener;
    public boolean hasLeadingIcon, smallSearchIcon, iconified, materialBackIcon, alwaysShowBack, showBackButton, clearOnEmpty;
    public View searchBackParent;
    public ImageView searchMagIcon, searchClose;
    public SearchClosedListener searchClosedListener;
    public boolean iconifiedByDefault;
    /**
     * Put back into the field when focus leaves an empty, non-collapsing bar. It is empty by
     * default, so nothing is restored until it is set.
     */
    public String savedQuery;
    /**
     * The clearing task posted when the text becomes empty. The next text change removes it, so
     * only the task for the latest empty state can run.
     */
    public Runnable pendingPost;
    public boolean hideIconWhenEmpty;
    /**
     * Dismissed and cleared when the view is detached.
     */
    public WebViewDialog searchDialog;


    /**
     * Defaults are set before the attributes are read. In the layout editor nothing is read or
     * inflated, so the child-view fields stay null.
     */
    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.iconifiedByDefault = true;
        this.clearOnEmpty = true;
        this.savedQuery = "";
        this.hideIconWhenEmpty = false;
        if (!isInEditMode()) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, StyleableAttrs.toolbarAttrs, 0, 0);
            boolean deferInflate;
            try {
                Drawable drawable = obtainStyledAttributes.hasValue(5) ? obtainStyledAttributes.getDrawable(5) : null;
                this.unfocusedBackground = drawable;
                this.focusedBackground = drawable;
                this.idleBackground = drawable;
                if (obtainStyledAttributes.hasValue(16)) {
                    this.textColor = obtainStyledAttributes.getColor(16, 0);
                } else {
                    // When the attribute is missing, the text colour is white and the focused text
                    // colour is black.
                    this.textColor = Color.WHITE;
                }
                if (obtainStyledAttributes.hasValue(15)) {
                    this.focusedTextColor = obtainStyledAttributes.getColor(15, 0);
                } else {
                    this.focusedTextColor = Color.BLACK;
                }
                if (obtainStyledAttributes.hasValue(4)) {
                    this.idleBackground = obtainStyledAttributes.getDrawable(4);
                }
                if (obtainStyledAttributes.hasValue(3)) {
                    this.focusedBackground = obtainStyledAttributes.getDrawable(3);
                }
                if (obtainStyledAttributes.hasValue(6)) {
                    this.unfocusedBackground = obtainStyledAttributes.getDrawable(6);
                }
                this.hintColor = obtainStyledAttributes.getColor(11, getResources().getColor(R.color.search_hint_color));
                this.focusedHintColor = obtainStyledAttributes.getColor(10, getResources().getColor(R.color.search_hint_color_focused));
                if (obtainStyledAttributes.hasValue(12)) {
                    this.accentColor = obtainStyledAttributes.getColor(12, 0);
                } else {
                    // Without its own attribute, the accent colour falls back to the hint colour.
                    this.accentColor = this.hintColor;
                }
                this.hasLeadingIcon = obtainStyledAttributes.getBoolean(8, false);
                if (obtainStyledAttributes.hasValue(7)) {
                    setBackgroundDrawable(obtainStyledAttributes.getDrawable(7));
                }
                this.smallSearchIcon = obtainStyledAttributes.getBoolean(13, false);
                // When this flag is true the constructor does not inflate, and the owner must call
                // inflateView before using the view.
                deferInflate = obtainStyledAttributes.getBoolean(14, false);
                this.materialBackIcon = obtainStyledAttributes.getBoolean(2, false);
                this.alwaysShowBack = obtainStyledAttributes.getBoolean(1, false);
                this.showBackButton = obtainStyledAttributes.getBoolean(0, false);
                this.hideIconWhenEmpty = obtainStyledAttributes.getBoolean(9, false);
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                obtainStyledAttributes.recycle();
            }
            if (!deferInflate) {
                inflateView();
            }
        }
    }

    /**
     * Moves focus to editFrame instead of clearing it, and hides the keyboard in either case.
     * Returns whether the field was focused beforehand.
     */
    public final boolean clearFocusAndHideKeyboard() {
        boolean isFocused = this.searchEdit.isFocused();
        if (isFocused) {
            this.editFrame.requestFocus();
        }
        ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        return isFocused;
    }

    /**
     * With false (as sent from the field's BACK handling), listeners get onSearchDismissed. With
     * true, the text may be reset and onSearchClosed is sent instead.
     */
    public final void closeSearch(boolean dismissIfEmpty) {
        clearFocusAndHideKeyboard();
        // clearOnEmpty defaults to true, so a bar that is iconified by default normally collapses
        // even when it still holds text.
        if (this.iconifiedByDefault && (this.clearOnEmpty || TextUtils.isEmpty(getQuery()))) {
            setIconified(true);
        }
        if (dismissIfEmpty && this.resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
            setQuery("", true);
        }
        SearchClosedListener searchClosedListener = this.searchClosedListener;
        if (searchClosedListener != null && dismissIfEmpty) {
            searchClosedListener.onSearchClosed();
        } else if (searchClosedListener != null) {
            searchClosedListener.onSearchDismissed();
        }
        updateIconVisibility();
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // An empty search collapses once per BACK release.
        if (this.iconifiedByDefault && getQuery().length() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            setIconified(true);
        }
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    public Activity getActivity() {
        return AppNavigator.findActivity(getContext());
    }

    /**
     * Requires that inflateView has run, since searchEdit is read directly.
     */
    public String getQuery() {
        return this.searchEdit.getText().toString();
    }

    public SearchHistoryWriter getSearchController() {
        return this.searchController;
    }

    public SearchAdapter getSuggestionAdapter() {
        return (SearchAdapter) this.searchEdit.getAdapter();
    }

    public TextView getTextView() {
        return this.searchEdit;
    }

    /**
     * Builds the child views and listeners. A second call reaches the throw at the end.
     */
    public final void inflateView() {
        if (this.searchEdit == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.pr_search_view, this);
            SearchAutoComplete autoCompleteView = (SearchAutoComplete) findViewById(R.id.searchEdit);
            this.searchEdit = autoCompleteView;
            // Reach the private popup window behind the drop-down list.
            try {
                // If any reflection step fails, the error is logged and inflation continues
                // without the popup workaround.
                Field declaredField = AutoCompleteTextView.class.getDeclaredField("mPopup");
                declaredField.setAccessible(true);
                ListPopupWindow listPopupWindow = (ListPopupWindow) declaredField.get(this.searchEdit);
                Field declaredField2 = ListPopupWindow.class.getDeclaredField("mPopup");
                declaredField2.setAccessible(true);
                ReflectivePopupWindow.installScrollWorkaround((PopupWindow) declaredField2.get(listPopupWindow));
            } catch (Throwable th) {
                timber.log.Timber.e(th);
            }
            // On phones the drop-down is moved up by 2 dp, so at density 3.0 the offset is -6 px.
            // Tablets use 0.
            this.searchEdit.setDropDownVerticalOffset(DisplayUtils.isTablet() ? 0 : -((int) (DisplayUtils.density * 2.0f)));
            this.searchEdit.setDropDownBackgroundResource(android.R.color.white);
            this.searchEdit.setSearchView(this);
            this.searchEdit.setLoadingIndicator(findViewById(R.id.loading_indicator));
            // A threshold of 0, together with the field's enoughToFilter, lets suggestions appear
            // for empty text.
            this.searchEdit.setThreshold(0);
            this.searchEdit.setOnItemClickListener(new SearchItemClickListener(this));
            // The back button is set up only on phones or when showBackButton is set. Otherwise
            // searchBackParent stays null, which updateIconVisibility checks for.
            if (!DisplayUtils.isTablet() || this.showBackButton) {
                ImageView imageView = (ImageView) findViewById(R.id.searchBack);
                imageView.setImageResource(this.materialBackIcon ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
                imageView.setColorFilter(this.hasLeadingIcon ? this.accentColor : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
                View findViewById = findViewById(R.id.searchBackParent);
                this.searchBackParent = findViewById;
                findViewById.setOnClickListener(new ViewClickListener(this, 1));
            }
            this.editFrame = findViewById(R.id.editFrame);
            this.searchIcon = (ImageView) findViewById(R.id.searchIcon);
            this.searchMagIcon = (ImageView) findViewById(R.id.searchMagIcon);
            ImageView imageView2 = (ImageView) findViewById(R.id.searchClose);
            this.searchClose = imageView2;
            imageView2.setOnClickListener(new CloseClickListener(this, 1));
            this.searchIcon.setOnClickListener(new SearchIconClickListener(this, 0));
            this.searchEdit.clearFocus();
            this.searchEdit.setTextColor(this.textColor);
            if (this.smallSearchIcon) {
                // The small magnifier is a 14 dp square with a 16 dp left margin, which is 28 px
                // and 32 px at density 2.0.
                this.searchMagIcon.getLayoutParams().width = (int) (DisplayUtils.density * 14.0f);
                this.searchMagIcon.getLayoutParams().height = this.searchMagIcon.getLayoutParams().width;
                ((ViewGroup.MarginLayoutParams) this.searchMagIcon.getLayoutParams()).leftMargin = (int) (DisplayUtils.density * 16.0f);
            }
            this.editFrame.setBackgroundDrawable(this.idleBackground);
            // Tablets start expanded and keep the layout's hint colour. Phones get the themed hint
            // colour and stay iconified by default.
            if (DisplayUtils.isTablet()) {
                setIconifiedByDefault(false);
            } else {
                this.searchEdit.setHintTextColor(this.hintColor);
            }
            // On each change, the pending clear task is dropped, then colours and icons are
            // updated, then the listeners are notified.
            this.searchEdit.addTextChangedListener(new SearchTextWatcher() {

                @Override
                public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    Runnable runnable = SearchView.this.pendingPost;
                    if (runnable != null) {
                        SearchView.this.removeCallbacks(runnable);
                        SearchView.this.pendingPost = null;
                    }
                    SearchView.this.updateTextColors();
                    SearchView.this.updateIconVisibility();
                    if (SearchView.this.searchClosedListener != null) {
                        SearchView.this.searchClosedListener.onTextChanged(charSequence.toString());
                    }
                    // Empty text posts a SearchTextClearer instead of running it now. Non-empty
                    // text only notifies queryListener.
                    if (charSequence.length() == 0) {
                        SearchView searchView = SearchView.this;
                        searchView.post(searchView.pendingPost = new SearchTextClearer(this));
                    } else if (SearchView.this.queryListener != null) {
                        charSequence.toString();
                        SearchView.this.queryListener.onQueryTextChanged();
                    }
                }

                @Override
                public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public final void afterTextChanged(Editable editable) {
                }
            });
            this.searchEdit.setOnEditorActionListener(new EditorActionListener(this));
            setSearchIcon(this.accentColor);
            this.searchMagIcon.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_ATOP);
            this.searchClose.setColorFilter(!DisplayUtils.isTablet() && !this.hasLeadingIcon ? getResources().getColor(R.color.menu_list_item_text_disabled) : this.accentColor, PorterDuff.Mode.SRC_ATOP);
            this.searchController = new SearchHistoryWriter();
            setSuggestionAdapter((SearchAdapter) null);
            setOnQueryTextListener((QueryListener) null);
            setOnQueryTextListener(new SearchViewQueryListener(this));
            setSuggestionAdapter(new SuggestionAdapter(this));
            return;
        }
        // Reached only when searchEdit was already set.
        throw new RuntimeException("SearchView is already inflated");
    }

    /**
     * The expression reduces to whether the field is focused. For example, when the bar is
     * iconified and the field is unfocused, the first part gives 0 and the result is false.
     */
    public final boolean isQueryFocused() {
        return (this.iconified && !this.searchEdit.isFocused() ? 0 : 1) != 0 && this.searchEdit.isFocused();
    }

    /**
     * Always drops focus, keyboard and drop-down. Only non-empty text reaches the listener and the
     * analytics tracker.
     */
    public final void submitQuery() {
        clearFocusAndHideKeyboard();
        toggleDropDown(false);
        if ((this.queryListener != null) && !TextUtils.isEmpty(getQuery())) {
            this.queryListener.onQueryTextSubmitted(getQuery());
            AppComponent2.getInstance().analyticsTracker.trackSearchQuery(AppNavigator.findActivity(getContext()), getQuery());
        }
    }

    /**
     * When showing, a delayed filter is scheduled only if a suggestion adapter is set.
     * scheduleFilter itself does nothing unless the field is focused.
     */
    public final void toggleDropDown(boolean show) {
        if (show) {
            this.searchEdit.showDropDown();
            if (getSuggestionAdapter() != null) {
                this.searchEdit.scheduleFilter();
                return;
            }
            return;
        }
        this.searchEdit.dismissDropDown();
    }

    /**
     * Applies only where the back button was set up. searchMagIcon is used without a null check.
     */
    public final void updateIconVisibility() {
        if (!DisplayUtils.isTablet() || this.showBackButton) {
            boolean showMagIcon = false;
            // Back is shown while focused, with text, or always if configured; the magnifier takes
            // the opposite state but stays laid out (INVISIBLE).
            boolean showBack = this.alwaysShowBack || this.searchEdit.isFocused() || this.searchEdit.getText().length() > 0;
            View view = this.searchBackParent;
            if (view != null) {
                view.setVisibility(showBack ? VISIBLE : GONE);
            }
            ImageView imageView = this.searchMagIcon;
            if (!showBack) {
                showMagIcon = true;
            }
            imageView.setVisibility(showMagIcon ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The bar is active when it is expanded and either focused or holding text. For example,
     * expanded, unfocused and holding "news" gives unfocusedBackground with focusedTextColor on
     * phones.
     */
    public final void updateTextColors() {
        boolean active = false;
        if (!this.iconified) {
            if (this.searchEdit.isFocused() || this.searchEdit.getText().length() > 0) {
                active = true;
            }
        }
        if (!DisplayUtils.isTablet()) {
            this.editFrame.setBackgroundDrawable(active ? this.searchEdit.isFocused() ? this.focusedBackground : this.unfocusedBackground : this.idleBackground);
            this.searchEdit.setTextColor(active ? this.focusedTextColor : this.textColor);
            this.searchEdit.setHintTextColor(this.searchEdit.isFocused() ? this.focusedHintColor : this.hintColor);
        }
        // The close button follows the text on all devices, including tablets.
        this.searchClose.setVisibility(this.searchEdit.getText().length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Tears down the dialog and the drop-down, and detaches the suggestion adapter, which
        // gives the old adapter its refresh call.
        WebViewDialog dialog = this.searchDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.searchDialog = null;
        }
        SearchAutoComplete autoCompleteView = this.searchEdit;
        if (autoCompleteView != null) {
            autoCompleteView.dismissDropDown();
            setSuggestionAdapter((SearchAdapter) null);
        }
        super.onDetachedFromWindow();
    }

    public void setDropDownWidth(int width) {
        this.searchEdit.setDropDownWidth(width);
    }

    public void setHint(String str) {
        this.searchEdit.setHint(str);
    }

    /**
     * Only expanding notifies the listener, through onSearchOpened. Collapsing sends no callback
     * from here.
     */
    public void setIconified(boolean iconified) {
        this.iconified = iconified;
        this.searchIcon.setVisibility(iconified ? VISIBLE : INVISIBLE);
        // The icon and the edit frame are mutually exclusive; INVISIBLE keeps their layout
        // space.
        this.editFrame.setVisibility(iconified ? INVISIBLE : VISIBLE);
        updateIconVisibility();
        if (!iconified && this.searchClosedListener != null) {
            this.searchClosedListener.onSearchOpened();
        }
    }

    public void startProgress() {
        if (this.loadingIndicator != null) {
            this.loadingIndicator.setVisibility(VISIBLE);
        }
    }

    public void stopProgress() {
        if (this.loadingIndicator != null) {
            this.loadingIndicator.setVisibility(GONE);
        }
    }

    public void setIconifiedByDefault(boolean iconifiedByDefault) {
        this.iconifiedByDefault = iconifiedByDefault;
        // Applies the new default straight away, so false expands the bar and fires
        // onSearchOpened.
        setIconified(iconifiedByDefault);
    }

    public void setListener(SearchClosedListener searchClosedListener2) {
        this.searchClosedListener = searchClosedListener2;
    }

    public void setOnQueryTextListener(QueryListener queryListener2) {
        this.queryListener = queryListener2;
    }

    /**
     * Puts the cursor at the end of the new text. TextView treats null as empty text, so null
     * neither sets a selection nor submits.
     */
    public void setQuery(CharSequence charSequence, boolean submit) {
        this.searchEdit.setText(charSequence);
        if (charSequence != null) {
            this.searchEdit.setSelection(charSequence.length());
        }
        if (submit && !TextUtils.isEmpty(charSequence)) {
            submitQuery();
        }
    }

    public void setResetTextOnBack(boolean resetTextOnBack) {
        this.resetTextOnBack = resetTextOnBack;
    }

    public void setSearchIcon(int color) {
        this.searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A replaced SearchAdapter gets refresh called first, but setting the same instance again does
     * not refresh it. The drop-down opens at once if the new adapter has rows and the field is
     * focused.
     */
    public void setSuggestionAdapter(SearchAdapter searchAdapter) {
        if ((this.searchEdit.getAdapter() instanceof SearchAdapter) && searchAdapter != this.searchEdit.getAdapter()) {
            ((SearchAdapter) this.searchEdit.getAdapter()).refresh();
        }
        this.searchEdit.setAdapter(searchAdapter);
        if (searchAdapter != null && !searchAdapter.isEmpty() && isQueryFocused()) {
            this.searchEdit.showDropDown();
        }
    }

    /** The search field's text watcher; outer is the view it belongs to. */
    public abstract class SearchTextWatcher implements TextWatcher {
        public final SearchView outer = SearchView.this;
    }

    /**
     * Every callback except onSearchClosed has an empty default. The base onSearchClosed throws,
     * so a listener used with closeSearch(true) has to override it.
     */
    public static class SearchClosedListener {
        public void onSearchClosed() {
            throw null;
        }

        public void onSearchOpened() {
        }

        public void onSearchDismissed() {
        }

        public void onTextChanged(String text) {
        }
    }

    /**
     * The base onQueryTextSubmitted throws, so an installed listener has to override it, as
     * SearchViewQueryListener does.
     */
    public static class QueryListener {
        public boolean onQueryTextSubmitted(String str) {
            throw null;
        }

        public void onQueryTextChanged() {
        }
    }
}
