/*
 * Specializes Glide's RequestOptions so each chained option call returns a CustomRequestOptions.
 * Most overrides delegate to the superclass and cast back, which holds only if the superclass
 * returns an instance of this class. applyOptions is the typed entry that CustomRequestManager.v
 * uses to turn plain options into this type, merging them through super.a into the receiver.
 * Unlike CustomRequestBuilder, it also overrides b and c, and it has no load, listener, thumbnail
 * or transition methods.
 */
package app.glide2;

import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Holds no fields of its own; all option state lives in the superclass.
 */
final public class CustomRequestOptions extends RequestOptions {

    @NonNull
    public final CustomRequestOptions applyOptions(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Same call as the a override below, but declared to return CustomRequestOptions so
        // callers need no cast.
        return (CustomRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions o() {
        // Sets the inherited field u and returns this, without calling the superclass version.
        u = true;
        return this;
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions z(@NonNull Option option, @NonNull Object obj) {
        return (CustomRequestOptions) super.z(option, obj);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions A(@NonNull Key key) {
        return (CustomRequestOptions) super.A(key);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions B() {
        return (CustomRequestOptions) super.B();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions C(@NonNull Transformation transformation) {
        // Calls D with the flag true rather than delegating to super.C.
        return (CustomRequestOptions) D(transformation, true);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions H() {
        return (CustomRequestOptions) super.H();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions a(@NonNull com.bumptech.glide.request.BaseRequestOptions options) {
        return (CustomRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions b() {
        return (CustomRequestOptions) super.b();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions c() {
        return (CustomRequestOptions) super.c();
    }

    @Override
    public final Object clone() {
        // Both clone and d_5 call super.d_5; they differ only in their declared return type.
        return (CustomRequestOptions) super.d_5();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions d_5() {
        return (CustomRequestOptions) super.d_5();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions e(@NonNull Class cls) {
        return (CustomRequestOptions) super.e(cls);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions f(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskStrategy) {
        return (CustomRequestOptions) super.f(diskStrategy);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions h() {
        return (CustomRequestOptions) super.h();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions i(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions k() {
        return (CustomRequestOptions) super.k();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions p() {
        return (CustomRequestOptions) super.p();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions q() {
        return (CustomRequestOptions) super.q();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions r() {
        return (CustomRequestOptions) super.r();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions t(int width, int height) {
        return (CustomRequestOptions) super.t(width, height);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions u() {
        return (CustomRequestOptions) super.u();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions v(Drawable drawable) {
        return (CustomRequestOptions) super.v(drawable);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions x(@NonNull com.bumptech.glide.Priority priority) {
        return (CustomRequestOptions) super.x(priority);
    }
}
