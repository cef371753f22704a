/*
 * Backs a RecyclerView list of collections that the user can tick. An optional top row shows
 * either a page picker for an issue or a summary of a chosen page set. Positions come from the
 * collection list plus up to three extra rows: the optional top row, a create button, and a
 * section header whose position follows the count of type 1 and 2 collections. Selection lives in
 * two sets that setCollections seeds and each row's checkbox updates, posting a CollectionEvent on
 * the event bus. The page-set summary renders its thumbnail on an io thread through
 * ThumbnailCallable, and each such subscription is added to disposables.
 */
package app.collections.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article5.Issue;
import app.auth.ResultConsumer;
import androidx.core.content.ContextCompat;
import app.di2.AppComponent2;
import app.events.CollectionEvent;
import app.events.PagesLoadEvent;
import app.model.IssueCollection;
import app.model.IssuePage;
import app.pages.PagesHolderListener;
import app.reader.BaseViewHolder;
import app.reader.RecyclableAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import app.rx2.EventBus;
import display.DisplayUtils;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CollectionsAdapter extends RecyclableAdapter {
    /**
     * Shared static formatter for the page-set summary date; it uses Locale.US month names
     * whatever the device locale, unlike the picker label, which formats with Locale.getDefault().
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Rows in display order; setCollections iterates it, and getItemCount and bind index it
     * directly, so it must not be null.
     */
    public List<Collection> collections;
    /**
     * True only when no collection arrived enabled and a read-later collection exists, in which
     * case that collection is preselected.
     */
    public boolean defaultSelected;
    /**
     * Adds the top row at position 0 and shifts every other position by one.
     */
    public boolean hasHeader;
    /**
     * True when at least one collection has a type other than 1 or 2; this adds the section header
     * row.
     */
    public boolean hasSummary;
    public Issue publication;
    /**
     * Page set being filed; when it is null, noPageSet is set and the top row shows the summary
     * (type 4) instead of the picker (type 3).
     */
    public IssueCollection pageSet;
    /**
     * Cached so that onCreateViewHolder hands out a single picker holder for the adapter's
     * lifetime.
     */
    public PagesHolder pagesHolder;
    /**
     * Selected page numbers. The picker falls back to them when pageSet is null; the summary
     * counts them, and the thumbnail renders the lowest of them.
     */
    public Set<Integer> selectedPages;
    /**
     * Collections currently chosen, held as a raw set of Collection objects; setCollections seeds
     * it and onSelectionClick keeps it in step with the snapshot.
     */
    public HashSet selectedCollections = new HashSet();
    /**
     * Rebuilt by setCollections from the enabled collections of the current list and updated on
     * selection clicks; drives the checkbox state.
     */
    public HashSet selectedCollectionsSnapshot = new HashSet();
    /**
     * Holds the thumbnail subscriptions started in onBindViewHolder so they can be disposed
     * together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean noPageSet;
    /**
     * Count of collections of type 1 or 2. The section header sits at position summaryIndex + 1,
     * or one further when hasHeader is set.
     */
    public int summaryIndex;

    /**
     * The base adapter never shows the selected icon; the method is not final, so a subclass may
     * return true for chosen collections.
     */
    public boolean isCollectionSelectable(Collection collection) {
        return false;
    }

    /**
     * When this returns false, the create button collapses to zero height and rows hide their
     * delete and more controls.
     */
    public boolean isEditable() {
        return true;
    }

    public int getAddTitleRes() {
        return R.string.add_to_collection;
    }

    @Override
    public final long getItemId(int i) {
        return super.getItemId(i);
    }

    /**
     * setCollections runs first, so the selection sets are built before the other fields are
     * assigned; z becomes hasHeader.
     */
    public CollectionsAdapter(List<Collection> list, Issue issue, Set<Integer> set, IssueCollection issueCollection, boolean z) {
        setCollections(list);
        this.publication = issue;
        this.selectedPages = set;
        this.pageSet = issueCollection;
        this.noPageSet = issueCollection == null;
        this.hasHeader = z;
    }

    /**
     * Clears both selection sets, summaryIndex and hasSummary, then rebuilds them in one pass. For
     * example, types [2, 1, 3] with nothing enabled and the last entry read-later give
     * summaryIndex 2, hasSummary true, and that row preselected with defaultSelected true. No
     * change notification is posted here.
     */
    public final void setCollections(List<Collection> list) {
        this.collections = list;
        this.selectedCollections.clear();
        this.selectedCollectionsSnapshot.clear();
        this.summaryIndex = 0;
        this.hasSummary = false;
        Collection collection = null;
        for (Collection next : this.collections) {
            if (next.isEnabled) {
                this.selectedCollections.add(next);
                this.selectedCollectionsSnapshot.add(next);
            }
            int i = next.type;
            if (i == 2 || i == 1) {
                this.summaryIndex++;
            } else {
                this.hasSummary = true;
            }
            // When several collections are read-later, the last one in the list wins.
            if (next.isReadLater()) {
                collection = next;
            }
        }
        // The default applies only when no collection was enabled; any enabled collection
        // suppresses the read-later preselection.
        this.defaultSelected = collection != null && this.selectedCollections.size() == 0;
        if (this.defaultSelected) {
            this.selectedCollections.add(collection);
            this.selectedCollectionsSnapshot.add(collection);
        }
    }

    @Override
    public final int getItemCount() {
        // Counts the collection rows, the always-present create button, the section header when
        // hasSummary is set, and the top row when hasHeader is set. For example, 4 collections
        // with both flags give 7.
        return this.collections.size() + 1 + (this.hasSummary ? 1 : 0) + (this.hasHeader ? 1 : 0);
    }

    // 4/3: page set summary or page picker header, 2: section header, 1: create button, 0: collection row
    @Override
    public final int getItemViewType(int i) {
        // Position offset: 1 when the top row exists, else 0.
        int i2 = this.hasHeader ? 1 : 0;
        if (i == 0 && i2 != 0) {
            return this.noPageSet ? 4 : 3;
        }
        // Example: with hasHeader and summaryIndex 2, the section header lands at position 4,
        // after the create button at 1 and collection rows at 2 and 3. This check runs before the
        // create-button check.
        if (this.hasSummary && i == this.summaryIndex + 1 + i2) {
            return 2;
        }
        // Any position not matched above is a collection row.
        return i == i2 ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder view = null;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    // Type 4 gets a fresh summary holder. Every other remaining type, collection
                    // rows included, comes from createLabelHolder, which subclasses may override.
                    RecyclerView.ViewHolder createLabelHolder = i != 4 ? createLabelHolder(from, viewGroup) : new PageSetHolder(from.inflate(R.layout.new_pageset_summary, viewGroup, false));
                    view = createLabelHolder;
                } else {
                    // Only one picker holder is ever created and reused, so its PagesView keeps
                    // its loaded state and cachedKey across rebinds.
                    if (this.pagesHolder == null) {
                        this.pagesHolder = new PagesHolder(from.inflate(R.layout.collection_dialog_pages, viewGroup, false));
                    }
                    view = this.pagesHolder;
                }
            } else {
                // Section headers and the create button are bare TextViews styled in
                // onBindViewHolder.
                view = new HeaderHolder(new TextView(viewGroup.getContext()));
            }
        } else {
            view = new CreateButtonHolder(new TextView(viewGroup.getContext()));
        }
        return view;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int itemViewType = holder.getItemViewType();
        // str stays empty for the picker label when neither a publication nor a first page is
        // available.
        String str = "";
        if (itemViewType == 1) {
            CreateButtonHolder createButtonHolder = (CreateButtonHolder) holder;
            createButtonHolder.label.setTextColor(AppComponent2.getInstance().appContext.getResources().getColor(R.color.colorPrimary));
            createButtonHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            createButtonHolder.label.setText(R.string.create_new_collection);
            TextView textView = createButtonHolder.label;
            // Converts dp to px by truncating dp × density: at density 2.0 this gives 40 px
            // horizontally and 32 px vertically.
            int dp2px = (int) (20 * DisplayUtils.density);
            int dp2px2 = (int) (16 * DisplayUtils.density);
            textView.setPadding(dp2px, dp2px2, dp2px, dp2px2);
            // label is the itemView itself, so this assignment also guarantees that
            // getLayoutParams() below returns non-null.
            createButtonHolder.label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            createButtonHolder.label.setOnClickListener(CreateClickListener.INSTANCE);
            if (isEditable()) {
                // The row is hidden by zero height as well as GONE, so the slot takes no space in
                // the list.
                createButtonHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                createButtonHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                createButtonHolder.itemView.getLayoutParams().height = 0;
                createButtonHolder.itemView.setVisibility(View.GONE);
            }
        } else if (itemViewType == 2) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            int i2 = R.string.shared;
            if (i == (this.hasHeader ? 1 : 0)) {
                i2 = getAddTitleRes();
            }
            // The no-argument toUpperCase uses the default locale.
            String upperCase = AppComponent2.getInstance().appContext.getString(i2).toUpperCase();
            headerHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            headerHolder.label.setText(upperCase);
            headerHolder.label.setTextColor(ContextCompat.getColor(headerHolder.label.getContext(), R.color.colorOnSecondary));
            TextView textView2 = headerHolder.label;
            textView2.setBackgroundColor(ContextCompat.getColor(textView2.getContext(), R.color.colorSecondary));
            TextView textView3 = headerHolder.label;
            int dp2px3 = (int) (20 * DisplayUtils.density);
            int dp2px4 = (int) (8 * DisplayUtils.density);
            textView3.setPadding(dp2px3, dp2px4, dp2px3, dp2px4);
            headerHolder.label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (holder.getItemViewType() == 3) {
            PagesHolder pagesHolder2 = (PagesHolder) holder;
            Set<Integer> set = null;
            // The label prefers the publication. Otherwise it takes the name and display date from
            // the set's first page, guarding against a null pages list or a null first page.
            if (this.publication != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(this.publication.getTitle().toUpperCase());
                sb.append(", ");
                sb.append(this.publication.formatDate("dd MMM yyyy", Locale.getDefault()));
                str = sb.toString();
            } else if (!(this.pageSet == null || this.pageSet.pages == null || this.pageSet.pages.get(0) == null)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(((IssuePage) this.pageSet.pages.get(0)).publicationName.toUpperCase());
                sb2.append(", ");
                sb2.append(((IssuePage) this.pageSet.pages.get(0)).displayDate);
                str = sb2.toString();
            }
            pagesHolder2.issueView.setText(str);
            // The picker shows the set's own page numbers when a set exists, otherwise the
            // adapter's selectedPages. The same set feeds both the label and the view.
            if (this.pageSet != null) {
                set = this.pageSet.pageNumbers;
            } else {
                set = this.selectedPages;
            }
            pagesHolder2.updateSelectionLabel(set);
            pagesHolder2.pagesView.setSelectedPages(set);
            // Issue loading runs once per PagesView; later binds only refresh the label and the
            // selection.
            if (!pagesHolder2.pagesView.isLoaded) {
                if (this.publication != null) {
                    pagesHolder2.pagesView.loadIssue(this.publication.getIssueId());
                } else if (pagesHolder2.cachedKey != null) {
                    pagesHolder2.pagesView.loadIssue(pagesHolder2.cachedKey);
                    return;
                } else {
                    // Reached with a null publication and no cached key, so pageSet and its first
                    // page must be non-null here. The key joins cid and issueDateKey with fixed
                    // digit runs and the version padded to two digits; for example, version 3
                    // gives "03".
                    IssuePage issuePage = (IssuePage) this.pageSet.pages.get(0);
                    pagesHolder2.cachedKey = String.format(Locale.US, "%s%s000000%02d001001", new Object[]{issuePage.cid, issuePage.issueDateKey, Integer.valueOf(issuePage.issueVersion)});
                    pagesHolder2.pagesView.loadIssue(pagesHolder2.cachedKey);
                }
                // Posted after loading by publication id or by a newly built key.
                EventBus.instance.post(new PagesLoadEvent());
            }
        } else if (holder.getItemViewType() == 4) {
            PageSetHolder pageSetHolder = (PageSetHolder) holder;
            // The count always comes from selectedPages, even when a page set is present.
            pageSetHolder.pagesCountView.setText(AppComponent2.getInstance().appContext.getString(R.string.count_pages, new Object[]{Integer.valueOf(this.selectedPages.size())}));
            Issue issue = this.publication;
            if (issue != null) {
                pageSetHolder.titleView.setText(issue.getTitle());
                // Title and date keep their inflated content when publication is null.
                pageSetHolder.dateView.setText(DATE_FORMAT.format(issue.getIssueDate()));
            }
            // Rendering runs on an io thread, and the result is delivered on the main thread to a
            // ResultConsumer holding this holder. Errors go to RxJava's default error consumer.
            // Each bind starts a new render.
            Single single = new SingleFromCallable<>(new ThumbnailCallable(pageSetHolder)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResultConsumer(pageSetHolder, 2), Functions.ERROR_CONSUMER);
            single.subscribe(observer);
            // Recreated if null so that the observer is always tracked.
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            // ConsumerSingleObserver is itself a Disposable, so adding it lets all pending renders
            // be cancelled together.
            this.disposables.add(observer);
        } else {
            ((CollectionHolder) holder).bind(i);
        }
    }

    /**
     * Handler behind CreateClickListener; it posts CollectionEvent(1) on the bus for each tap of
     * the create button.
     */
    static void onCreateCollectionClick(View view) {
        EventBus.instance.post(new CollectionEvent(1));
    }

    /**
     * Factory for collection rows that a subclass can override. onBindViewHolder casts type-0
     * holders to CollectionHolder, so any replacement must still be one.
     */
    public RecyclerView.ViewHolder createLabelHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new CollectionHolder(layoutInflater.inflate(R.layout.labels_list_label, viewGroup, false));
    }

    @Override
    public String toString() {
        // Produces " Adapter <class name> BookmarkCollectionsAdapter Count <n>", with n taken from
        // getItemCount.
        StringBuilder sb = new StringBuilder();
        sb.append(" Adapter ");
        sb.append(getClass().getName());
        sb.append(" BookmarkCollectionsAdapter");
        String sb2 = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(sb2);
        sb3.append(" Count ");
        sb3.append(getItemCount());
        return sb3.toString();
    }

    /**
     * Binds one collection row and handles its checkbox and content clicks. It is not final, so
     * subclasses can override onBindCollection and the other methods.
     */
    public class CollectionHolder extends RecyclerView.ViewHolder {
        public TextView amountView;
        public CheckBox checkBox;
        public View contentView;
        public View deleteView;
        public View dividerView;
        public TextView labelNameView;
        public View moreView;
        public ImageView selectedIcon;

        public CollectionHolder(View view) {
            super(view);
            this.labelNameView = (TextView) view.findViewById(R.id.label_name);
            this.amountView = (TextView) view.findViewById(R.id.amount);
            this.dividerView = view.findViewById(R.id.divider);
            this.checkBox = (CheckBox) view.findViewById(R.id.selection);
            this.deleteView = view.findViewById(R.id.delete);
            this.moreView = view.findViewById(R.id.more);
            this.contentView = view.findViewById(R.id.content_view);
            this.selectedIcon = (ImageView) view.findViewById(R.id.is_selected);
        }

        /**
         * Maps the adapter position back to a list index by removing the create button, the top
         * row and, for rows past it, the section header. Example with hasHeader, hasSummary and
         * summaryIndex 2: positions 2 and 3 give indices 0 and 1, and position 5 gives 2.
         */
        public void bind(int i) {
            int i2;
            int i3 = i - 1;
            if (CollectionsAdapter.this.hasHeader) {
                i3--;
            }
            // Comparing the raw position with summaryIndex + 1 works with or without the top row.
            // The header sits at summaryIndex + 1 or summaryIndex + 2 and is never bound here, so
            // only rows after it lose one more index.
            if (!CollectionsAdapter.this.hasSummary || i <= CollectionsAdapter.this.summaryIndex + 1) {
                i2 = i3;
            } else {
                i2 = i3 - 1;
            }
            Collection collection = CollectionsAdapter.this.collections.get(i2);
            // Stores the adapter position, not the list index, on the collection.
            collection.index = i;
            this.labelNameView.setText(collection.name);
            this.amountView.setText(collection.contentCount);
            boolean z = false;
            // The checked state comes from the snapshot, so a recycled holder shows the stored
            // selection rather than its previous checkbox state.
            this.checkBox.setChecked(CollectionsAdapter.this.selectedCollectionsSnapshot.contains(collection) || (collection.isReadLater() && CollectionsAdapter.this.defaultSelected));
            // INVISIBLE rather than GONE hides the divider above a type-3 row that directly
            // follows a type-2 row while keeping its space.
            this.dividerView.setVisibility((i2 <= 0 || collection.type != 3 || CollectionsAdapter.this.collections.get(i2 - 1).type != 2) ? View.VISIBLE : View.INVISIBLE);
            // Listeners are recreated on every bind so they point at the collection now shown.
            this.checkBox.setOnClickListener(new CollectionSelectionListener(this, collection));
            // Delete and more are hidden when editing is off, for the all-collection, and for
            // type-3 rows; otherwise delete shows only for type 2.
            if (!CollectionsAdapter.this.isEditable() || collection.isAllCollection() || collection.type == 3) {
                this.deleteView.setVisibility(View.GONE);
                this.moreView.setVisibility(View.GONE);
            } else {
                this.deleteView.setVisibility(collection.type == 2 ? View.VISIBLE : View.GONE);
                this.deleteView.setOnClickListener(new CollectionClickListener(collection, 0));
                this.moreView.setOnClickListener(new CollectionClickListener(collection, 3));
            }
            this.contentView.setOnClickListener(new CollectionContentClickListener(this, collection));
            View view = this.selectedIcon;
            if (CollectionsAdapter.this.isCollectionSelectable(collection)) {
                z = true;
            }
            view.setVisibility(z ? View.VISIBLE : View.GONE);
        }

        /**
         * Empty in the base holder, so content clicks do nothing unless a subclass overrides this.
         */
        public void onBindCollection(Collection collection) {
        }

        /**
         * Runs after the CheckBox has toggled itself, so isChecked() returns the new state. Both
         * sets change together, and CollectionEvent(5) is posted on every click.
         */
        public void onSelectionClick(Collection collection) {
            if (this.checkBox.isChecked()) {
                CollectionsAdapter.this.selectedCollections.add(collection);
                CollectionsAdapter.this.selectedCollectionsSnapshot.add(collection);
            } else {
                CollectionsAdapter.this.selectedCollections.remove(collection);
                CollectionsAdapter.this.selectedCollectionsSnapshot.remove(collection);
            }
            EventBus.instance.post(new CollectionEvent(5));
        }
    }

    /**
     * Create-button row; its itemView is the TextView itself.
     */
    public final class CreateButtonHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_CREATE = 0;
        public TextView label;

        public CreateButtonHolder(View view) {
            super(view);
            this.label = (TextView) view;
        }
    }

    /**
     * Top-row page picker. Its PagesView gets a PagesHolderListener bound to this holder at
     * construction, and onBindViewHolder fills cachedKey.
     */
    public final class PagesHolder extends BaseViewHolder {
        public String cachedKey;
        public PagesView pagesView;
        public TextView issueView;
        public TextView pagesCountView;

        public PagesHolder(View view) {
            super(view);
            this.pagesView = (PagesView) view.findViewById(R.id.page_set_view);
            this.issueView = (TextView) view.findViewById(R.id.issue);
            this.pagesCountView = (TextView) view.findViewById(R.id.pages);
            this.pagesView.setListener(new PagesHolderListener(this));
        }

        @Override
        public final void bind() {
            // Resumes the PagesView's page loader each time BaseViewHolder's bind is called.
            this.pagesView.pageLoader.resume();
        }

        /**
         * An empty set shows the select prompt and exactly one page shows the single-page string.
         * Anything larger shows the plural string with the count as text; for example, 4 pages
         * pass "4".
         */
        public final void updateSelectionLabel(Set<Integer> set) {
            if (set.isEmpty()) {
                this.pagesCountView.setText(R.string.select_page);
            } else if (set.size() == 1) {
                this.pagesCountView.setText(R.string.page_selected);
            } else {
                this.pagesCountView.setText(AppComponent2.getInstance().appContext.getString(R.string.pages_selected, new Object[]{String.valueOf(set.size())}));
            }
        }
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public HeaderHolder(View view) {
            super(view);
            this.label = (TextView) view;
        }
    }

    /**
     * Top-row summary for a page set. adapter gives ThumbnailCallable access to publication and
     * selectedPages from its background thread.
     */
    public final class PageSetHolder extends BaseViewHolder {
        public final CollectionsAdapter adapter = CollectionsAdapter.this;
        public TextView pagesCountView;
        public TextView titleView;
        public TextView dateView;
        public ImageView thumbnailView;

        public PageSetHolder(View view) {
            super(view);
            this.pagesCountView = (TextView) view.findViewById(R.id.pages);
            this.titleView = (TextView) view.findViewById(com.comscore.R.id.title);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        }

        @Override
        public final void bind() {
        }
    }
}
