/*
 * Shows a set of issue pages as thumbnails. A single page goes into an elevated card sized to the
 * viewport; several pages go into a horizontal RecyclerView whose adapter builds each item through
 * the same createPageImage. createPageImage fetches a thumbnail URL template from the current
 * service, sizes the image from the page's aspect ratio with its height capped at
 * MAX_IMAGE_HEIGHT, loads it with Glide, and can add a publication and date label.
 * outerPaddingNeeded has to be set before showPages, because showPages reads it to choose the
 * spacing decoration.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bq.ArticleListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.model.IssuePage;

import app.api.ImageUrlProvider;

import java.util.List;

import display.DisplayUtils;

import app.image.TopCropTransformation;

import app.reading.widgets.PageSetClickListener;
import app.reading.widgets.ViewportSizer;

import app.reader.BaseViewHolder;
import app.reader.RecyclableAdapter;

import app.decoration.GridSpacingDecoration;
import app.decoration.SpacingDecoration;

import app.ui4.NetworkUtils;
import app.ui4.UrlBuilder;

public class PageSetView extends FrameLayout
{
    /**
     * 400 dp converted to pixels once, when the class is loaded.
     */
    public static final int MAX_IMAGE_HEIGHT = ((int) (400 * DisplayUtils.density));

    public ArticleListener pageSetListener;
    public boolean outerPaddingNeeded = true;
    public ImageView singleImageView;

    public final UrlBuilder urlBuilder = new UrlBuilder();

    public PageSetView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void showPages(final List<IssuePage> pages, int pageMaxHeight, final boolean isRtl, boolean showLabel, ArticleListener pageSetListener, ViewportSizer viewportSizer) {
        // Each call replaces any earlier content; an empty list leaves the view empty.
        removeAllViews();

        this.pageSetListener = pageSetListener;

        if (pages.isEmpty()) {
            return;
        }

        boolean isSingle = pages.size() == 1;
        if (isSingle) {
            CardView cardView = new CardView(getContext());
            androidx.core.view.ViewCompat.setElevation(cardView, (int) (2 * DisplayUtils.density));
            cardView.setUseCompatPadding(true);
            addView(cardView);

            // May be null if no thumbnail URL template was available, in which case the card stays
            // empty.
            singleImageView = createPageImage(pages.get(0), true, showLabel, viewportSizer, cardView);
        } else {
            RecyclerView recyclerView = new RecyclerViewEx(getContext(), null);
            LinearLayoutManager layoutManager = new PageSetLayoutManager(getContext());
            layoutManager.w1(isRtl);
            recyclerView.setLayoutManager(layoutManager);

            PageAdapter adapter = new PageAdapter(pages, viewportSizer);
            recyclerView.setAdapter(adapter);

            RecyclerView.ItemDecoration spacingDecoration;
            // Both decorations use a 20 dp gap; outerPaddingNeeded selects SpacingDecoration over
            // GridSpacingDecoration.
            if (outerPaddingNeeded) {
                spacingDecoration = new SpacingDecoration(isRtl, (int) (20 * DisplayUtils.density), pages);
            } else {
                spacingDecoration =  new GridSpacingDecoration(isRtl, (int) (20 * DisplayUtils.density), pages);
            }

            recyclerView.g(spacingDecoration);

            // The height is the smaller of pageMaxHeight and MAX_IMAGE_HEIGHT, plus 20 dp. At
            // density 2 with pageMaxHeight 1000, that is 800 + 40 = 840 px.
            addView(recyclerView, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    (pageMaxHeight > MAX_IMAGE_HEIGHT ? MAX_IMAGE_HEIGHT : pageMaxHeight)
                            + (int) (20 * DisplayUtils.density))
            );
        }
    }

    public void setOuterPaddingNeeded(boolean outerPaddingNeeded) {
        this.outerPaddingNeeded = outerPaddingNeeded;
    }

    /**
     * Returns null and adds nothing to pageContainer when there is no network, no current service,
     * or an empty URL template.
     */
    public final ImageView createPageImage(IssuePage page, boolean isSingleMode, boolean showLabel, ViewportSizer viewportSizer, ViewGroup pageContainer)
    {
        final Service service = app.analytics3.ServiceAccessor.getCurrentService();

        String texMapUrlTemplate = null;
        if (NetworkUtils.isNetworkConnected() && service != null)
        {
            // blockingGet waits on the calling thread, and this happens for each image created,
            // including every adapter bind.
            texMapUrlTemplate = (String) ImageUrlProvider.getThumbnailUrls(service).blockingGet();
        }

        if (TextUtils.isEmpty(texMapUrlTemplate)) {
            return null;
        }

        final ImageView src = new ImageView(getContext());

        int originalPageWidth = page.originalWidth;
        int originalPageHeight = page.getScaledHeight();
        int pageWidth;

        // In single mode the width is the viewport width minus the container's horizontal padding
        // and a further 30 dp; in list mode it is the page's own width.
        if (isSingleMode) {
            pageWidth = viewportSizer.width
                    - pageContainer.getPaddingLeft() - pageContainer.getPaddingRight()
                    - (int) (30 * DisplayUtils.density);
        } else {
            pageWidth = page.width;
        }

        final int pageHeight;
        // For example, a width of 300 for a 1000x1500 page gives a height of 450. If the result
        // exceeds the cap, e.g. 1200 against 800, list mode shrinks the width by the same ratio
        // (800/1200 x 300 = 200) to keep the aspect ratio, while single mode keeps its width and
        // only caps the height.
        int calculatedHeight = (int) (1f * pageWidth / originalPageWidth * originalPageHeight);
        if (calculatedHeight > MAX_IMAGE_HEIGHT) {
            if (!isSingleMode) {
                pageWidth = (int) (1f * MAX_IMAGE_HEIGHT / calculatedHeight * pageWidth);
            }
            pageHeight = MAX_IMAGE_HEIGHT;
        } else {
            pageHeight = calculatedHeight;
        }

        // The request asks for the page at originalPageWidth; the null slots are parameters this
        // view does not supply.
        String url = urlBuilder.buildUrl(texMapUrlTemplate, new UrlBuilder.Parameters(
                page.cid,
                page.pageNumber,
                null,
                page.issueDateKey,
                page.issueVersion,
                null,
                originalPageWidth,
                null,
                page.ticket));

        RequestBuilder<Drawable> load = Glide.with(src.getContext()).load(url);
        // Single mode applies TopCropTransformation; list mode builds its options from the
        // computed pageWidth and pageHeight.
        if (isSingleMode) {
            load.apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
        } else {
            load.apply(
                    new RequestOptions().t(pageWidth, pageHeight));
        }
        load.into(src);

        pageContainer.addView(src, new LinearLayout.LayoutParams(
                pageWidth,
                pageHeight)
        );

        if (showLabel)
        {
            // The label is inflated without a parent, then added pageWidth wide and 40 dp tall at
            // bottom gravity, so in the card (a FrameLayout) it overlays the bottom of the image.
            View label = LayoutInflater.from(src.getContext()).inflate(R.layout.page_set_bottom_label, null);
            ((TextView) label.findViewById(R.id.issue)).setText(page.publicationName);
            ((TextView) label.findViewById(R.id.issue_date)).setText(page.displayDate);

            FrameLayout.LayoutParams pageLayoutParams = new FrameLayout.LayoutParams(pageWidth, (int) (40 * DisplayUtils.density));
            pageLayoutParams.gravity = Gravity.BOTTOM;
            pageContainer.addView(label, pageLayoutParams);
        }

        // Each image gets its own listener bound to this view and its page.
        src.setOnClickListener(new PageSetClickListener(this, page));

        return src;
    }

    /**
     * Holds the card for one page; imageView is assigned on each bind and may be null when no
     * image could be created.
     */
    public final class PageViewHolder extends BaseViewHolder
    {
        public CardView cardView;
        public ImageView imageView;

        public PageViewHolder(View view)
        {
            super(view);

            cardView = (CardView) view;
            androidx.core.view.ViewCompat.setElevation(cardView, (int) (4 * DisplayUtils.density));
        }

        @Override
        public final void bind() {
            // Hands the previously bound image view to ImageRequestHelper.clearViewRequest before
            // it is replaced.
            if (imageView != null) {
                app.glide.ImageRequestHelper.clearViewRequest(PageSetView.this.getContext(), imageView);
            }
        }
    }

    public final class PageAdapter extends RecyclableAdapter
    {
        public List<IssuePage> pages;
        public ViewportSizer pageListener;

        public PageAdapter(List<IssuePage> pages, ViewportSizer pageListener)
        {
            this.pages = pages;
            this.pageListener = pageListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder(new CardView(PageSetView.this.getContext()));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PageViewHolder pageViewHolder = ((PageViewHolder) holder);
            // A recycled card still holds the previous page's image and label, so they are removed
            // before the new ones are added.
            pageViewHolder.cardView.removeAllViews();
            // Only the first page in the list gets the label.
            pageViewHolder.imageView = createPageImage(pages.get(position), false, position == 0, pageListener, pageViewHolder.cardView);
        }

        @Override
        public final int getItemCount()
        {
            // A null list counts as empty.
            return pages != null ? pages.size() : 0;
        }
    }
}
