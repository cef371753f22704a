/*
 * Styles the header of an article screen. It tints a tool bar region and its icons with two stored
 * colors, then fills the title area with one of four things: a local masthead bitmap, a remote
 * logo, the bundled brand logo, or plain title text. applyStyle is the main path. It tints the
 * container, or its first Toolbar child, through tintToolbarIcons, then reads the article, issue
 * and night mode from the ArticleDetailsView to choose what the title shows. slideView only
 * toggles the shared isAnimating flag through its animation listener.
 */
package app.reader;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import a9.ImageOptions;

import ar.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;


import logging.Logger;

import display.DisplayUtils;

import androidx.core.content.ContextCompat;

import app.article4.ArticleDrawableTarget;
import app.article4.ArticleTextViewBitmapTarget;

import app.article5.Article;
import app.article5.Issue;

import zr.DeviceUtils;

import java.util.Iterator;
import java.util.List;

public abstract class ArticleHeaderStyler  {
    /**
     * True while a slide animation runs.
     */
    public boolean isAnimating;

    /**
     * Color of the tool bar region.
     */
    public int barColor;

    /**
     * Color of the title text on the tool bar.
     */
    public int onBarColor;

    /**
     * Container whose tool bar is to be tinted.
     */
    public ViewGroup container;

    /**
     * Non-null views given at construction.
     */
    public View[] views;

    /**
     * Both colors are read from resources once, here; applyStyle uses these fields and never
     * re-reads the resources.
     */
    public ArticleHeaderStyler(ViewGroup container, List<View> views) {
        this.container = container;
        barColor = ContextCompat.getColor(container.getContext(), R.color.colorNavigationBar);
        onBarColor = ContextCompat.getColor(container.getContext(), R.color.colorOnSecondary);

        // Nulls are removed from the caller's own list, so that list must support Iterator.remove
        // and is left without nulls; for example, [a, null, b] yields views = {a, b}.
        for (Iterator<View> i = views.iterator(); i.hasNext(); ) {
            if (i.next() == null) {
                i.remove();
            }
        }
        this.views = views.toArray(new View[views.size()]);
    }

    public abstract void onSizeChanged(final int w, final int h);

