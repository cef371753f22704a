/*
 * Glide RequestManager subclass that makes its builders CustomRequestBuilder instances and
 * converts plain default options into CustomRequestOptions before handing them to the superclass.
 */
package app.glide2;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.RequestManagerTreeNode;

final public class CustomRequestManager extends RequestManager {

    public CustomRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    public final RequestBuilder d(@NonNull Class cls) {
        // Passes inherited fields b and c in the glide and context positions; the casts in e, f, r
        // and s hold only if the superclass builds through d.
        return new CustomRequestBuilder(this.b, this, cls, this.c);
    }

    @Override
    @NonNull
    public final RequestBuilder e() {
        return (CustomRequestBuilder) super.e();
    }

    @Override
    @NonNull
    public final RequestBuilder f() {
        return (CustomRequestBuilder) super.f();
    }

    @Override
    @NonNull
    public final RequestBuilder q(Drawable drawable) {
        // Starts from f and applies R to the drawable, rather than calling super.q.
        return (CustomRequestBuilder) f().R(drawable);
    }

    @Override
    @NonNull
    public final RequestBuilder r(Object obj) {
        return (CustomRequestBuilder) super.r(obj);
    }

    @Override
    @NonNull
    public final RequestBuilder s(String str) {
        return (CustomRequestBuilder) super.s(str);
    }

    @Override
    public final void v(@NonNull RequestOptions options) {
        // Options already of the custom type pass through unchanged; others are merged into a
        // fresh CustomRequestOptions through applyOptions, so the stored options keep the subclass
        // type.
        if (options instanceof CustomRequestOptions) {
            super.v(options);
        } else {
            super.v(new CustomRequestOptions().applyOptions(options));
        }
    }
}
