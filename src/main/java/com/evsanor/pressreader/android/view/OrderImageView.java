/*
 * An image view that stays invisible until an image is set; each set makes it visible, notifies
 * the listener and posts an ImageRefreshTask 100 ms later. A solid placeholder bitmap held in
 * emptyBitmap marks the view as empty, which isEmptyImage reports. In matrix scale mode the
 * drawable is scaled to the frame width, and each changed layout sizes the header and footer views
 * to the same horizontal span.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsanor.gazette.android.R;

import df.ImageRefreshTask;

import app.listeners.StyleableAttrs;

import androidx.core.content.ContextCompat;

public class OrderImageView extends AppCompatImageView {
    public static final int DEFAULT_STYLE = 0;

    public Bitmap emptyBitmap;
    public View headerView;
    public View footerView;
    public Listener listener;

    public interface Listener {
        void onImageChanged(OrderImageView imageView);
    }

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);

        // When the first attribute of this set is true, a 200×200 placeholder goes through
        // super.setImageBitmap. That skips this class's override, so the view stays invisible and
        // no listener call or refresh task happens.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.showPlaceholderAttrs);
        if (array.getBoolean(0, false)) {
            super.setImageBitmap(createEmptyBitmap(200, 200));
        }
        array.recycle();
    }

    /**
     * Replaces emptyBitmap on every call, so isEmptyImage recognizes only the latest placeholder.
     * The colour also becomes the view background.
     */
    public final Bitmap createEmptyBitmap(int width, int height) {
        emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(emptyBitmap);
        int color = ContextCompat.getColor(getContext(),R.color.colorOverlays);
        setBackgroundColor(color);
        canvas.drawColor(color);
        return emptyBitmap;
    }

    /**
     * The placeholder is matched by identity, so a different bitmap of the same colour counts as a
     * real image.
     */
    public final boolean isEmptyImage() {
        Drawable drawable = getDrawable();
        if(drawable == null)
            return true;
        if (getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) getDrawable()).getBitmap() == null) {
            return true;
        }
        if (getDrawable() instanceof BitmapDrawable && emptyBitmap != null
                && ((BitmapDrawable) getDrawable()).getBitmap() == emptyBitmap) {
            return true;
        }
        return false;
    }

    @Override
    public final void onDetachedFromWindow() {
        // After detaching, image changes reach no listener until setListener is called again.
        listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            int w = r - l;
            if (w > 0) {
                // Header and footer must carry RelativeLayout.LayoutParams or these casts throw.
                // Each takes this view's left edge as its left margin and its width: l=40, r=1040
                // gives margin 40 and width 1000.
                if(footerView != null) {
                    ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).leftMargin = l;
                    ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).width = w;
                    footerView.requestLayout();
                }
                if(headerView != null) {
                    ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).leftMargin = l;
                    ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).width = w;
                    headerView.requestLayout();
                }
            }
        }
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        if (getScaleType() == ScaleType.MATRIX && getDrawable() != null) {
            int dw = getDrawable().getIntrinsicWidth();
            if (dw > 0) {
                Matrix matrix = getImageMatrix();
                // Scales uniformly from the top-left corner to fill the new width, so a 540 px
                // wide drawable in a 1080 px frame gets scale 2 and its height follows. The matrix
                // is set before super.setFrame runs.
                float scale = (float) (r - l) / dw;

                matrix.setScale(scale, scale, 0, 0);
                setImageMatrix(matrix);
            }
        }
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setVisibility(View.VISIBLE);
        super.setImageBitmap(bm);
        if (listener != null)
            listener.onImageChanged(this);

        postDelayed(new ImageRefreshTask(this,3), 100);
    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(View.VISIBLE);

        super.setImageResource(resId);

        if (listener != null)
            listener.onImageChanged(this);

        postDelayed(new ImageRefreshTask(this,3), 100);
    }

    public void setEmptyImage(int width, int height) {
        setImageBitmap(createEmptyBitmap(width, height));
    }

    public void setListener(Listener imageViewListener) {
        this.listener = imageViewListener;
    }
}
