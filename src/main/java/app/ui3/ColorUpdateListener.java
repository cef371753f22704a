/*
 * Applies each animation frame's value as the label's text colour. The animator must yield Integer
 * colour values, such as those ArgbEvaluator produces in LayoutFocusListener, or the cast throws.
 */
package app.ui3;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LabeledEditTextLayout layout;

    public ColorUpdateListener(LabeledEditTextLayout labeledEditTextLayout) {
        this.layout = labeledEditTextLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.layout.label.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
