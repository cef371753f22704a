/*
 * Specializes Glide's RequestBuilder so each chained option call returns a CustomRequestBuilder
 * rather than the base type. Most overrides call the superclass method and cast the result back. A
 * few route differently: a and J_2 go to apply, Q goes to listener, b0 goes to thumbnail, c0 goes
 * to transition, and S, T and U all pass their argument to V. CustomRequestManager.d creates these
 * builders, and that is what lets its own casts succeed.
 */
package app.glide2;

import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

import java.io.File;

import r8.q_2;

/**
 * TranscodeType appears only in the return type of clone, because the superclass is used raw.
 */
final public class CustomRequestBuilder<TranscodeType> extends RequestBuilder {

    public CustomRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager, @NonNull Class cls, @NonNull Context context) {
        // The four arguments pass unchanged to the superclass constructor; this class adds no
        // state of its own.
        super(glide, requestManager, cls, context);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions a(@NonNull com.bumptech.glide.request.BaseRequestOptions options) {
        // Each cast in this class succeeds only when the superclass returns an instance of this
        // class; otherwise it throws ClassCastException at the call site.
        return (CustomRequestBuilder) super.apply(options);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions o() {
        // Sets the inherited field u directly and returns this, without calling the superclass
        // version.
        u = true;
        return this;
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions A(@NonNull Key key) {
        return (CustomRequestBuilder) super.A(key);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions B() {
        return (CustomRequestBuilder) super.B();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions C(@NonNull com.bumptech.glide.load.Transformation transformation) {
        // Calls D with the flag true rather than delegating to super.C.
        return (CustomRequestBuilder) D(transformation, true);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions G(@NonNull com.bumptech.glide.load.Transformation[] transformations) {
        return (CustomRequestBuilder) super.G(transformations);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions H() {
        return (CustomRequestBuilder) super.H();
    }

    @Override
    @NonNull
    public final RequestBuilder I(RequestListener listener) {
        return (CustomRequestBuilder) super.I(listener);
    }

    @Override
    @NonNull
    public final RequestBuilder J_2(@NonNull com.bumptech.glide.request.BaseRequestOptions options) {
        // Same delegation as a, but typed as RequestBuilder.
        return (CustomRequestBuilder) super.apply(options);
    }

    @Override
    @NonNull
    public final RequestBuilder Q(RequestListener listener) {
        // Unlike I, which calls super.I, Q is routed to the superclass listener method.
        return (CustomRequestBuilder) super.listener(listener);
    }

    @Override
    @NonNull
    public final RequestBuilder R(Drawable drawable) {
        return (CustomRequestBuilder) super.R(drawable);
    }

    @Override
    @NonNull
    public final RequestBuilder S(File file) {
        // The File, Object and String overloads in S, T and U all pass their argument to V.
        return (CustomRequestBuilder) V(file);
    }

    @Override
    @NonNull
    public final RequestBuilder T(Object obj) {
        return (CustomRequestBuilder) V(obj);
    }

    @Override
    @NonNull
    public final RequestBuilder U(String str) {
        return (CustomRequestBuilder) V(str);
    }

    @Override
    @NonNull
    public final RequestBuilder b0(RequestBuilder thumbnail) {
        return (CustomRequestBuilder) super.thumbnail(thumbnail);
    }

    @Override
    @NonNull
    public final RequestBuilder c0(@NonNull TransitionOptions transition) {
        return (CustomRequestBuilder) super.transition(transition);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions d_5() {
        // Returns the result of clone, so d_5 also yields a copy typed as CustomRequestBuilder.
        return clone();
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> clone() {
        // The cast holds as long as the superclass clone keeps the runtime class, as Object.clone
        // does.
        return (CustomRequestBuilder) super.clone();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions e(@NonNull Class cls) {
        return (CustomRequestBuilder) super.e(cls);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions f(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskStrategy) {
        return (CustomRequestBuilder) super.f(diskStrategy);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions h() {
        return (CustomRequestBuilder) super.h();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions i(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (CustomRequestBuilder) super.i(downsampleStrategy);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions k() {
        return (CustomRequestBuilder) super.k();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions RequestManager() {
        // Passes DownsampleStrategy.a and a fresh q_2 to F, then sets field z on the returned
        // options before casting; the cast fails unless F returns this builder type.
        com.bumptech.glide.request.BaseRequestOptions options = F(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.a, new q_2());
        options.z = true;
        return (CustomRequestBuilder) options;
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions p() {
        return (CustomRequestBuilder) super.p();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions q() {
        return (CustomRequestBuilder) super.q();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions r() {
        return (CustomRequestBuilder) super.r();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions t(int width, int height) {
        return (CustomRequestBuilder) super.t(width, height);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions u() {
        return (CustomRequestBuilder) super.u();
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions v(Drawable drawable) {
        return (CustomRequestBuilder) super.v(drawable);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions x(@NonNull Priority priority) {
        return (CustomRequestBuilder) super.x(priority);
    }

    @Override
    @NonNull
    public final com.bumptech.glide.request.BaseRequestOptions z(@NonNull Option option, @NonNull Object obj) {
        return (CustomRequestBuilder) super.z(option, obj);
    }
}
