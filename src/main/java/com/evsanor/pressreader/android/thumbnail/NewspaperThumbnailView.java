/*
 * Displays an issue cover thumbnail loaded through Glide and cropped from the top. loadThumbnail
 * sizes the view, blanks it, cancels any earlier Glide load bound to this view and starts the
 * request that the source builds. clearThumbnail cancels and blanks without starting a new load.
 * Bitmaps also arrive through the BitmapTarget callback, which uses the same setter as blanking.
 */
package com.evsanor.pressreader.android.thumbnail;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.TopCropTransformation;
import app.reader.BitmapTarget;
import app.render.LoadIssueThumbnailParams;
import thumbnails.RenderDefaults;
import app.render.ThumbnailParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.gazette.android.R;

import logging.Logger;

public class NewspaperThumbnailView extends AppCompatImageView implements BitmapTarget {
    public int width;
    public int height;
    public ThumbnailParams source;

    public NewspaperThumbnailView(Context context) {
        super(context);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sizes are in pixels, as layout params expect; an existing params object is edited in place,
     * otherwise new params of that size are installed.
     */
    public final void loadThumbnail(int width, int height, LoadIssueThumbnailParams source) {
        this.width = width;
        this.height = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(this.width, this.height));
        } else {
            lp.width = width;
            lp.height = height;
        }
        this.source = source;

        // Blanking first keeps the previous cover from showing while the new one loads.
        setImageBitmapInternal(null);

        ThumbnailParams s = this.source;
        com.bumptech.glide.RequestManager glide = Glide.with(NewspaperThumbnailView.this);
        // Clearing before the new request stops a slow earlier load on a recycled view from
        // landing after this one.
        glide.clear(NewspaperThumbnailView.this);
        com.bumptech.glide.RequestBuilder<Bitmap> req = s.load(NewspaperThumbnailView.this);
        // A null builder means the source has nothing to load, so the view stays blank.
        if (req != null)
            req
                    .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                    .into(NewspaperThumbnailView.this);


        invalidate();
    }

    public final void clearThumbnail() {
        // Glide.with can throw IllegalArgumentException for a context it will not serve; the
        // exception is logged so that clearing still blanks the view.
        try {
            Glide.with(this)
                    .clear(this);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        }

        RenderDefaults defaults = RenderDefaults.instance;
        setTag(R.id.add_comment, null);
        setImageBitmap(null);
    }

    private void setImageBitmapInternal(Bitmap bitmap)
    {
        setImageBitmap(bitmap);
    }

    @Override
    public void setViewImageBitmap(Bitmap b) {
        setImageBitmapInternal(b);
    }
}
