/*
 * Animates the label's text colour over 500 ms whenever the watched view's focus changes, while
 * ColorUpdateListener applies each frame. Gaining focus fades the colour from white to the main
 * green, and losing focus fades it back to white.
 */
package app.ui3;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class LayoutFocusListener implements View.OnFocusChangeListener {
    public final LabeledEditTextLayout layout;

    public LayoutFocusListener(LabeledEditTextLayout labeledEditTextLayout) {
        this.layout = labeledEditTextLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int fromColor;
        int toColor;
        if (z) {
            fromColor = this.layout.getResources().getColor(R.color.white);
            toColor = this.layout.getResources().getColor(R.color.pressreader_main_green);
        } else {
            fromColor = this.layout.getResources().getColor(R.color.pressreader_main_green);
            toColor = this.layout.getResources().getColor(R.color.white);
        }
        // ArgbEvaluator blends each colour channel separately, so the middle frames are mixes of
        // the two colours rather than jumps through unrelated integers.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(fromColor), Integer.valueOf(toColor)});
        animator.addUpdateListener(new ColorUpdateListener(this.layout));
        animator.setDuration(500);
        animator.start();
    }
}