    /**
     * Animates translationY to the absolute value viewHeight over 250 ms with acceleration, so a
     * second call with the same height does not move the view further.
     */
    public final void slideView(final View view, final int viewHeight) {
        view.animate()
                .translationY(viewHeight)
                .setDuration(250)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The flag turns on when the animator actually starts, not when slideView
                        // is called.
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * With applyNow false the call does nothing, and nothing is kept for a later call.
     */
    public final void applyStyle(boolean applyNow) {
        if (!applyNow) {
            return;
        }

        container.setBackgroundColor(barColor);
        int textColor = onBarColor;
        // Only the container itself or its first direct Toolbar child is tinted; deeper toolbars
        // are not searched.
        if (container instanceof Toolbar) {
            ((Toolbar) container).setTitleTextColor(textColor);
            ((Toolbar) container).setSubtitleTextColor(textColor);
            tintToolbarIcons((Toolbar) container, textColor);
        } else {
            for (int i = 0; i < container.getChildCount(); ++i) {
                View child = container.getChildAt(i);
                if (child instanceof Toolbar) {
                    Toolbar toolbar = (Toolbar) child;
                    toolbar.setTitleTextColor(textColor);
                    toolbar.setSubtitleTextColor(textColor);
                    tintToolbarIcons(toolbar, textColor);
                    break;
                }
            }
        }

        // The concrete subclass must also be an ItemViewHolder and an
        // ArticleDetailsView.HeaderStyler; otherwise these casts throw, after the bar has already
        // been tinted.
        ItemViewHolder holder = (ItemViewHolder) this;
        // A logo is allowed only when forced or when the bar text color equals the holder's
        // logoTextColor.
        boolean showLogo = holder.logoForced || textColor == holder.logoTextColor;

        ArticleDetailsView view = ((ArticleDetailsView.HeaderStyler) this).articleView;
        boolean nightMode = DeviceUtils.isNightMode(view.getContext());
        Article article = view.article;
        String logoUrl;
        String title;
        if (article != null) {
            Issue issue = article.issue;
            if (issue != null) {
                // Night mode prefers the local white masthead file and day mode the color one; the
                // remote dark or light logo URL is tried only when no matching file exists.
                if (issue.getLogoInfo() != null && view.article.issue.getLogoInfo().getWhiteMastheadFile().exists() && nightMode) {
                    if (showLogo) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(view.article.issue.getLogoInfo().getWhiteMastheadFile().getAbsolutePath());
                            // A failed decode is turned into an exception so it takes the catch
                            // path: the error is logged and the method continues as if no masthead
                            // were shown.
                            if (bitmap == null) throw new IllegalStateException("Masthead file could not be decoded");
                            TextView logoView = view.logoView;
                            if (logoView != null) {
                                // The bitmap goes on the left of the separate logo view when one
                                // exists, otherwise on the left of the title view itself.
                                logoView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.titleView.getResources(),
                                        bitmap), null, null, null);
                            } else {
                                view.titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.titleView.getResources(),
                                        bitmap), null, null, null);
                            }
                            // The text is cleared so only the masthead shows, and returning skips
                            // the logo and title logic below.
                            view.titleView.setText("");
                            return;
                        } catch (Throwable t) {
                            Logger.error(t);
                        }
                    }
                    // A masthead file existed but was not shown, so the remote URL branches are
                    // not tried; the result falls to the brand logo or the plain title.
                    logoUrl = null;
                } else if (view.article.issue.getLogoInfo() != null && view.article.issue.getLogoInfo().getColorMastheadFile().exists() && !nightMode) {
                    if (showLogo) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(view.article.issue.getLogoInfo().getColorMastheadFile().getAbsolutePath());
                            if (bitmap == null) throw new IllegalStateException("Masthead file could not be decoded");
                            TextView logoView = view.logoView;
                            if (logoView != null) {
                                logoView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.titleView.getResources(),
                                        bitmap), null, null, null);
                            } else {
                                view.titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.titleView.getResources(),
                                        bitmap), null, null, null);
                            }
                            view.titleView.setText("");
                            return;
                        } catch (Throwable t) {
                            Logger.error(t);
                        }
                    }
                    logoUrl = null;
                } else if (view.article.issue.hasDarkLogoUrl() && nightMode) {
                    // The size is 24 dp in pixels: at density 2.0 that is 48, at 1.5 it is 36.
                    logoUrl = view.article.issue.getDarkLogoUrl((int) (24 * DisplayUtils.density));
                } else if (view.article.issue.hasLightLogoUrl() && !nightMode) {
                    logoUrl = view.article.issue.getLightLogoUrl((int) (24 * DisplayUtils.density));
                } else {
                    logoUrl = null;
                }
                // The issue title wins; otherwise the source name is used, otherwise null.
                title = view.article.issue.getTitle() != null ? view.article.issue.getTitle()
                        : view.article.getSource(true) != null ? view.article.getSource(true).name : null;
            } else if (article.getSource(true) != null) {
                // Without an issue, the source name is used first; a feed article without a source
                // uses the feed name, and any other case gets a null title.
                title = view.article.getSource(true).name;
                logoUrl = null;
            } else if (!view.isFromFeed()) {
                logoUrl = null;
                title = null;
            } else {
                title = view.article.feed.getName();
                logoUrl = null;
            }
        } else {
            // With no article there is no URL and a null title, so the text is cleared unless the
            // brand logo applies.
            logoUrl = null;
            title = null;
        }

        // The priority is remote logo URL, then brand logo, then text, and both logo paths need
        // showLogo. The logo branches hand the Glide result to a target wrapping the view and
        // leave the title text untouched.
        if (logoUrl != null && showLogo) {
            RequestBuilder builder = Glide.with(view.titleView.getContext()).asBitmap().load(logoUrl);
            builder.into(new ArticleTextViewBitmapTarget(view));
        } else if (view.hasBrandLogo() && showLogo) {
            RequestBuilder<Drawable> drawableBuilder = Glide.with(view.getContext()).f();
            Context context = view.getContext();
            // The brand drawable is requested at screen width by 24 dp high, for example 1080 x 48
            // px at density 2.0.
            RequestBuilder logoBuilder = (RequestBuilder) drawableBuilder
                    .load(ContextCompat.getDrawable(context, R.drawable.logo_toolbar))
                    .apply(new ImageOptions().size(DisplayUtils.getScreenSize(view.titleView.getContext()).x,
                            (int) (24 * DisplayUtils.density))).m();
            logoBuilder.into(new ArticleDrawableTarget(view));
        } else {
            // Any left drawable from an earlier call is removed, so an old masthead does not
            // remain beside the text title.
            TextView logoView = view.logoView;
            if (logoView != null) {
                logoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                view.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // A null title leaves the text view empty.
            view.titleView.setText(title);
        }
    }

    /**
     * Tint all the icons (possibly images on {@link ImageButton} or {@link ImageView} widgets) of
     * a given container such that they are in sync with some color scheme.
     *
     * @param container Non-null toolbar whose buttons are to be colored.
     * @param textColor The color to tint according with.
     */
    public final void tintToolbarIcons(Toolbar container, int textColor) {
        // Only direct children of the toolbar, and direct children of an ActionMenuView among
        // them, are visited.
        for (int i = 0; i < container.getChildCount(); ++i) {
            final View child = container.getChildAt(i);
            // SRC_ATOP paints textColor over the icon's opaque pixels, keeping its shape and
            // alpha.
            final PorterDuffColorFilter filter =
                    new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            if (child instanceof ImageButton) {
                ((ImageButton) child).setColorFilter(filter);
            }
            if (child instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) child).getChildCount(); j++) {
                    final View innerChild = ((ActionMenuView) child).getChildAt(j);
                    if (innerChild instanceof ActionMenuItemView) {
                        // getCompoundDrawables returns four slots (left, top, right, bottom); null
                        // slots are skipped.
                        int drawablesCount = ((ActionMenuItemView) innerChild)
                                                              .getCompoundDrawables().length;
                        for (int k = 0; k < drawablesCount; k++) {
                            if (((ActionMenuItemView) innerChild).getCompoundDrawables()[k] != null) {
                                // Each non-null slot is handled by posting a TintRunnable with its
                                // index to the item's message queue, rather than by changing it
                                // inline.
                                innerChild.post(new TintRunnable(innerChild, k, filter));
                            }
                        }
                    }
                    else if (innerChild instanceof ImageView) {
                        ((ImageView) innerChild).setColorFilter(filter);
                    }
                }
            }
        }
    }
}
