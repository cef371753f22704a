package animators;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * Moves an image view's matrix from its start scale and translation by the given deltas as the
 * animation runs.
 */
public final class MatrixUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView view;
    public final float scaleX, deltaScaleX, scaleY, deltaScaleY;
    public final float translateX, deltaTranslateX, translateY, deltaTranslateY;

    public MatrixUpdateListener(ImageView view, float scaleX, float deltaScaleX, float scaleY, float deltaScaleY,
                                float translateX, float deltaTranslateX, float translateY, float deltaTranslateY) {
        this.view = view;
        this.scaleX = scaleX;
        this.deltaScaleX = deltaScaleX;
        this.scaleY = scaleY;
        this.deltaScaleY = deltaScaleY;
        this.translateX = translateX;
        this.deltaTranslateX = deltaTranslateX;
        this.translateY = translateY;
        this.deltaTranslateY = deltaTranslateY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = animation.getAnimatedFraction();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX + deltaScaleX * f, scaleY + deltaScaleY * f);
        // The deltas were taken against the translations' magnitudes; the image moves left and up.
        matrix.postTranslate(-(Math.abs(translateX) + deltaTranslateX * f), -(Math.abs(translateY) + deltaTranslateY * f));
        view.setImageMatrix(matrix);
    }
}
