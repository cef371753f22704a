package app.featured.data;

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto;
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublicationsDto;

import cv.j_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.util.f0_2;
import app.util.v_2;

@cv.f_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$3", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedPublicationsMapContinuation extends j_2 implements Function2 {

    public Object input;

    public RecommendedPublicationsMapContinuation(av.a_2<? super RecommendedPublicationsMapContinuation> continuation) {
        super(2, (av.a_2) continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        List documentIds = null;

        bv.a_2 coroutineSingletons = bv.a_2.COROUTINE_SUSPENDED;
        wu.j_2.b(result);

        // Maps every publication to its document id in response order, with no filtering, so null
        // ids pass through.
        List<FeaturedContentDto.Publication> items = ((RecommendedPublicationsDto) this.input).getItems();

        if (items != null) {
            ArrayList mapped = new ArrayList(v_2.n(items));

            for (FeaturedContentDto.Publication publication : items) {
                mapped.add(publication.getPublication().getDocumentId());
            }

            documentIds = mapped;
        }

        // A missing item list gives the shared empty list rather than null.
        return documentIds == null ? f0_2.b : documentIds;
    }

    @Override
    @NotNull
    public final av.a_2<Unit> create(Object value, @NotNull av.a_2<?> continuation) {
        RecommendedPublicationsMapContinuation lambda = new RecommendedPublicationsMapContinuation((av.a_2) continuation);
        lambda.input = value;
        return (av.a_2<Unit>) (av.a_2) lambda;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RecommendedPublicationsMapContinuation) create((RecommendedPublicationsDto) value, (av.a_2) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
