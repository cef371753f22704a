/*
 * Extracts the document ids of recommended publications from a RecommendedPublicationsDto and
 * keeps the items' order. invoke casts its argument to RecommendedPublicationsDto, and create
 * stores it in a new instance's input. invokeSuspend then maps each item's publication to
 * getDocumentId in one pass, with no suspension. When the response carries no items list, the
 * result is f0_2.b rather than a list built here.
 */
package app.featured.data;

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto;
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublicationsDto;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.util.f0_2;
import app.util.v_2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$3", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedPublicationsMapContinuation extends SuspendLambda implements Function2 {

    public Object input;

    public RecommendedPublicationsMapContinuation(kotlin.coroutines.Continuation<? super RecommendedPublicationsMapContinuation> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        List documentIds = null;

        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        wu.j_2.b(result);

        List<FeaturedContentDto.Publication> items = ((RecommendedPublicationsDto) this.input).getItems();

        if (items != null) {
            // Capacity comes from v_2.n(items), and one id is added per item, so repeated items
            // give repeated ids.
            ArrayList mapped = new ArrayList(v_2.n(items));

            for (FeaturedContentDto.Publication publication : items) {
                mapped.add(publication.getPublication().getDocumentId());
            }

            documentIds = mapped;
        }

        // documentIds is null only when items was null; an empty items list returns the empty list
        // built above instead.
        return documentIds == null ? f0_2.b : documentIds;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation<Unit> create(Object value, @NotNull kotlin.coroutines.Continuation<?> continuation) {
        // No repository is captured, so the returned value is the only result.
        RecommendedPublicationsMapContinuation lambda = new RecommendedPublicationsMapContinuation((kotlin.coroutines.Continuation) continuation);
        lambda.input = value;
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) lambda;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RecommendedPublicationsMapContinuation) create((RecommendedPublicationsDto) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
