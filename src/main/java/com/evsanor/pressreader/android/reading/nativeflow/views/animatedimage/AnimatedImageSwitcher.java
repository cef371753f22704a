/*
 * Cross-fades between two full-size stacked AnimatedImageViews, the foreground drawn above the
 * background. setDrawableAnimated first pauses the foreground's panning and saving its play time.
 * It then copies the foreground's drawable and scale and offset to the background, fades the
 * background out over 500 ms and fades the new drawable in on the foreground over 1000 ms. When
 * the fade-in ends, the panning resumes from the saved time. Detaching cancels both fades and
 * clears both images.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class AnimatedImageSwitcher extends FrameLayout {

    public AnimatedImageView foregroundImage;
    public AnimatedImageView backgroundImage;

    /**
     * Kept so that onDetachedFromWindow can cancel them.
     */
    public ObjectAnimator foregroundFadeIn;
    public ObjectAnimator backgroundFadeOut;

    public AnimatedImageSwitcher(@NonNull Context context) {
        super(context);
        initImageViews();
    }

    public AnimatedImageSwitcher(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageViews();
    }

    public AnimatedImageSwitcher(@NonNull Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initImageViews();
    }

    /**
     * The background is added first so the foreground is drawn on top of it.
     */
    public final void initImageViews() {
        foregroundImage = new AnimatedImageView(getContext());
        backgroundImage = new AnimatedImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(backgroundImage, params);
        addView(foregroundImage, params);
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public ImageView getForegroundImage() {
        return foregroundImage;
    }

    @Override
    public final void onDetachedFromWindow() {
        if (backgroundFadeOut != null) {
            backgroundFadeOut.cancel();
        }

        if (foregroundFadeIn != null) {
            // The fade-in's end listener would restart the panning the detached child just stopped.
            foregroundFadeIn.removeAllListeners();
            foregroundFadeIn.cancel();
        }

        // Clearing the images drops this view's references to the drawables once it is off screen.
        foregroundImage.setImageBitmap(null);
        backgroundImage.setImageBitmap(null);

        super.onDetachedFromWindow();
    }

    public void setDrawable(Drawable drawable) {
        // Both layers show the same drawable with no fade.
        backgroundImage.setImageDrawable(drawable);
        foregroundImage.setImageDrawable(drawable);
    }

    public void setDrawableAnimated(Drawable drawable) {
        // panning is cleared before cancel because cancel ends the animator, and the child's end
        // listener starts the next segment only while panning is true.
        if (foregroundImage.panning) {
            if (foregroundImage.panAnimator != null) {
                foregroundImage.pausedPlayTime = foregroundImage.panAnimator.getCurrentPlayTime();
                foregroundImage.panning = false;
                foregroundImage.panAnimator.cancel();
            }
        }

        // The background takes over the old image and its scale and offset, so the fade-out starts
        // from exactly what was on screen.
        backgroundImage.setImageDrawable(foregroundImage.getDrawable());
        setImageMatrix(backgroundImage, foregroundImage.getImageMatrix());
        backgroundFadeOut =
                ObjectAnimator.ofFloat(backgroundImage, "alpha", 1, 0)
                        .setDuration(500);
        backgroundFadeOut.start();

        foregroundImage.setImageDrawable(drawable);
        foregroundFadeIn =
                ObjectAnimator.ofFloat(foregroundImage, "alpha", 0, 1)
                        .setDuration(1000);
        foregroundFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resume the paused panning from where it stopped
                ValueAnimator panAnimator = foregroundImage.panAnimator;
                if (panAnimator != null) {
                    foregroundImage.panning = true;
                    panAnimator.start();
                    // The play time is set after start, so the resumed pan jumps to where it was
                    // paused instead of starting over.
                    foregroundImage.panAnimator.setCurrentPlayTime(foregroundImage.pausedPlayTime);
                }
            }
        });
        foregroundFadeIn.start();
    }

    /**
     * Copies only the scale and translation entries; skew and perspective are dropped. For
     * example, a scale of 1.2 with an x offset of -16 becomes preScale(1.2, 1.2) and
     * postTranslate(-16, ...) on the view's getMatrix, applied only when the target has a drawable
     * and a size.
     */
    private void setImageMatrix(AnimatedImageView imageView, Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);

        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float offsetX = values[Matrix.MTRANS_X];
        float offsetY = values[Matrix.MTRANS_Y];

        if (imageView.hasDrawableSize()) {
            Matrix m = imageView.getMatrix();
            m.preScale(scaleX, scaleY);
            m.postTranslate(offsetX, offsetY);
            imageView.setImageMatrix(m);
        }

        imageView.invalidate();
    }
}
