package app.reading.widgets;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

/**
 * Copies the animator's current value onto both page containers, so front and back fade together; the
 * animator must produce Float values or the cast fails.
 */
public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedPagePreview preview;
    public FadeUpdateListener(AnimatedPagePreview preview) {
        this.preview = preview;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        preview.frontContainer.setAlpha(alpha);
        preview.backContainer.setAlpha(alpha);
    }
}
