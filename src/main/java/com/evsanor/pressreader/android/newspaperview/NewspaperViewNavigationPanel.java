/*
 * Side navigation panel for the newspaper view: setItem inflates its layout and binds the action
 * buttons, tabs, title and calendar, so it must run before the other methods that touch those
 * views. The panel is shown or hidden by horizontal translation: 0 when visible, pushed out by
 * getMaxWidth to the left, or to the right when the issue is offline-enabled. slideTo,
 * setDragProgress, dragBy and animateToEdge share one scrollAnimator and each cancels it before
 * acting; animators drive MyAnimation, which sets the translation. loadIssueDates seeds the
 * calendar with library dates once, then subscribes to the repository's issues until the next call
 * or detach.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import actions.FontButtonClickListener;

import app.di2.AppComponent2;

import app.accounts.ui.BannerClickListener;

import com.google.android.material.button.MaterialButton;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import app.config2.AppConfig;

import consumers.IssueDatesConsumer;

import app.ui4.Resource;

import display.DisplayUtils;

import app.rx2.EventBus;

import app.events.ContentTypes;
import app.navigation.AppNavigator;
import app.events.ContentTypes.ContentType;

import handlers.FontClickListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import app.library2.LibraryItem;

import app.catalog3.LatestIssuesRepository;

public class NewspaperViewNavigationPanel extends LinearLayout {
    /**
     * Panel width on tablets; phones use the full display width instead, see getMaxWidth.
     */
    public final static int fixedWidth = NewspaperView.getNavigationPanelWidth();
    /**
     * Holds the issue-date subscription; cleared on each loadIssueDates call and on detach.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public LibraryItem issueItem;

    public View radioButton;
    public View favoriteButton;
    public View fontButton;
    public View fontIncreaseButton;
    public View fontDecreaseButton;
    public View moreButton;

    public View pageViewButton;
    public View textViewButton;
    public ImageView textViewIcon, pageViewIcon;
    public TextView textViewLabel, pageViewLabel;
    public CalendarView calendarView;
    public View[] actionViews;
    public TextView titleView;
    /**
     * Target object for scrollAnimator; its scrollX property writes the panel's translation.
     */
    public final MyAnimation scrollAnimation;
    public ObjectAnimator scrollAnimator;
    public SearchView searchView;
    /**
     * Starts true, so dragBy ignores drags until another caller clears it.
     */
    public boolean scrollLocked = true;
    /**
     * When false, animateToEdge returns without animating.
     */
    public boolean autoScrollEnabled;
    /**
     * Makes the library-date seeding in loadIssueDates happen only once per panel.
     */
    public boolean datesLoaded;
    /**
     * While false, each dragBy call ends by starting animateToEdge.
     */
    public boolean animating;
    public boolean userScrolled;
    public View bottomView;
    public View textViewSelected;
    public View pageViewSelected;
    public int whiteColor;
    public int accentColor;

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        whiteColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.white);
        accentColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorOnSecondary);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        scrollAnimation = new MyAnimation();
    }

    /**
     * Ignores loading states; any other resource replaces the calendar data, using its issues when
     * there are any and otherwise the library dates for the same cid. Needs setItem to have run,
     * since it reads calendarView and issueItem.
     */
    public static void onIssueDatesLoaded(NewspaperViewNavigationPanel panel, Resource<List<Issue>> r) {
        if (!(r instanceof Resource.LoadingResource)) {
            List<IssueDateInfo> dates = new ArrayList<>();
            List<Issue> issues = r.getData();
            if (issues != null && issues.size() != 0) {
                for (Issue i : issues) {
                    dates.add(new IssueDateInfo(i));
                }
            } else {
                dates.addAll(panel.getIssueCatalogDates());
            }
            panel.calendarView.setData(panel.issueItem.getIssueDate(), dates, "", false);
            panel.calendarView.refreshCalendar();
        }
    }

    /**
     * Content types not listed here change no button; the buttons exist only after setItem.
     */
    public void setActionVisibility(ContentType action, boolean isVisible) {
        if (ContentType.Radio.equals(action))
            radioButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else if (ContentType.Font.equals(action))
            fontButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else if (ContentType.FontIncrease.equals(action))
            fontIncreaseButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else if (ContentType.FontDecrease.equals(action))
            fontDecreaseButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else if (ContentType.More.equals(action))
            moreButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else if (ContentType.PageView.equals(action))
            pageViewButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else if (ContentType.TextView.equals(action))
            textViewButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else if (ContentType.Favorites.equals(action))
            favoriteButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /** The more menu is usable only while no routed screen covers the page view. */
    public void setMenuEnabled(boolean enabled) {
        // moreButton is null until setItem inflates the layout.
        if (moreButton != null) {
            moreButton.setEnabled(enabled);
        }
    }

    /**
     * An image favourite button swaps its icon and a MaterialButton swaps its label and colour;
     * any other view type is left as it is.
     */
    public void setIsFavorite(boolean toggledLikeState) {
        if (favoriteButton instanceof ImageView) {
            ((ImageView) favoriteButton).setImageResource(toggledLikeState ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        } else if (favoriteButton instanceof MaterialButton) {
            MaterialButton followButton = (MaterialButton) favoriteButton;
            if (toggledLikeState) {
                followButton.setText(getResources().getString(R.string.following));
                followButton.setTextColor(getResources().getColor(R.color.colorOnSecondary));
            } else {
                followButton.setText(getResources().getString(R.string.follow));
                followButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    public void setItem(final LibraryItem issue) {
        this.issueItem = issue;
        // Inflates the panel layout into this view; every later findViewById and listener binding
        // depends on it.
        LayoutInflater.from(getContext()).inflate(R.layout.newspaper_view_navigation_panel, this);

        bottomView = findViewById(R.id.bottomView);
        final View statusBarDummy = findViewById(R.id.statusDummy);
        statusBarDummy.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getContext());
        // The status-bar spacer takes the status bar height and shows only on tablets whose window
        // has the translucent-status flag.
        statusBarDummy.setVisibility(DisplayUtils.isTablet() && (AppNavigator.findActivity(getContext()).getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.topTablet).setVisibility(DisplayUtils.isTablet() ? View.VISIBLE : View.GONE);

        if (DisplayUtils.isTablet()) {
            // Offline-enabled issues use the right-hand back button, matching the panel's
            // slide-out to the right.
            ImageView back = findViewById(issueItem.isOfflineEnabled() ? R.id.backRight : R.id.back);
            back.setOnClickListener(new NavigationClickListener(this, 0));
        }

        if (DisplayUtils.isTablet()) {
            searchView = findViewById(R.id.search);
            searchView.inflateView();
        }

        calendarView = findViewById(R.id.calendarView);

        if (DisplayUtils.isTablet()) {
            titleView = findViewById(R.id.txtTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView = findViewById(R.id.txtTitlePhone);
            View titlePhoneView = findViewById(R.id.titlePhone);
            titlePhoneView.setVisibility(View.VISIBLE);
            titlePhoneView.setOnClickListener(new app.bookmarks.ActionClickListener(0));
        }
        //region Actions
        radioButton = findViewById(R.id.radio);
        radioButton.setOnClickListener(new DispatchClickListener(this, 0));

        favoriteButton = findViewById(R.id.favorite);

        fontButton = findViewById(R.id.font);

        fontButton.setOnClickListener(new FontButtonClickListener(this));
        fontIncreaseButton = findViewById(R.id.font_increase);
        fontIncreaseButton.setOnClickListener(new ActionClickListener(this, 0));
        fontDecreaseButton = findViewById(R.id.font_decrease);
        fontDecreaseButton.setOnClickListener(new FontClickListener(this));
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new ControlClickListener(this, 0));
        // Grouped so they can all be hidden together below; the favourite button and the view-mode
        // tabs are not in the group.
        actionViews = new View[]{
                radioButton,
                fontButton,
                fontDecreaseButton,
                fontIncreaseButton,
                moreButton
        };

        pageViewButton = findViewById(R.id.page_view_button);
        textViewButton = findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(getContext().getString(R.string.text_view_desc));
        pageViewSelected = findViewById(R.id.page_view_selected);
        textViewSelected = findViewById(R.id.text_view_selected);
        pageViewIcon = findViewById(R.id.icPageView);
        textViewIcon = findViewById(R.id.icTextView);
        pageViewLabel = findViewById(R.id.txtPageView);
        textViewLabel = findViewById(R.id.txtTextView);
        final View flExitPR = findViewById(R.id.exit_pr);
        flExitPR.setVisibility(GONE);
        // The exit control stays hidden here; its text comes from the SDK-mode options in the app
        // config.
        flExitPR.setOnClickListener(PostEventClickListener.INSTANCE);
        TextView tv = flExitPR.findViewById(R.id.exit_pr_text);
        tv.setText(getAppConfiguration().sdkModeOptions.exitButtonText);
        // Every grouped action starts hidden; setActionVisibility shows them one by one.
        for (View actionView : actionViews) {
            actionView.setVisibility(GONE);
        }

        // Starts with the page-view tab marked as selected.
        updateTabColors(true);
        //endregion
        pageViewButton.setOnClickListener(new ViewModeClickListener(this, 0));
        // Selecting text view re-colours the tabs before posting the TextView event.
        textViewButton.setOnClickListener(v -> {
            updateTabColors(false);
            postActionEvent(ContentType.TextView);
        });
        favoriteButton.setOnClickListener(v -> postActionEvent(ContentType.Favorites));
        setIsFavorite(false);

        bottomView.getLayoutParams().height = DisplayUtils.getNavigationBarHeight(getContext());

        // Places the panel at its hidden position at once, without animation.
        slideTo(false, 0);
    }

    private AppConfig getAppConfiguration() {
        return AppComponent2.getInstance().getAppConfig();
    }

    public void hide() {
        slideTo(false, 200);
    }

    /**
     * Cancels any running slide, then targets 0 to show, +getMaxWidth to hide an offline-enabled
     * issue or -getMaxWidth otherwise; e.g. hiding on a phone 1080 px wide goes to -1080. A
     * duration of 0 or less jumps straight there, and nothing moves if the panel is already at the
     * target.
     */
    public void slideTo(final boolean visible, int duration) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        int maxWidth = getMaxWidth();
        float target = visible ? 0 : issueItem.isOfflineEnabled() ? (+maxWidth) : -maxWidth;
        if (getTranslationX() != target) {
            if (duration > 0) {
                scrollAnimator = ObjectAnimator.ofFloat(scrollAnimation, "scrollX", getTranslationX(), target);
                scrollAnimator
                        .setDuration(duration)
                        .setInterpolator(new DecelerateInterpolator());
                scrollAnimator.start();
            } else {
                setTranslationX(target);
            }
        }

        // Hiding also drops focus from the search field, which is only set on tablets.
        if (!visible && this.searchView != null) {
            this.searchView.clearFocus();
        }
    }

    /**
     * Tablets use the fixed panel width; phones slide the full display width.
     */
    public int getMaxWidth() {
        return DisplayUtils.isTablet()
                ? fixedWidth
                : DisplayUtils.getDisplaySize(getContext()).x;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    public final void loadIssueDates(LatestIssuesRepository repository) {
        if (issueItem == null)
            return;

        // The first call fills the calendar from library dates so it is not empty while the
        // repository loads.
        if (!datesLoaded) {
            datesLoaded = true;

            List<IssueDateInfo> dates = getIssueCatalogDates();
            calendarView.setData(
                    issueItem.getIssueDate(),
                    dates,
                    "",
                    false);
            calendarView.refreshCalendar();
        }

        // Drops the earlier subscription so only one issue stream feeds the panel.
        disposables.clear();
        Service service = AppComponent2.getInstance().getServiceManager().getByName(issueItem.getServiceName());

        Pair<Service, String> pair = new Pair<>(service, issueItem.getCid());
        io.reactivex.Observable observable = repository.getIssuesSubject(pair);
        // Starts the load for this service and cid; its callback does nothing, so results arrive
        // only through the subject subscribed below.
        repository.loadIssues(pair, r -> kotlin.Unit.INSTANCE, true);
        // Subscribed on the IO scheduler and delivered on the main thread; errors go to
        // LoggingErrorConsumer.
        disposables.add(
                observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new IssueDatesConsumer(this), LoggingErrorConsumer.INSTANCE, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        );
    }

    @NonNull
    private List<IssueDateInfo> getIssueCatalogDates() {
        List<IssueDateInfo> dates = new ArrayList<>();
        List<LibraryItem> items = AppComponent2.getInstance().getLibrary().getItemsByCid(this.issueItem.getCid());
        for (LibraryItem item : items) {
            dates.add(new IssueDateInfo(item.getIssueDate()));
        }
        return dates;
    }

    /**
     * Maps progress 0 to hidden and 1 to fully shown. With a width of 1000 and progress 0.25, off
     * is -750; dragBy then lands at -750, or at +750 for offline-enabled issues because there the
     * offset is subtracted. Progress outside 0 to 1 is clamped, and the view is made visible even
     * while scrollLocked keeps dragBy from moving it.
     */
    public final void setDragProgress(float progress) {
        progress = Math.max(0, Math.min(1, progress));
        setVisibility(VISIBLE);

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        int displayWidth = getMaxWidth();
        float off = displayWidth * progress - displayWidth;
        if (issueItem.isOfflineEnabled())
            dragBy(getTranslationX() + off);
        else
            dragBy(off - getTranslationX());
    }

    /**
     * Moves the panel within its range: the offset is added and clamped to -maxWidth..0 normally,
     * or subtracted and clamped to 0..maxWidth for offline-enabled issues, so a positive offset
     * moves toward the shown position in both cases. Returns right after cancelling the animator
     * while scrollLocked.
     */
    public final void dragBy(float offset) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        if (scrollLocked)
            return;

        int maxWidth = getMaxWidth();
        if (issueItem.isOfflineEnabled())
            setTranslationX(Math.min(maxWidth, Math.max(0, getTranslationX() - offset)));
        else
            setTranslationX(Math.max(-maxWidth, Math.min(0, getTranslationX() + offset)));

        // Unless a caller has set animating, every drag schedules the snap in animateToEdge.
        if (!animating)
            animateToEdge();
    }

    public final void animateToEdge() {
        int maxWidth = getMaxWidth();
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        if (!autoScrollEnabled) {
            return;
        }

        // Stops at the hidden edge for offline-enabled issues and at the shown position otherwise;
        // from any other position the panel animates out to its hidden edge.
        if (issueItem.isOfflineEnabled() && getTranslationX() == maxWidth) {
            return;
        } else if (!issueItem.isOfflineEnabled() && getTranslationX() == 0) {
            return;
        }

        scrollAnimator = ObjectAnimator.ofFloat(
                scrollAnimation,
                "scrollX",
                getTranslationX(),
                issueItem.isOfflineEnabled() ? maxWidth : (-maxWidth));
        scrollAnimator
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator());

        // Waits 200 ms, then slides to the hidden edge over 200 ms; a dragBy in the meantime
        // cancels it.
        scrollAnimator.setStartDelay(200);
        scrollAnimator.start();
    }

    /**
     * Wraps the type in ContentTypes and posts it on the shared EventBus instance.
     */
    public final void postActionEvent(ContentType type) {
        EventBus.instance.post(new ContentTypes(type));
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    public View getMoreView() {
        return moreButton;
    }

    /**
     * true highlights the page-view tab in white and shows its indicator, false does the same for
     * the text-view tab; the other tab takes the accent colour.
     */
    public final void updateTabColors(boolean isZoomedIn) {
        if (isZoomedIn){
            pageViewIcon.setColorFilter(whiteColor);
            textViewIcon.setColorFilter(accentColor);
            pageViewLabel.setTextColor(whiteColor);
            textViewLabel.setTextColor(accentColor);
        }
        else{
            pageViewIcon.setColorFilter(accentColor);
            textViewIcon.setColorFilter(whiteColor);
            pageViewLabel.setTextColor(accentColor);
            textViewLabel.setTextColor(whiteColor);
        }

        pageViewSelected.setVisibility(isZoomedIn ? View.VISIBLE : View.INVISIBLE);
        textViewSelected.setVisibility(isZoomedIn ? View.INVISIBLE : View.VISIBLE);

    }

    public SearchView getSearchView() {
        return this.searchView;
    }


    /**
     * Kept from shrinking because ObjectAnimator finds setScrollX by reflection from the "scrollX"
     * property name; it moves the panel's translation, not its scroll.
     */
    @Keep
    public class MyAnimation {
        private MyAnimation() {
        }

        public void setScrollX(float x) {
            NewspaperViewNavigationPanel.this.setTranslationX(x);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Refreshes the bottom spacer to the navigation bar height on every layout change.
        if (changed) {
            bottomView.getLayoutParams().height = DisplayUtils.getNavigationBarHeight(getContext());
        }
        // On phones a layout change with the panel away from position 0 snaps it to the hidden
        // edge.
        if (changed && !DisplayUtils.isTablet() && getTranslationX() == 0 != true) {
            slideTo(false, 0);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Ends the issue-date subscription and any slide before the view leaves the window.
        disposables.clear();
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
