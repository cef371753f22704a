/*
 * Inflates the page-view toolbar layout into itself, looks up its optional controls and turns most
 * taps into ContentTypes events posted on the shared EventBus, while the home and back buttons act
 * on the hosting activity directly. setItem is the entry point for content: it stores the library
 * item, shows a masthead image when a matching file exists, builds the issue date text and then
 * calls updateTitle, which reads that item and date to write the page position line. The other
 * methods switch icons and visibility of the top bar, bottom bar, page slider and page-mode
 * button.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;

import java.io.File;
import java.util.Locale;

import app.rx2.EventBus;
import app.library2.LibraryItem;
import androidx.core.content.ContextCompat;
import app.navigation.AppNavigator;
import display.DisplayUtils;
import app.events.ContentTypes;
import app.article5.Page;

public class PageViewToolbar extends RelativeLayout {
    public final ImageView pageModeButton;
    public final ImageView mastheadView;
    public final TextView titleView;
    public final TextView positionView;
    /**
     * Issue date text built by setItem; updateTitle puts it before the page hint, or shows it
     * alone when the item has no pages.
     */
    public String dateText;
    public final View topBar;
    public View bottomBar;
    public final PageSliderCompact pageSlider;
    public final SearchView searchView;
    /**
     * Null until setItem runs; updateTitle dereferences it without a check, so updateTitle must
     * not be called before setItem.
     */
    public LibraryItem item;

    public static final int DEFAULT_FLAG = 0;

    public final ImageView listenButton;
    public final ImageView switchToSfButton;
    public final View switchBlankSpace;
    public final ImageView shareButton;
    public final ImageView bookmarkButton;
    public final ImageView pageViewButton;
    public final ImageView textViewButton;
    public final ImageView collectionButton;

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating into this view makes the findViewById calls below search the inflated
        // children; a lookup returns null when the layout variant lacks that id, which is why most
        // controls are null-checked.
        LayoutInflater.from(context).inflate(R.layout.page_view_toolbar, this);

        topBar = findViewById(R.id.pageViewToolbarTop);
        searchView = (SearchView) findViewById(R.id.searchView);
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
        }
        titleView = (TextView) findViewById(com.comscore.R.id.title);
        mastheadView = (ImageView) findViewById(R.id.title_masthead);
        positionView = (TextView) findViewById(R.id.title_current_position);
        pageSlider = (PageSliderCompact) findViewById(R.id.pageSliderCompact);
        pageModeButton = (ImageView) findViewById(R.id.icPageMode);
        // Unlike most other controls this listener is set without a null check, so the layout must
        // contain icPageMode.
        pageModeButton.setOnClickListener(v -> postAction(ContentTypes.ContentType.PageMode, v));

        View icMoreTop = (ImageView) findViewById(R.id.icMore);
        if (icMoreTop != null) {
            icMoreTop.setOnClickListener(v -> postAction(ContentTypes.ContentType.More, v));
        }

        // Large screens get a home button that finishes the activity and a page slider toggle;
        // other screens get a back button routed through onBackPressed instead.
        if (DisplayUtils.isLargeScreen()) {
            ImageView homeButton = findViewById(R.id.icHome);
            if (homeButton != null) {
                homeButton.setOnClickListener(v -> AppNavigator.findActivity(getContext()).finish());
            }
            if (findViewById(R.id.icPageSlider) != null) {
                findViewById(R.id.icPageSlider).setOnClickListener(v -> postAction(ContentTypes.ContentType.PageSlider, v));
            }
        } else {
            View btnBack = (ImageView) findViewById(R.id.back);
            if (btnBack != null) {
                btnBack.setOnClickListener(v -> AppNavigator.findActivity(getContext()).onBackPressed());
            }
        }

        bottomBar = findViewById(com.comscore.R.id.bottom);
        View tocTap = findViewById(R.id.tools_toc);
        if (tocTap != null) {
            tocTap.setOnClickListener(new app.listeners.ToolbarClickListener(this, 1));
        }
        listenButton = (ImageView) findViewById(R.id.iv_tools_listen);
        if (listenButton != null) {
            listenButton.setOnClickListener(v -> postAction(ContentTypes.ContentType.Radio, v));
        }
        switchToSfButton = (ImageView) findViewById(R.id.tools_switch_to_sf);
        if (switchToSfButton != null) {
            switchToSfButton.setOnClickListener(v -> postAction(ContentTypes.ContentType.TextView, v));
        }
        switchBlankSpace = findViewById(R.id.tools_switch_to_sf_blank_space);

        View icMore = (ImageView) findViewById(R.id.tools_more);
        if (icMore != null) {
            icMore.setOnClickListener(v -> postAction(ContentTypes.ContentType.More, v));
        }

        shareButton = (ImageView) findViewById(R.id.tools_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(v -> postAction(ContentTypes.ContentType.Share, v));
        }

        bookmarkButton = (ImageView) findViewById(R.id.tools_bookmark);
        pageViewButton = findViewById(R.id.page_view_button);
        textViewButton = findViewById(R.id.text_view_button);
        collectionButton = findViewById(R.id.tools_collection);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(v -> postAction(ContentTypes.ContentType.Bookmarks, v));
        }

        // Starts in the single-page state, so the button shows the double-page icon.
        setDoublePage(false);
    }

    /**
     * Turns the home button into a back arrow, replacing the finish listener set in the
     * constructor with one that calls onBackPressed and updating its accessibility text; does
     * nothing when the layout has no icHome.
     */
    public final void setupHomeButton() {
        ImageView home = (ImageView) findViewById(R.id.icHome);
        if (home == null)
            return;
        home.setImageDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp));
        home.setOnClickListener(v -> AppNavigator.findActivity(getContext()).onBackPressed());
        home.setContentDescription(getContext()
                .getString(R.string.back_desc));
    }


    /**
     * The action type and the tapped view travel together in one ContentTypes event, so
     * subscribers receive the source view along with the action.
     */
    public final void postAction(ContentTypes.ContentType action, View view) {
        EventBus.instance.post(new ContentTypes(action, view));
    }

    /**
     * Writes the position line from the page at item.priority and the item's section count; with
     * no article index or an empty page list only the date text is shown and the slider is left
     * untouched.
     */
    public final void updateTitle(boolean showSpread) {
        if (positionView == null)
            return;
        positionView.setVisibility(VISIBLE);

        String hint = null;
        if (item.articleIndex != null && item.articleIndex
                .getPages(false) != null
                && item.articleIndex.getPages(false)
                .size() > 0) {
            // item.priority is used as a 1-based page index, so priority 1 reads the first page; a
            // value of 0 or above the list size throws.
            Page page = item.articleIndex.getPages(false)
                    .get(item.priority - 1);

            // The two-number spread form is used only when showSpread is set and the page has
            // neither a next nor a previous linked page; otherwise the single form is used, e.g.
            // page.number 4 with 20 sections formats title_page with (4, 20).
            if (showSpread && !page.hasNext() && !page.hasPrevious()) {
                // Page order inside the spread follows the item's orientation
                if (item.isOfflineEnabled()) {
                    // Example with page.number 4: offline-enabled items show "5, 4", others show
                    // "4, 5".
                    hint = String.format(getContext().getString(R.string.title_page_spread),
                            page.number + 1,
                            page.number, item.getSectionCount());
                } else {
                    hint = String.format(getContext().getString(R.string.title_page_spread),
                            page.number,
                            page.number + 1, item.getSectionCount());
                }
            }
            else {
                hint = String.format(getContext().getString(R.string.title_page),
                        page.number,
                        item.getSectionCount());
            }

            String position = hint;
            // When a date is known it is joined to the hint with a middle dot, e.g. date D and
            // hint H give "D · H".
            if (!TextUtils.isEmpty(dateText))
                position = String.format("%1$s · %2$s", dateText, hint);
            positionView.setText(position);
            if (pageSlider != null) {
                pageSlider.showSlider();
            }
        } else {
            positionView.setText(dateText);
        }


    }

    /**
     * The bottom bar and the page slider are toggled independently, and either may be missing from
     * the layout.
     */
    public void setBottomVisibility(boolean isVisible, boolean isToolsVisible) {
        if (bottomBar != null)
            bottomBar.setVisibility(isVisible ? VISIBLE : GONE);
        if (pageSlider != null)
            pageSlider.setVisibility(isToolsVisible ? VISIBLE : GONE);
    }

    public void setBottomVisibility(boolean isVisible) {
        setBottomVisibility(isVisible, isVisible);
    }

    /**
     * The icon shows the other mode: in double-page mode it shows the single-page icon and vice
     * versa.
     */
    public void setDoublePage(boolean isDoublePage) {
        if (pageModeButton != null)
            pageModeButton.setImageResource(isDoublePage ? R.drawable.i_singlepage : R.drawable.i_doublepage);
    }

    public void setDoublePageVisibility(boolean visible) {
        if (pageModeButton != null)
            pageModeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Stores the item, then refreshes masthead, date text and position line in that order, because
     * updateTitle needs both item and dateText.
     */
    public void setItem(LibraryItem item) {
        this.item = item;
        if (DisplayUtils.isLargeScreen()) {
            // On large screens offline-enabled items right-align the home button and other items
            // the top-right container; the rule is added to the existing layout params in place.
            View homeButton = findViewById(item.isOfflineEnabled() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (homeButton != null) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams)homeButton.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
            }
        }

        // Tablets use the white masthead and phones the colour one; if the chosen file is missing,
        // the masthead view and title keep their current state.
        boolean tablet = DisplayUtils.isTablet();
        if (this.item.getWhiteMastheadFile().exists() && tablet) {
            setMastHead(this.item.getWhiteMastheadFile());
        } else if (this.item.getColorMastheadFile().exists() && !tablet) {
            setMastHead(this.item.getColorMastheadFile());
        }

        dateText = this.item.getIssueDateString(getResources().getString(R.string.date_format_1),
                Locale.getDefault());

        // Passing false means setItem never produces the spread form.
        updateTitle(false);
    }

    /**
     * Decodes the file on the calling thread; a null result from BitmapFactory is turned into an
     * exception so that undecodable files and thrown errors both land in the catch, which logs and
     * falls back to the text title.
     */
    public void setMastHead(File masthead) {
        if (mastheadView == null)
            return;

        try {
            android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(masthead.getAbsolutePath());
            if (bitmap == null)
                throw new IllegalStateException("Cannot decode " + masthead.getAbsolutePath());
            mastheadView.setImageBitmap(bitmap);
            mastheadView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        }
        catch (Throwable ex) {
            logging.Logger.log(ex);

            mastheadView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        }
    }


    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }


    public SearchView getSearchView() {
        return searchView;
    }

    /** Hides the page slider toggle when the page view has no navigation panel to open. */
    public void collapseNavigation() {
        View toggle = findViewById(R.id.icPageSlider);
        if (toggle != null) {
            toggle.setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE, unlike the GONE used for the bottom bar, keeps the top bar's space in the layout.
     */
    public void setTopVisibility(boolean b) {
        topBar.setVisibility(b ? VISIBLE : INVISIBLE);
    }
}
