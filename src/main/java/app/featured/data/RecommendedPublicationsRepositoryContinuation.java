/*
 * Stores the outcome of the recommended-publications load in the repository's cachedPublications.
 * The input is an i_2 wrapper: invoke copies the b field of its argument into a new i_2, create
 * keeps it in input, and invokeSuspend reads it back. When b is an i_2.b_2 instance or null, the
 * cache is set to f0_2.b. Otherwise b is cast to List and cached as is.
 */
package app.featured.data;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import wu.i_2;

import app.util.f0_2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$4", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedPublicationsRepositoryContinuation extends SuspendLambda implements Function2 {

    public Object input;

    public final DefaultFeaturedContentRepository repository;

    public RecommendedPublicationsRepositoryContinuation(DefaultFeaturedContentRepository defaultFeaturedContentRepository, kotlin.coroutines.Continuation<? super RecommendedPublicationsRepositoryContinuation> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = defaultFeaturedContentRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        wu.j_2.b(result);

        DefaultFeaturedContentRepository defaultFeaturedContentRepository = this.repository;
        // An i_2.b_2 value is treated as no list, so only other values reach the List cast.
        List list = (List) (((i_2) this.input).b instanceof i_2.b_2 ? null : ((i_2) this.input).b);
        // Replaces any earlier cache on every run, including with f0_2.b.
        defaultFeaturedContentRepository.cachedPublications = list == null ? f0_2.b : list;

        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation<Unit> create(Object value, @NotNull kotlin.coroutines.Continuation<?> continuation) {
        RecommendedPublicationsRepositoryContinuation lambda = new RecommendedPublicationsRepositoryContinuation(this.repository, (kotlin.coroutines.Continuation) continuation);
        lambda.input = value;
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) lambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Only b is carried over, and the wrapper is rebuilt before create.
        Object outcome = ((i_2) value).b;
        return ((RecommendedPublicationsRepositoryContinuation) create(new i_2(outcome), (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
