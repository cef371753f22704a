/*
 * Turns a fetched hot-spot publications response into featured content and caches its document
 * entries on the owning repository. invoke casts its argument to FeaturedHotSpotPublicationsDto.
 * create builds a fresh instance bound to the same repository and stores that argument in input.
 * invokeSuspend then runs once with no suspension points: it filters the items, maps each kept one
 * with toFeaturedContent, writes b0_2.x(contents, FeaturedContent.Document2.class) into
 * repository.publications and returns the mapped list.
 */
package app.featured.data;

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatDto;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.s_2;

import org.jetbrains.annotations.NotNull;

import app.util.b0_2;
import app.util.f0_2;
import app.util.u_2;
import app.util.v_2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$5", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class HotSpotPublicationsContinuation extends SuspendLambda implements Function2 {

    // Response object handed in through create and read once by invokeSuspend.
    public Object input;

    public final DefaultFeaturedContentRepository repository;

    public HotSpotPublicationsContinuation(DefaultFeaturedContentRepository defaultFeaturedContentRepository, kotlin.coroutines.Continuation<? super HotSpotPublicationsContinuation> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = defaultFeaturedContentRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        wu.j_2.b(result);
        List<FeaturedContentDto> items = ((FeaturedHotSpotPublicationsDto) this.input).getItems();
        Iterable contents = null;

        if (items != null) {
            ArrayList filtered = new ArrayList();

            // Documents are kept only if they offer at least one PDF format
            for (Object item : items) {
                // Items that are not FeaturedContentDto.Document pass through unchanged, because
                // only documents are tested for formats.
                boolean keep = true;
                if (item instanceof FeaturedContentDto.Document) {
                    List<FeaturedDocumentFormatDto> formats = ((FeaturedContentDto.Document) item).getDocument().getFormats();

                    int pdfCount = 0;

                    if (formats != null && !formats.isEmpty()) {
                        for (FeaturedDocumentFormatDto format : formats) {
                            if (s_2.i(format.getContentType(), "application/pdf", false) && ++pdfCount < 0) {
                                u_2.l();
                                throw null;
                            }
                        }
                    }

                    // A document with null or empty formats leaves pdfCount at 0 and is dropped.
                    // Example: formats [text/html, application/pdf] give pdfCount 1, so the
                    // document is kept.
                    keep = pdfCount > 0;
                }

                if (keep) {
                    filtered.add(item);
                }
            }

            // Capacity comes from v_2.n over the filtered list, and the kept items stay in
            // response order.
            ArrayList mapped = new ArrayList(v_2.n(filtered));

            for (FeaturedContentDto featuredContent : (List<FeaturedContentDto>) filtered) {
                mapped.add(featuredContent.toFeaturedContent());
            }

            contents = mapped;
        }

        // A null items list yields f0_2.b instead of a mapped list, so the cache and the return
        // value are still set on that path.
        if (contents == null) {
            contents = f0_2.b;
        }

        // Overwritten on every run, replacing whatever an earlier response cached.
        this.repository.publications = b0_2.x(contents, FeaturedContent.Document2.class);

        return contents;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation<Unit> create(Object value, @NotNull kotlin.coroutines.Continuation<?> continuation) {
        // Each run gets its own instance, so input is never shared between invocations.
        HotSpotPublicationsContinuation lambda = new HotSpotPublicationsContinuation(this.repository, (kotlin.coroutines.Continuation) continuation);
        lambda.input = value;
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) lambda;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((HotSpotPublicationsContinuation) create((FeaturedHotSpotPublicationsDto) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
