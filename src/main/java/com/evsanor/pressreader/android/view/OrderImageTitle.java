/*
 * Draws a title over the bottom of its area: a filled band 44 dp high across the full width, with
 * the text in a StaticLayout inset 7 dp from the left and centred vertically in the band. setTitle
 * builds or clears that layout and invalidates, and onDraw paints only while a layout exists. Both
 * paints are static, so all instances share them, and each constructor resets their colours for
 * every instance.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;

import display.DisplayUtils;

import androidx.core.content.ContextCompat;

public class OrderImageTitle extends View {
    public static final Paint backgroundPaint;
    public static final TextPaint textPaint;
    public StaticLayout titleLayout;

    static {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        backgroundPaint.setColor(AppComponent2.getInstance().appContext.getResources().getColor(R.color.colorOverlays));
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(AppComponent2.getInstance().appContext.getResources().getColor(R.color.colorOverlays));

        // Only this size outlasts construction, because the constructor overwrites both colours.
        // It is 13 sp on tablets and 10 sp otherwise, converted to pixels with the app's display
        // metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DisplayUtils.isTablet() ? 13 : 10,
                AppComponent2.getInstance().appContext.getResources().getDisplayMetrics()));
    }

    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(ContextCompat.getColor(context, R.color.colorOnSecondary));

        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.colorSecondaryVariant));

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titleLayout != null) {
            Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

            canvas.drawRect(0, bounds.height() - getTitleHeight(),
                    bounds.width(), bounds.height(), backgroundPaint);

            int sc = canvas.save();

            // With density 2 the band is 88 px high and x shifts 14 px. For text 30 px tall, y
            // becomes height - 88 + (88 - 30) / 2, which is height - 59.
            canvas.translate(7 * DisplayUtils.density, bounds.height() - getTitleHeight() +
                     (getTitleHeight() - titleLayout.getHeight()) / 2F);

            titleLayout.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    public void setTitle(String title) {
        titleLayout = null;
        if (!TextUtils.isEmpty(title)) {
            // Wraps the title at 320 dp whatever the view's own width. An empty or null title
            // leaves the layout null, so nothing is drawn, not even the band.
            titleLayout = new StaticLayout(title, textPaint, (int) (320 * DisplayUtils.density),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f,
                    false);
        }
        invalidate();
    }

    private float getTitleHeight() {
        return (int) (44 * DisplayUtils.density);
    }
}
