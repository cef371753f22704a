package app.glide2;

import a9.i_2;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import i8.e_2;
import i8.g_2;
import i8.l_2;

/**
 * Options subclass whose overrides only narrow the return type, so chained calls keep this type
 * without casts.
 */
final public class CustomRequestOptions extends i_2 {

    @NonNull
    public final CustomRequestOptions applyOptions(@NonNull a9.a_2<?> options) {
        return (CustomRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public final a9.a_2 o() {
        // Sets the flag directly and returns this instance without calling the parent method.
        u = true;
        return this;
    }

    @Override
    @NonNull
    public final a9.a_2 z(@NonNull g_2 option, @NonNull Object obj) {
        return (CustomRequestOptions) super.z(option, obj);
    }

    @Override
    @NonNull
    public final a9.a_2 A(@NonNull e_2 key) {
        return (CustomRequestOptions) super.A(key);
    }

    @Override
    @NonNull
    public final a9.a_2 B() {
        return (CustomRequestOptions) super.B();
    }

    @Override
    @NonNull
    public final a9.a_2 C(@NonNull l_2 transformation) {
        // Applies the transformation with the true flag through D, not through the parent C.
        return (CustomRequestOptions) D(transformation, true);
    }

    @Override
    @NonNull
    public final a9.a_2 H() {
        return (CustomRequestOptions) super.H();
    }

    @Override
    @NonNull
    public final a9.a_2 a(@NonNull a9.a_2 options) {
        return (CustomRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public final a9.a_2 b() {
        return (CustomRequestOptions) super.b();
    }

    @Override
    @NonNull
    public final a9.a_2 c() {
        return (CustomRequestOptions) super.c();
    }

    @Override
    public final Object clone() {
        // Cloning goes through d_5, so clone and d_5 return the same kind of copy.
        return (CustomRequestOptions) super.d_5();
    }

    @Override
    public final a9.a_2 d_5() {
        return (CustomRequestOptions) super.d_5();
    }

    @Override
    @NonNull
    public final a9.a_2 e(@NonNull Class cls) {
        return (CustomRequestOptions) super.e(cls);
    }

    @Override
    @NonNull
    public final a9.a_2 f(@NonNull k8.l_2 diskStrategy) {
        return (CustomRequestOptions) super.f(diskStrategy);
    }

    @Override
    @NonNull
    public final a9.a_2 h() {
        return (CustomRequestOptions) super.h();
    }

    @Override
    @NonNull
    public final a9.a_2 i(@NonNull r8.l_2 downsampleStrategy) {
        return (CustomRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    @NonNull
    public final a9.a_2 k() {
        return (CustomRequestOptions) super.k();
    }

    @Override
    @NonNull
    public final a9.a_2 p() {
        return (CustomRequestOptions) super.p();
    }

    @Override
    @NonNull
    public final a9.a_2 q() {
        return (CustomRequestOptions) super.q();
    }

    @Override
    @NonNull
    public final a9.a_2 r() {
        return (CustomRequestOptions) super.r();
    }

    @Override
    @NonNull
    public final a9.a_2 t(int width, int height) {
        return (CustomRequestOptions) super.t(width, height);
    }

    @Override
    @NonNull
    public final a9.a_2 u() {
        return (CustomRequestOptions) super.u();
    }

    @Override
    @NonNull
    public final a9.a_2 v(Drawable drawable) {
        return (CustomRequestOptions) super.v(drawable);
    }

    @Override
    @NonNull
    public final a9.a_2 x(@NonNull com.bumptech.glide.i_2 priority) {
        return (CustomRequestOptions) super.x(priority);
    }
}
