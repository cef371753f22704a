/*
 * Paints one expunge onto a page canvas. Each layout rectangle is scaled, offset by the margins
 * and skipped if it lies wholly outside the canvas. A solid border is drawn as the whole rectangle
 * in the border colour, and the fill is then drawn over an inset copy. Any label is wrapped and
 * centred inside the fill.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.di2.AppComponent2;

import display.DisplayUtils;

import app.article5.IntRect;

public final class ExpungeRenderer {
    public static void draw(Expunge expunge, Canvas canvas, float xMargin, float yMargin, float scale) {
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(expunge.fillColor);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(expunge.borderColor);

        TextPaint labelPaint = new TextPaint();
        labelPaint.setColor(expunge.fontColor);
        // The stored font size is scaled like the rectangles, divided by
        // DisplayUtils.referenceDensity, and then treated as sp for the device's display metrics.
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                expunge.fontSize * scale / DisplayUtils.referenceDensity,
                AppComponent2.getInstance().appContext.getResources().getDisplayMetrics());
        labelPaint.setTextSize(fontSize);
        labelPaint.setAntiAlias(true);

        for (IntRect rect : expunge.rects) {
            RectF bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            RectF target = new RectF(xMargin + rect.left * scale, yMargin + rect.top * scale,
                    xMargin + (rect.left + rect.width) * scale, yMargin + (rect.top + rect.height) * scale);
            if (RectF.intersects(target, bounds)) {
                if (expunge.borderStyle == Expunge.BorderStyle.Solid) {
                    canvas.drawRect(target, borderPaint);
                    // Thin, Medium and Thick give an inset of 1, 2 and 3 layout units on every
                    // side. For example, with left 10, width 100, Medium, scale 2 and no margin,
                    // the border spans x 20 to 220 and the fill spans 24 to 216.
                    int borderThickness = expunge.borderThickness.ordinal() + 1;
                    target.set(xMargin + (rect.left + borderThickness) * scale, yMargin + (rect.top + borderThickness) * scale,
                            xMargin + (rect.left + rect.width - borderThickness) * scale, yMargin + (rect.top + rect.height - borderThickness) * scale);
                }
                canvas.drawRect(target, fillPaint);
                if (!TextUtils.isEmpty(expunge.label)) {
                    StaticLayout sl = new StaticLayout(expunge.label, labelPaint, (int) target.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                    // Save and restore keep the translation from shifting the rectangles drawn
                    // after this one.
                    canvas.save();
                    canvas.translate(target.left, target.top);
                    sl.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
