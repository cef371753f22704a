package app.glide2;

import a9.i_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m;

import x8.p_2;

/**
 * Request manager that hands out CustomRequestBuilder instances so later chained calls stay typed.
 */
final public class CustomRequestManager extends m {

    public CustomRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull x8.i_2 lifecycle, @NonNull p_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    public final l_2 d(@NonNull Class cls) {
        // Every builder is created here with this manager's glide and context, which makes the
        // casts in the other methods hold.
        return new CustomRequestBuilder(this.b, this, cls, this.c);
    }

    @Override
    @NonNull
    public final l_2 e() {
        return (CustomRequestBuilder) super.e();
    }

    @Override
    @NonNull
    public final l_2 f() {
        return (CustomRequestBuilder) super.f();
    }

    @Override
    @NonNull
    public final l_2 q(Drawable drawable) {
        // The drawable request starts from f, so it picks up whatever f configures.
        return (CustomRequestBuilder) f().R(drawable);
    }

    @Override
    @NonNull
    public final l_2 r(Object obj) {
        return (CustomRequestBuilder) super.r(obj);
    }

    @Override
    @NonNull
    public final l_2 s(String str) {
        return (CustomRequestBuilder) super.s(str);
    }

    @Override
    public final void v(@NonNull i_2 options) {
        // Options already of the custom type are passed on as they are; any other kind is copied
        // into a new CustomRequestOptions first.
        if (options instanceof CustomRequestOptions) {
            super.v(options);
        } else {
            super.v(new CustomRequestOptions().applyOptions(options));
        }
    }
}
