/*
 * Forwards Glide load failures to an optional callback while leaving Glide's own handling in
 * place, since both hooks return false.
 */
package glide.listener;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Glide request listener that triggers `failureCallback` function on load failure event.
 */
public final class CallbackRequestListener<T> implements RequestListener<T> {

    /**
     * Optional and reassignable; while it is null, load failures are silently ignored.
     */
    public Function0<Unit> failureCallback;

    @Override
    public final boolean onResourceReady(Object obj, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide deliver the resource to its target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        Function0<Unit> failureCallback = this.failureCallback;

        if (failureCallback != null) {
            failureCallback.invoke();
        }
        return false;
    }
}
