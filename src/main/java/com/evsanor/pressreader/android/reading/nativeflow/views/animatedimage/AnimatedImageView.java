/*
 * Shows an image in grayscale through a matrix and slowly zooms and pans across it. setFrame
 * records the view size, works out a base scale that covers the view and sets a starting matrix
 * slightly larger than that. startPanning fills a queue of five pan segments and runs them one
 * after another: each animator's end listener starts the next segment while panning is true, and
 * segments rotate back into the queue so the cycle repeats. Clearing panning before cancelling the
 * animator stops the chain. onLayout restarts the cycle with the new size, and detaching stops it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedList;

import animators.MatrixUpdateListener;

public class AnimatedImageView extends AppCompatImageView {

    /**
     * Scales that make the drawable cover the view; computeBaseScale sets them.
     */
    public float baseScaleX;
    public float baseScaleY;

    public int viewWidth;
    public int viewHeight;

    public boolean panning;
    public LinkedList<PanSegment> panQueue = new LinkedList<>();

    public ValueAnimator panAnimator;
    /**
     * Written by AnimatedImageSwitcher when it pauses panning and read when it resumes.
     */
    public long pausedPlayTime;

    public AnimatedImageView(Context context) {
        super(context);

        setScaleType(ScaleType.MATRIX);

        final int ZERO_VALUE = 0;
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE,
                ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE,
                ZERO_VALUE, ZERO_VALUE, 1f, ZERO_VALUE, ZERO_VALUE,
                ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, 1f, ZERO_VALUE
        });
        // setSaturation(0) rewrites the whole matrix, so the filter draws the image in grayscale.
        colorMatrix.setSaturation(0);

        setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * A segment duration of 0 means 12 seconds. The start scale and translation come from the
     * current image matrix, where indices 0 and 4 are the scales and 2 and 5 are the offsets. The
     * deltas are handed to MatrixUpdateListener; for example, a current scale of 1.2 and a target
     * of 2.6 give a delta of 1.4. The translation delta is measured against the absolute value of
     * the current offset.
     */
    public final void startPan(PanSegment segment) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1)
                .setDuration(segment.durationMs != 0 ? segment.durationMs : 12 * DateUtils.SECOND_IN_MILLIS);

        float[] values = new float[9];
        getImageMatrix().getValues(values);

        final float currentScaleX = values[0];
        final float currentScaleY = values[4];
        final float currentTranslateX = values[2];
        final float currentTranslateY = values[5];
        final float deltaScaleX = (segment.targetX - currentScaleX);
        final float deltaScaleY = (segment.targetY - currentScaleY);
        final float deltaTranslationX = (segment.originX - Math.abs(currentTranslateX));
        final float deltaTranslationY = (segment.originY - Math.abs(currentTranslateY));

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new MatrixUpdateListener(
                this,
                currentScaleX,
                deltaScaleX,
                currentScaleY,
                deltaScaleY,
                currentTranslateX,
                deltaTranslationX,
                currentTranslateY,
                deltaTranslationY));
        panAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (panning) {
                    startPan(getNextAnimation());
                }
            }
        });
        animator.start();
    }

    /**
     * X is scaled to fill the width; if the height then falls short, Y is scaled on its own to
     * fill it. For example, a 400x600 view and a 200x200 drawable give 2 for X, and since 2 * 200
     * = 400 < 600, 3 for Y.
     */
    public final void computeBaseScale() {
        Drawable drawable = getDrawable();
        baseScaleX = (1f * viewWidth / drawable.getIntrinsicWidth());
        baseScaleY = baseScaleX;
        if (baseScaleY * drawable.getIntrinsicHeight() < viewHeight) {
            baseScaleY = (1f * viewHeight / drawable.getIntrinsicHeight());
        }
    }

    /**
     * Guards matrix math that divides by the intrinsic width and needs a laid-out size.
     */
    public final boolean hasDrawableSize() {
        Drawable drawable = getDrawable();
        return drawable != null
                && drawable.getIntrinsicWidth() > 0
                && viewWidth > 0
                && viewHeight > 0;
    }

    /**
     * For a 1000x800 image the origins are (0,0), (1400,0), (0,1120), (1400,1120) and (200,160).
     * The first four zoom to the base scale plus 1.4, and the last returns to the scale the matrix
     * had when the queue was built. The third uses the three-argument constructor, so it runs 14
     * seconds instead of 12.
     */
    public final void buildPanSegments() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);

        float imageWidth = getDrawable().getIntrinsicWidth();
        float imageHeight = getDrawable().getIntrinsicHeight();

        float targetScaleX = baseScaleX + 1.4f;
        float targetScaleY = baseScaleY + 1.4f;

        panQueue.clear();

        panQueue.add(new PanSegment(0, 0, targetScaleX, targetScaleY));
        panQueue.add(new PanSegment(imageWidth * 1.4f, 0, targetScaleX, targetScaleY));
        panQueue.add(new PanSegment(imageHeight * 1.4f, targetScaleX, targetScaleY));
        panQueue.add(new PanSegment(imageWidth * 1.4f, imageHeight * 1.4f, targetScaleX, targetScaleY));
        panQueue.add(new PanSegment(imageWidth * 0.2f, imageHeight * 0.2f, values[0], values[4]));
    }

    public final void startPanning() {
        // Calling it again while panning does not start a second chain of animators.
        if (panning) return;

        panning = true;
        buildPanSegments();
        startPan(getNextAnimation());
    }

    /**
     * The polled segment is appended again, so the five segments repeat in order.
     */
    private PanSegment getNextAnimation() {
        PanSegment segment = panQueue.pollFirst();
        panQueue.add(segment);
        return segment;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared first so the end listener does not start another segment when cancel ends the
        // animator.
        panning = false;
        if (panAnimator != null) {
            panAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // panAnimator is set whenever panning is true, since panning is only turned on where an
        // animator exists. The flag is cleared before cancel to stop the chain, then the cycle
        // restarts with scales for the new size.
        if (panning) {
            panning = false;
            panAnimator.cancel();

            computeBaseScale();
            buildPanSegments();

            startPanning();
        }
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        viewWidth = r - l;
        viewHeight = b - t;

        if (hasDrawableSize()) {
            computeBaseScale();
            float targetScaleX = baseScaleX + 0.2f;
            float targetScaleY = baseScaleY + 0.2f;

            Matrix m = new Matrix();
            m.preScale(targetScaleX, targetScaleY);
            m.postTranslate(-(drawable.getIntrinsicWidth() * 0.2f) / 2f,
                    -(drawable.getIntrinsicHeight() * 0.2f) / 2f);
            setImageMatrix(m);
        }

        return super.setFrame(l, t, r, b);
    }

    /**
     * The three-argument form leaves originX at 0 and runs 14 seconds; the four-argument form sets
     * 0, which startPan reads as 12 seconds.
     */
    public final class PanSegment {
        public float originX = 0;
        public float originY;
        public float targetX;
        public float targetY;

        public int durationMs;

        public PanSegment(float originY, float targetX, float targetY) {
            this.originY = originY;
            this.targetX = targetX;
            this.targetY = targetY;
            durationMs = 14000;
        }

        public PanSegment(float originX, float originY, float targetX, float targetY) {
            this.originX = originX;
            this.originY = originY;
            this.targetX = targetX;
            this.targetY = targetY;
            durationMs = 0;
        }
    }
}
