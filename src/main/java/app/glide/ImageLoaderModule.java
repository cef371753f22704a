/*
 * Glide application module that registers three extra model loaders, each turning an app-specific
 * model into an InputStream. It also offers static helpers that cancel a Glide request for a view
 * or target. The helpers first confirm that the context still belongs to a live activity, and they
 * log anything Glide throws rather than rethrowing it.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.navigation.AppNavigator;
import app.pdf.PdfImageLoaderFactory;
import app.pdf.PdfLoadKey;
import app.pdf.glide.ArticlePdfModel;
import app.pdf.glide.ArticlePdfModelLoaderFactory;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestManager;

import logging.Logger;

import java.io.InputStream;

import app.imageurl.RxUrlLoadModel;
import app.imageurl.RxUrlModelLoaderFactory;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class ImageLoaderModule extends AppGlideModule {

    //region Static Methods

    public static boolean isContextAlive(Context context, Object object) {
        // A null context or object returns false, so the helpers skip Glide entirely.
        if (context == null || object == null) {
            return false;
        }

        Activity activity = AppNavigator.findActivity(context);
        // Only a found Activity that is already destroyed counts as dead; when findActivity
        // returns null, the context is treated as usable.
        return activity == null || !activity.isDestroyed();
    }

    @Deprecated
    public static void clearViewRequest(Context context, View v) {
        // Glide rejects requests for a destroyed activity, hence the liveness check before
        // Glide.with.
        if (isContextAlive(context, v)) {
            try {
                RequestManager manager = Glide.with(context);
                manager.clear(v);
            } catch (Throwable throwable) {
                Logger.error(throwable);
            }
        }
    }

    @Deprecated
    public static void clearTargetRequest(Context context, Target<?> target) {
        if (isContextAlive(context, target)) {
            try {
                Glide.with(context).clear(target);
            } catch (Throwable throwable) {
                Logger.error(throwable);
            }
        }
    }

    //endregion

    //region Overrides

    @Override
    public final void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places each factory after Glide's existing loaders for that model and data type
        // instead of replacing them.
        registry
            .append(ArticlePdfModel.class, InputStream.class, new ArticlePdfModelLoaderFactory())
            .append(PdfLoadKey.class, InputStream.class, new PdfImageLoaderFactory())
            .append(RxUrlLoadModel.class, InputStream.class, new RxUrlModelLoaderFactory());
    }

    //endregion
}
