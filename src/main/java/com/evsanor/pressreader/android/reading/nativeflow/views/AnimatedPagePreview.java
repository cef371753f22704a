/*
 * Loads one page preview image with Glide and shows it in the front preview, either directly or
 * with a slide-and-fade swap between two stacked containers. When a controller is set and the
 * article's issue has a PDF path, the Glide model is a PdfLoadKey for the article's page;
 * otherwise it is the page id string. The fields currentPageId and loadRequest are shared by the
 * load path and its listener: a repeated id is ignored, the pending request is cancelled before a
 * new one starts, and a failed load clears the id so that page can be requested again. Every
 * constructor calls initViews, so the view fields are bound before any load or animation runs.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.reading.widgets.PreviewImageTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.evsanor.gazette.android.R;

import app.actions.ArticleAction;

import app.pdf.PdfLoadKey;
import pdf.PdfDocumentController;

import app.reading.widgets.FadeUpdateListener;
import app.reading.widgets.PageShowTask;
import app.reading.widgets.PreviewHideTask;

import app.article5.Article;

public class AnimatedPagePreview extends FrameLayout {
    /**
     * Used both as a zero duration (in hide) and as a zero X offset (in the slide animations).
     */
    public static final int NONE = 0;

    public ImageView frontPreview;
    public ImageView backPreview;
    public View frontContainer;
    public View backContainer;

    public String currentPageId;
    /**
     * The most recent Glide request from loadPreview, kept only so the next call can cancel it.
     */
    public FutureTarget loadRequest;

    /**
     * Used only when building a PdfLoadKey, where it is cast to PdfDocumentController, so a
     * non-null value set here must be one.
     */
    public ArticleAction pdfDocumentController;

    public AnimatedPagePreview(@NonNull Context context) {
        super(context);

        initViews();
    }

    public AnimatedPagePreview(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public AnimatedPagePreview(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public void setPdfDocumentController(ArticleAction loader) {
        pdfDocumentController = loader;
    }

    /**
     * Inflates the two-container layout into this FrameLayout and caches the preview image views
     * and their containers.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);

        frontPreview = findViewById(R.id.page_preview_1);
        backPreview = findViewById(R.id.page_preview_2);
        frontContainer = findViewById(R.id.page_preview_container_1);
        backContainer = findViewById(R.id.page_preview_container_2);
    }

    /** Glide listener of a preview load; outer is the preview it loads into. */
    public abstract class PreviewHolder implements RequestListener<Drawable> {
        public final AnimatedPagePreview outer = AnimatedPagePreview.this;
    }

    /**
     * The duration is NONE (0 ms), so the 1 to 0 fade ends at once and onAnimationEnd sets both
     * containers and this view to GONE.
     */
    public final void hide() {
        animateVisibility(GONE, NONE, 1f, 0f);
    }

    /**
     * moveBack picks the slide direction and showAnimation picks between an immediate image swap
     * and an animated one; a null pageId or the page already current does nothing.
     */
    public final void loadPreview(Article a, String pageId, boolean moveBack, boolean showAnimation) {
        if (pageId == null || pageId.equals(currentPageId)) {
            return;
        }

        // Cancels the previous page's request before replacing it, so at most one preview request
        // is pending.
        if (loadRequest != null) {
            loadRequest.cancel(true);
        }

        // Set before the image arrives, so a second call for the same page while it is still
        // loading returns early.
        currentPageId = pageId;

        RequestManager requestManager = Glide.with(backPreview.getContext());

        Object pageLoader;
        // The PDF key needs all four values; if any is missing, the page id itself is the model
        // passed to Glide.
        if (pdfDocumentController != null
                && a != null
                && a.issue != null
                && a.issue.getPdfPath() != null) {
            pageLoader = new PdfLoadKey((PdfDocumentController) pdfDocumentController, a.page, false);
        } else {
            pageLoader = pageId;
        }

        // In Glide, Integer.MIN_VALUE is Target.SIZE_ORIGINAL, so the image is requested at its
        // full size and fitted to the preview in onResourceReady.
        loadRequest = (FutureTarget) requestManager.load(pageLoader)
                .listener(new PreviewHolder() {
                    @Override
                    public boolean onResourceReady(Drawable res, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawableAdjusted;

                        // Width or height is 0 when the preview has not been laid out yet; the
                        // drawable is then used unscaled.
                        int w = frontPreview.getWidth();
                        int h = frontPreview.getHeight();
                        if (w != 0 && h != 0) {
                            // Assumes the decoded resource is a BitmapDrawable.
                            Bitmap cutBmp = ((BitmapDrawable) res).getBitmap();

                            // Scale the page to fill the preview, centering it horizontally when it is wider
                            Matrix matrix = new Matrix();
                            float dx = 0;
                            float dy = 0;
                            float scale;
                            // Compares aspect ratios by cross-multiplying. A 1000x800 page in a
                            // 500x500 view gives 500000 > 400000, so it fits the height: scale
                            // 0.625, width 625, dx -62.5, and about 62 px are cropped from each
                            // side. An 800x1200 page fits the width instead: scale 0.625, height
                            // 750, with dy 0 so the top is kept and 250 px are cut from the
                            // bottom.
                            if ((cutBmp.getWidth() * h) > (cutBmp.getHeight() * w)) {
                                scale = (float) h / (float) cutBmp.getHeight();
                                dx = (w - cutBmp.getWidth() * scale) * 0.5f;
                            } else {
                                scale = (float) w / (float) cutBmp.getWidth();
                            }

                            matrix.setScale(scale, scale);
                            // Adding 0.5 before the int cast rounds the offset (-62.5 becomes
                            // -62).
                            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

                            // The output bitmap matches the preview exactly; RGB_565 is the
                            // fallback when the source bitmap reports no config.
                            Bitmap sc = Bitmap.createBitmap(w, h, cutBmp.getConfig() != null ? cutBmp.getConfig() : Bitmap.Config.RGB_565);

                            Canvas canvas = new Canvas(sc);
                            // Filtering and dithering smooth the scaled page.
                            canvas.drawBitmap(cutBmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                            // Detaches the canvas so it no longer refers to the finished bitmap.
                            canvas.setBitmap(null);

                            drawableAdjusted = new BitmapDrawable(frontPreview.getResources(), sc);
                        } else {
                            drawableAdjusted = res;
                        }

                        // Returning true tells Glide the listener has handled the resource, so the
                        // target does not receive it as well.
                        if (!showAnimation) {
                            frontPreview.post(new PreviewImageTask(this, drawableAdjusted));

                            return true;
                        }

                        // With a width of 600, halfWidth is 300: when moveBack is true the old
                        // page slides from 0 to -300 while fading out over 400 ms, and the new
                        // page slides from 300 to 0 while fading in over 266 ms; otherwise the
                        // signs are swapped.
                        int halfWidth = frontPreview.getWidth() / 2;
                        AnimationSet out = createSlideFadeAnimation(
                                AnimatedPagePreview.this,
                                NONE,
                                moveBack ? -halfWidth : halfWidth,
                                1f,
                                0f,
                                400);
                        AnimationSet in = createSlideFadeAnimation(
                                AnimatedPagePreview.this,
                                moveBack ? halfWidth : -halfWidth,
                                NONE,
                                0f,
                                1f,
                                266);
                        out.setAnimationListener(new PageHideListenerAdapter(this, drawableAdjusted));

                        // Posting runs the swap on the view's UI-thread queue rather than inside
                        // the Glide callback.
                        frontContainer.post(
                                new PageShowTask(this, drawableAdjusted, out, in));

                        // Returning false lets Glide also deliver the resource to the target as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Clearing the id lets a later call with the same page pass the equality
                        // check and try again.
                        currentPageId = null;

                        post(new PreviewHideTask(this));
                        return false;
                    }
                }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * The values are passed to ValueAnimator.ofFloat and each frame goes to FadeUpdateListener.
     * VISIBLE is applied when the animation starts, so the fade-in can be seen, and GONE only when
     * it ends, after the fade-out; any other visibility value leaves the views unchanged.
     */
    public final void animateVisibility(final int visibility, int duration, float ... values) {
        ValueAnimator va = ValueAnimator.ofFloat(values);
        va.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new FadeUpdateListener(this));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (visibility == GONE) {
                    frontContainer.setVisibility(visibility);
                    backContainer.setVisibility(visibility);
                    setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (visibility == VISIBLE) {
                    setVisibility(visibility);
                    frontContainer.setVisibility(visibility);
                    backContainer.setVisibility(visibility);
                }
            }
        });

        va.start();
    }

    /**
     * The set is built with shareInterpolator true, moves only along X, and its duration applies
     * to both the translation and the alpha child.
     */
    public static AnimationSet createSlideFadeAnimation(AnimatedPagePreview animatedPagePreview, float xFrom, float xTo, float alphaFrom, float alphaTo, int duration) {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new TranslateAnimation(xFrom, xTo, 0, 0);
        set.addAnimation(animation);

        Animation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
        set.addAnimation(alphaAnimation);

        set.setDuration(duration);

        return set;
    }

}
