/*
 * A WebView that, when transparent is set and the view is unscrolled, renders its page into an
 * offscreen bitmap and draws that bitmap through a vertical alpha gradient. Otherwise it draws
 * normally. Both bitmaps are kept between frames and reused while the canvas size stays the same.
 * Every touch event first asks parent views not to intercept.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewEx extends WebView {

    public boolean transparent;
    public Bitmap contentBitmap;
    public Bitmap fadeBitmap;
    public Paint paint;

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A zero-size canvas cannot back a bitmap, and any scroll offset falls back to a direct
        // draw.
        if (transparent && canvas.getWidth() > 0 && canvas.getHeight() > 0 && this.getScrollX() == 0 && this.getScrollY() == 0) {

            contentBitmap = reuseOrCreateBitmap(contentBitmap, canvas);
            fadeBitmap = reuseOrCreateBitmap(fadeBitmap, canvas);

            // Render offscreen first, then mask the result with a slight vertical alpha gradient
            Canvas contentCanvas = new Canvas(contentBitmap);
            super.onDraw(contentCanvas);

            applyAlphaGradient(contentBitmap, fadeBitmap);

            canvas.drawBitmap(fadeBitmap, 0, 0, null);
        } else {
            // Only the content bitmap is cleared here; fadeBitmap is kept for reuse.
            contentBitmap = null;
            super.onDraw(canvas);
        }
    }

    /**
     * A new ARGB_8888 bitmap is created when the old one is missing, recycled or a different size
     * from the canvas.
     */
    public static Bitmap reuseOrCreateBitmap(Bitmap bitmap, Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != canvas.getWidth() || bitmap.getHeight() != canvas.getHeight()) {

            return Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            return bitmap;
        }
    }

    /**
     * dest is cleared first, then filled with source masked by DST_IN. Each pixel keeps its
     * colour, but its alpha is scaled by the gradient, from F5 (245 of 255, about 96%) at the top
     * to fully opaque at the bottom. For example, an opaque pixel at the top ends with alpha 245.
     */
    private void applyAlphaGradient(Bitmap source, Bitmap dest) {
        dest.eraseColor(0x0000000);

        Shader[] shaders = {
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP),
                new LinearGradient(0, 0, 0, source.getHeight(), Color.parseColor("#F5FFFFFF"), Color.parseColor("#FFFFFFFF"), Shader.TileMode.CLAMP) };
        paint.setShader(new ComposeShader(shaders[0], shaders[1], PorterDuff.Mode.DST_IN));

        new Canvas(dest).drawPaint(paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Parents such as scroll containers then leave the gesture to this view.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
}
