/*
 * Arranges an article's images, apart from its lead image, into at most two thumbnail rows stacked
 * vertically. layoutImages splits the images into portrait and landscape lists, groups them into
 * ImageRow objects by shape and count, and trims to two rows. It then inflates one thumbnail per
 * item, sized from the given column width, and loads each through Glide. getImages reports the
 * rows that were kept. The click listener must be set before layoutImages to be attached, and
 * subclasses can change how each thumbnail is inserted by overriding addImageView.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.view.RecyclerViewEx;



import java.util.ArrayList;
import java.util.List;

import display.DisplayUtils;

import pdf.PdfDocumentController;

import app.article5.ArticleImage;
import app.article5.IntRect;

import app.glide.PageLoaderFactory;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.disposables.CompositeDisposable;

public class ArticleImages extends LinearLayout {

    public interface OnImageClickListener {
        void onImageClick(ArticleImage image);
    }

    public static final class ImageItem {
        public ArticleImage image;

        public ImageItem(ArticleImage image) {
            this.image = image;
        }
    }

    /**
     * Holds the items of one horizontal row; item order is the left-to-right display order.
     */
    public static final class ImageRow {
        public ArrayList items = new ArrayList();

        public ImageRow() {
        }

        public ImageRow(ArticleImage image) {
            addImage(image);
        }

        public final void addImage(ArticleImage image) {
            items.add(new ImageItem(image));
        }
    }

    public List<ArticleImage> images = new ArrayList<>();
    public ArticleImage leadImage;
    public OnImageClickListener listener;
    public CompositeDisposable cache = new CompositeDisposable();
    public PdfDocumentController pdfController;

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        // Posting defers the relayout to a later turn of the main loop instead of requesting it
        // from inside the layout-change callback.
        addOnLayoutChangeListener(new RecyclerViewEx.LayoutChangeCallback() {
            @Override
            public final void onSizeChanged() {
                post(ArticleImages.this::requestLayout);
            }
        });
    }

    /**
     * Picks the widest image when bySide is true, otherwise the one with the largest width times
     * height. On ties the earlier image wins, because only a strictly larger value replaces the
     * choice. The pick is removed from the given list; an empty list yields null and nothing is
     * removed.
     */
    public final ArticleImage removeBestImage(List<ArticleImage> images, boolean bySide) {
        ArticleImage article = null;
        for (ArticleImage i : images) {
            if (bySide) {
                if (article == null || article.rect.width < i.rect.width)
                    article = i;
            } else {
                int size1 = 0;
                if (article != null)
                    size1 = article.rect.width * article.rect.height;
                if (article == null || size1 < i.rect.width * i.rect.height)
                    article = i;
            }
        }
        if (article!=null)
            images.remove(article);
        return article;
    }

    public ArrayList rows = new ArrayList();

    /**
     * Removes leadImage from the caller's own list, and replaces all child views and rows on each
     * call.
     */
    public void layoutImages(List<ArticleImage> images, ArticleImage leadImage, PdfDocumentController pdfController, int columnWidth) {
        this.images = images;
        this.pdfController = pdfController;
        this.leadImage = leadImage;
        cache.clear();
        removeAllViews();
        rows = new ArrayList();
        images.remove(leadImage);
        if (!images.isEmpty()) {
            ArrayList disIl = new ArrayList();
            ArrayList disIp = new ArrayList();
            for (ArticleImage i : images) {
                // Square images count as portrait.
                if (i.rect.height >= i.rect.width) {
                    disIp.add(i);
                } else {
                    disIl.add(i);
                }
            }
            // Calculatig rows
            while (rows.size() <= 2 && (!disIp.isEmpty() || !disIl.isEmpty())) {
                // Rows are grouped while at most two exist, so a third row can be built and is
                // dropped by the trim below. The multi-image branch runs when more than one image
                // remains and the last-row-size exception does not apply; otherwise one image
                // forms its own row.
                if ((disIp.size() + disIl.size() > 1) && !(!disIl.isEmpty() && (disIp.size() + disIl.size() > 2) && rows.size() % 3 == 0 && rows.size() > 0 && ((ImageRow) rows.get(rows.size() - 1)).items.size() > 1)) {
                    if (disIp.size() + disIl.size() <= 2) {
                        ImageRow row = new ImageRow();
                        // With exactly two left, a mixed pair puts landscape before portrait; two
                        // of one kind are added by the loop below, portraits first.
                        if (disIl.size() > 0 && disIp.size() > 0) {
                            row.addImage((ArticleImage) disIl.remove(0));
                            row.addImage((ArticleImage) disIp.remove(0));
                        }
                        for (int size = 0; size < 2 && row.items.size() < 2; size++) {
                            if (!disIp.isEmpty()) {
                                row.addImage((ArticleImage) disIp.remove(0));
                            } else if (!disIl.isEmpty()) {
                                row.addImage((ArticleImage) disIl.remove(0));
                            }
                        }
                        rows.add(row);
                    } else if (disIp.size() >= 3) {
                        // widest portrait image goes in the middle of a three-image row
                        ImageRow row = new ImageRow();
                        // The widest portrait is appended first, then the next two portraits in
                        // list order are inserted at positions 0 and 2. For example, P1, P2, P3
                        // with P3 widest becomes P1, P3, P2.
                        row.addImage(removeBestImage(disIp, true));
                        ArticleImage image = (ArticleImage) disIp.remove(0);
                        row.items.add(0, new ImageItem(image));
                        image = (ArticleImage) disIp.remove(0);
                        row.items.add(2, new ImageItem(image));
                        rows.add(row);
                    } else if (disIl.size() >= 2) {
                        ImageRow row = new ImageRow();
                        row.addImage((ArticleImage) disIl.remove(0));
                        row.addImage((ArticleImage) disIl.remove(0));
                        rows.add(row);
                    } else if (disIp.size() + disIl.size() > 1) {
                        // Reached only with one landscape and two portraits. For example, L1, P1,
                        // P2 gives the row L1, P1 and leaves P2 for a later single-image row.
                        ImageRow row = new ImageRow();
                        if (!disIl.isEmpty()) {
                            row.addImage((ArticleImage) disIl.remove(0));
                        }
                        if (!disIp.isEmpty()) {
                            row.addImage((ArticleImage) disIp.remove(0));
                        }
                        if (row.items.size() < 2 && !disIp.isEmpty()) {
                            row.addImage((ArticleImage) disIp.remove(0));
                        }
                        rows.add(row);
                    }
                } else {
                    // A lone image takes a whole row: the largest-area landscape if any remain,
                    // otherwise the largest-area portrait.
                    rows.add(new ImageRow(removeBestImage(!disIl.isEmpty() ? disIl : disIp, false)));
                }
            }
            // Images in dropped rows or never placed still count toward the "+N" badge, because
            // the total below is taken from the full list.
            while (rows.size() > 2) {
                rows.remove(rows.size() - 1);
            }
            // add UI
            int totalVisibleImages = images.size();
            Point size = DisplayUtils.getDisplaySize(getContext());
            int visibleImagesCount = 0;
            for (int i = 0; i < rows.size(); i++) {
                ImageRow row = (ImageRow) rows.get(i);
                LinearLayout rowLayout = new LinearLayout(getContext(), null);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                addView(rowLayout);
                for (int j = 0; j < row.items.size(); j++) {
                    visibleImagesCount++;
                    View params = LayoutInflater.from(getContext()).inflate(R.layout.article_image_thumbnail, rowLayout, false);
                    ImageView mImageView = (ImageView) params.findViewById(R.id.image);
                    // The last thumbnail of the last row gets a "+N more" overlay when images were
                    // left out; for example, seven images with four shown gives "+3".
                    if (j == row.items.size() - 1 && i == rows.size() - 1 && visibleImagesCount < totalVisibleImages) {
                        ((TextView) params.findViewById(R.id.txtCount)).setText(new StringBuilder("+").append(totalVisibleImages - visibleImagesCount).toString());
                        params.findViewById(R.id.more).setVisibility(VISIBLE);
                        StringBuilder sb = new StringBuilder();
                        sb.append(getResources().getString(R.string.navigation_more).toLowerCase());
                        ((TextView) params.findViewById(R.id.txtMore)).setText(sb.toString());
                    }

                    ImageItem item = (ImageItem) row.items.get(j);
                    ArticleImage image = item.image;
                    // The tag carries the image, so the click handler reads it back from the
                    // clicked view.
                    mImageView.setTag(image);
                    int margin = (int) (5 * DisplayUtils.density);
                    int height;
                    // Items share the column width minus the gaps between them. In a three-item
                    // row the two sides each lose 10 dp and the middle gains 20 dp, so the total
                    // stays the same. For example, columnWidth 1000 at density 2 gives margin 10,
                    // base (1000 - 20) / 3 = 326, sides 306 and middle 366.
                    int width = (columnWidth - ((row.items.size() - 1) * margin)) / row.items.size();
                    if (row.items.size() == 3) {
                        if (j != 1) {
                            width -= (int) (10 * DisplayUtils.density);
                        } else {
                            width += 2 * ((int) (10 * DisplayUtils.density));
                        }
                    }
                    height = (int) (103 * DisplayUtils.density);
                    // A single item spans the column, with its height taken from the aspect ratio
                    // and capped at 90% of display height, or 25% for images wider than 3:1. For
                    // example, an 800x200 image in a 1000 px column is 250 px high.
                    if (row.items.size() == 1) {
                        width = columnWidth;
                        IntRect rect = image.rect;
                        height = (int) ((1.0f * columnWidth) * rect.height / rect.width);
                        height = Math.min(height, (int) ((size.y) * 0.9f));
                        if (1.0f * rect.width / rect.height > 3.0f) {
                            height = Math.min(height, (int) ((size.y) * 0.25f));
                        }

                    }
                    int imageHeight = image.rect.height;
                    LinearLayout.LayoutParams pi = new LinearLayout.LayoutParams(width, height);
                    if (j > 0) {
                        pi.leftMargin = margin;
                    }
                    pi.topMargin = margin;

                    addImageView(rowLayout, params, pi);

                    // Only a listener set before this call is attached; a later setListener leaves
                    // these thumbnails without click handling.
                    if (this.listener != null)
                        mImageView.setOnClickListener(v -> listener.onImageClick((ArticleImage) v.getTag()));

                    Glide.with(mImageView)
                            .load(PageLoaderFactory.createLoader(null, item.image))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(mImageView);
                }
            }
        }
    }

    public void addImageView(ViewGroup parent, View v, LayoutParams params) {
        parent.addView(v, params);
    }

    /**
     * Returns the placed images row by row in display order, so it omits the lead image and any
     * image dropped by the two-row limit.
     */
    public List<ArticleImage> getImages() {
        List<ArticleImage> images = new ArrayList<>();
        for (ImageRow row : (ArrayList<ImageRow>) rows) {
            for (ImageItem item : (ArrayList<ImageItem>) row.items) {
                images.add(item.image);
            }
        }
        return images;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDetachedFromWindow() {
        // CommentsImages keeps its disposables on detach; they are still cleared by the next
        // layoutImages call.
        if (!(this instanceof CommentsImages)) {
            cache.clear();
        }
        super.onDetachedFromWindow();
    }
}
