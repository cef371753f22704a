package imaging;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Image requests bound to views.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Cancels the view's pending request and frees what it loaded. */
    public static void clearViewRequest(Context context, View view) {
        Glide.with(context).clear(view);
    }
}
