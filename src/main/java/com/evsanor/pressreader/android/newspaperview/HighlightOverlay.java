/*
 * Renderable rectangle on a page, kept in unscaled page coordinates, that draws itself as a link
 * underline, an ad item, a search shadow or a highlight, depending on its kind. render scales and
 * offsets the bounds into canvas space, draws through drawHighlight and can outline the result
 * with a gray border. containsPoint tests the scaled bounds against a rectangle. The paints,
 * drawables and paddings are static and set up once from app resources when the class loads, so
 * every instance shares them. Equality and hashing use only the bounds.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import app.article5.AdItem;

import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;

import java.util.Objects;

import display.DisplayUtils;

public final class HighlightOverlay implements RenderableElement {
    public static final Paint linkPaint = new Paint();
    public static final Paint underlinePaint = new Paint();
    /**
     * Padding reported by the highlight drawable, filled in by the static initializer and added
     * around every highlight rectangle.
     */
    public static final Rect highlightPadding = new Rect();
    /**
     * Padding of the search-shadow nine-patch, added around both shadow and ad item rectangles.
     */
    public static final Rect shadowPadding = new Rect();
    public static final GradientDrawable highlightDrawable;
    public static final NinePatchDrawable shadowDrawable;
    public static final Paint borderPaint;

    /**
     * Fixed at construction. The no-argument constructor sets 2 and leaves bounds and data null.
     */
    public final int kind;
    /**
     * Kept in unscaled page coordinates. It must be set before render, containsPoint, equals or
     * hashCode is called.
     */
    public RectF bounds;
    public Object data;


    @Override
    public final RectF getBounds() {
        return this.bounds;
    }

    @Override
    public final RectF render(Canvas canvas, float x, float y, float scale, float dx, boolean z, float alpha) {
        // For example, a bounds left of 10 with scale 2 and x of 5 gives a canvas left of 25.
        RectF rectF = new RectF(
                (this.bounds.left * scale) + x,
                (this.bounds.top * scale) + y,
                (this.bounds.right * scale) + x,
                (this.bounds.bottom * scale) + y);
        // drawHighlight moves the edges of rectF in place, so the caller gets the adjusted
        // rectangle back, not just the scaled bounds.
        drawHighlight(canvas, rectF, scale, alpha);
        // When z is true, a 3-pixel gray stroke is drawn around the drawn area.
        if (z) {
            canvas.drawRect(rectF, borderPaint);
        }
        return rectF;
    }

    @Override
    public final boolean containsPoint(RectF rect, float scale) {
        // The x and y offsets used by render are not applied here, so the rectangle passed in is
        // compared against the scaled bounds only. intersect changes only the temporary RectF.
        return new RectF(this.bounds.left * scale, this.bounds.top * scale, this.bounds.right * scale, this.bounds.bottom * scale).intersect(rect);
    }

    // Kind 1 underlines a link, kind 3 draws an ad item, kind 2 a search shadow, any other a highlight
    public final void drawHighlight(Canvas c, RectF where, float scale, float scaleFactor) {
        if (this.kind == 1) {
            // The underline may reach at most 3 scaled units past each canvas edge. For example,
            // at scale 2 a left edge of -50 is clamped to -6.
            float scaledStrokeWidth = 3.0F * scale;
            if (where.left < -scaledStrokeWidth) {
                where.left = -scaledStrokeWidth;
            }
            if (where.top < -scaledStrokeWidth) {
                where.top = -scaledStrokeWidth;
            }
            if (where.right > ((float) c.getWidth()) + scaledStrokeWidth) {
                where.right = ((float) c.getWidth()) + scaledStrokeWidth;
            }
            if (where.bottom > ((float) c.getHeight()) + scaledStrokeWidth) {
                where.bottom = ((float) c.getHeight()) + scaledStrokeWidth;
            }
            // A rectangle that clamping leaves with no width or height, for example one lying
            // entirely off the canvas, is skipped.
            if (!(where.width() <= 0.0F) && !(where.height() <= 0.0F)) {
                Paint linkPaint = HighlightOverlay.linkPaint;
                // Only the bottom edge is drawn, with a stroke one scaled unit thick.
                linkPaint.setStrokeWidth(scale * 1.0F);
                c.drawLine(where.left, where.bottom, where.right, where.bottom, linkPaint);
            }
        } else if (this.kind == 3) {
            AdItem ad = (AdItem) this.data;
            Rect padding = shadowPadding;
            // For this kind, data must hold an AdItem; a null value fails here with a
            // NullPointerException.
            Objects.requireNonNull(ad);
            where.left -= (float) padding.left;
            where.right += (float) padding.right;
            where.top -= (float) padding.top;
            where.bottom += (float) padding.bottom;
            // The rectangle grows by the shadow padding but, unlike the other kinds, is not
            // clamped to the canvas.
            if (!(where.width() <= 0.0F) && !(where.height() <= 0.0F)) {
                ad.draw(c, scale, where);
            }
        } else {
            Drawable drawable;
            Rect padding;

            // Kind 2 uses the nine-patch shadow and its padding; any other kind here uses the
            // tinted gradient drawable.
            if (this.kind == 2) {
                drawable = shadowDrawable;
                padding = shadowPadding;
            } else {
                drawable = highlightDrawable;
                padding = highlightPadding;
            }

            where.left -= (float) padding.left;
            where.right += (float) padding.right;
            where.top -= (float) padding.top;
            where.bottom += (float) padding.bottom;
            // After growing, each edge is clamped to at most one padding width outside the canvas.
            // For example, a left padding of 4 and a rectangle starting at -30 give a left edge of
            // -4.
            if (where.left < -padding.left) {
                where.left = -padding.left;
            }
            if (where.top < -padding.top) {
                where.top = -padding.top;
            }
            if (where.right > ((float) c.getWidth()) + padding.right) {
                where.right = ((float) c.getWidth()) + padding.right;
            }
            if (where.bottom > ((float) c.getHeight()) + padding.bottom) {
                where.bottom = ((float) c.getHeight()) + padding.bottom;
            }

            if (!(where.width() <= 0.0F) && !(where.height() <= 0.0F)) {
                // Drawable alpha follows scaleFactor: 0.5 gives (int) 127.5 = 127.
                drawable.setAlpha((int) (255.0f * scaleFactor));
                // Bounds are cast to int, so fractional edges are truncated toward zero.
                drawable.setBounds((int) where.left, (int) where.top, (int) where.right, (int) where.bottom);
                drawable.draw(c);
                // lineFraction rises from 0 to 1 as scaleFactor goes from 0 to 0.5, and stays at 1
                // above that.
                float lineFraction = Math.min(scaleFactor, 0.5f) * 2.0f;
                int lineAlpha = 255;
                // Above 0.5 the line alpha fades from 255 to 0 as scaleFactor reaches 1; for
                // example, 0.75 gives 255 - 255 * 0.5, which becomes 127.
                if (((double) scaleFactor) > 0.5d) {
                    lineAlpha = (int) (255.0f - (255.0f * ((scaleFactor * 2.0f) - 1.0f)));
                }
                // At a scaleFactor of 1 or more, no corner lines are drawn.
                if (scaleFactor < 1.0f) {
                    Paint paint = underlinePaint;
                    paint.setAlpha(lineAlpha);
                    // Each of the four lines starts at a different corner and runs along one edge
                    // for lineFraction of its length, so the outline grows in as scaleFactor rises
                    // to 0.5.
                    c.drawLine(where.left, where.bottom, where.left, where.bottom - ((where.bottom - where.top) * lineFraction), paint);
                    c.drawLine(where.right, where.bottom, where.right - ((where.right - where.left) * lineFraction), where.bottom, paint);
                    c.drawLine(where.right, where.top, where.right, (lineFraction * (where.bottom - where.top)) + where.top, paint);
                    c.drawLine(where.left, where.top, ((where.right - where.left) * lineFraction) + where.left, where.top, paint);
                }
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof HighlightOverlay) {
            // Two overlays with equal bounds are equal even if their kind or data differ, which
            // matches hashCode.
            return ((HighlightOverlay) obj).getBounds().equals(this.bounds);
        }
        // Any argument that is not an overlay gives false, because Object.equals compares
        // identity.
        return super.equals(obj);
    }

    @Override
    public final Object getContent() {
        return this.data;
    }

    @Override
    public final int hashCode() {
        return this.bounds.hashCode();
    }

    public HighlightOverlay(RectF bounds, int kind, Object data) {
        this.bounds = bounds;
        this.kind = kind;
        this.data = data;
    }

    public HighlightOverlay() {
        this.kind = 2;
    }

    static {
        // Runs once when the class loads, and needs the app component and its context to be ready
        // by then.
        int green = AppComponent2.getInstance().appContext.getResources().getColor(R.color.pressreader_main_green);
        linkPaint.setColor(AppComponent2.getInstance().appContext.getResources().getColor(R.color.highlight_link));
        underlinePaint.setColor(green);
        // The width is 2 dp in pixels, truncated; for example, density 2.625 gives 5.
        underlinePaint.setStrokeWidth((int) (2 * DisplayUtils.density));
        highlightDrawable = (GradientDrawable) AppComponent2.getInstance().appContext.getResources().getDrawable(R.drawable.highlight_drawable);
        // ANDs the alpha byte with 0x17 and keeps the RGB, so an opaque green ends up with alpha
        // 0x17.
        highlightDrawable.setColor(green & 0x17FFFFFF);
        // getPadding fills the shared Rect, which drawHighlight later adds around each highlight.
        highlightDrawable.getPadding(highlightPadding);
        shadowDrawable = (NinePatchDrawable) AppComponent2.getInstance().appContext.getResources().getDrawable(R.drawable.shadow_search);
        shadowDrawable.getPadding(shadowPadding);
        borderPaint = new Paint();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border width is in raw pixels and is scaled by neither density nor zoom.
        borderPaint.setStrokeWidth(3.0F);
    }
}
