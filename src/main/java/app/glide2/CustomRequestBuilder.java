package app.glide2;

import a9.h_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.i_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.m;
import com.bumptech.glide.n_2;

import i8.e_2;
import i8.g_2;

import java.io.File;

import r8.q_2;

/**
 * Builder subclass whose overrides keep chained calls typed as this builder; each override
 * delegates and casts.
 */
final public class CustomRequestBuilder<TranscodeType> extends l_2 {

    public CustomRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, @NonNull m requestManager, @NonNull Class cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    @NonNull
    public final a9.a_2 a(@NonNull a9.a_2 options) {
        // Option merging is sent through J_2 so both entry points behave the same.
        return (CustomRequestBuilder) super.J_2(options);
    }

    @Override
    @NonNull
    public final a9.a_2 o() {
        // Sets the flag directly on this builder and returns it without calling the parent method.
        u = true;
        return this;
    }

    @Override
    @NonNull
    public final a9.a_2 A(@NonNull e_2 key) {
        return (CustomRequestBuilder) super.A(key);
    }

    @Override
    @NonNull
    public final a9.a_2 B() {
        return (CustomRequestBuilder) super.B();
    }

    @Override
    @NonNull
    public final a9.a_2 C(@NonNull i8.l_2 transformation) {
        // Applies the transformation with the true flag through D, not the parent C.
        return (CustomRequestBuilder) D(transformation, true);
    }

    @Override
    @NonNull
    public final a9.a_2 G(@NonNull i8.l_2[] transformations) {
        return (CustomRequestBuilder) super.G(transformations);
    }

    @Override
    @NonNull
    public final a9.a_2 H() {
        return (CustomRequestBuilder) super.H();
    }

    @Override
    @NonNull
    public final l_2 I(h_2 listener) {
        return (CustomRequestBuilder) super.I(listener);
    }

    @Override
    @NonNull
    public final l_2 J_2(@NonNull a9.a_2 options) {
        return (CustomRequestBuilder) super.J_2(options);
    }

    @Override
    @NonNull
    public final l_2 Q(h_2 listener) {
        return (CustomRequestBuilder) super.Q(listener);
    }

    @Override
    @NonNull
    public final l_2 R(Drawable drawable) {
        return (CustomRequestBuilder) super.R(drawable);
    }

    @Override
    @NonNull
    public final l_2 S(File file) {
        // File, plain object and string sources all go through V, so they are loaded the same way.
        return (CustomRequestBuilder) V(file);
    }

    @Override
    @NonNull
    public final l_2 T(Object obj) {
        return (CustomRequestBuilder) V(obj);
    }

    @Override
    @NonNull
    public final l_2 U(String str) {
        return (CustomRequestBuilder) V(str);
    }

    @Override
    @NonNull
    public final l_2 b0(l_2 thumbnail) {
        return (CustomRequestBuilder) super.b0(thumbnail);
    }

    @Override
    @NonNull
    public final l_2 c0(@NonNull n_2 transition) {
        return (CustomRequestBuilder) super.c0(transition);
    }

    @Override
    public final a9.a_2 d_5() {
        // Routes d_5 to clone so both return a CustomRequestBuilder copy.
        return clone();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder) super.clone();
    }

    @Override
    @NonNull
    public final a9.a_2 e(@NonNull Class cls) {
        return (CustomRequestBuilder) super.e(cls);
    }

    @Override
    @NonNull
    public final a9.a_2 f(@NonNull k8.l_2 diskStrategy) {
        return (CustomRequestBuilder) super.f(diskStrategy);
    }

    @Override
    @NonNull
    public final a9.a_2 h() {
        return (CustomRequestBuilder) super.h();
    }

    @Override
    @NonNull
    public final a9.a_2 i(@NonNull r8.l_2 downsampleStrategy) {
        return (CustomRequestBuilder) super.i(downsampleStrategy);
    }

    @Override
    @NonNull
    public final a9.a_2 k() {
        return (CustomRequestBuilder) super.k();
    }

    @Override
    @NonNull
    public final a9.a_2 m() {
        // Applies option r8.l_2.a together with a new q_2 transform.
        a9.a_2 options = F(r8.l_2.a, new q_2());
        // Sets the z flag on the result after F, so the flag holds on the returned options.
        options.z = true;
        return (CustomRequestBuilder) options;
    }

    @Override
    @NonNull
    public final a9.a_2 p() {
        return (CustomRequestBuilder) super.p();
    }

    @Override
    @NonNull
    public final a9.a_2 q() {
        return (CustomRequestBuilder) super.q();
    }

    @Override
    @NonNull
    public final a9.a_2 r() {
        return (CustomRequestBuilder) super.r();
    }

    @Override
    @NonNull
    public final a9.a_2 t(int width, int height) {
        return (CustomRequestBuilder) super.t(width, height);
    }

    @Override
    @NonNull
    public final a9.a_2 u() {
        return (CustomRequestBuilder) super.u();
    }

    @Override
    @NonNull
    public final a9.a_2 v(Drawable drawable) {
        return (CustomRequestBuilder) super.v(drawable);
    }

    @Override
    @NonNull
    public final a9.a_2 x(@NonNull i_2 priority) {
        return (CustomRequestBuilder) super.x(priority);
    }

    @Override
    @NonNull
    public final a9.a_2 z(@NonNull g_2 option, @NonNull Object obj) {
        return (CustomRequestBuilder) super.z(option, obj);
    }
}
