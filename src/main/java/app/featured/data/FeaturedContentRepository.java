package app.featured.data;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import fy.d_2;
import wu.i_2;
import app.ui4.Resource;

/**
 * Interface to the Featured Publications Repository.
 */
public interface FeaturedContentRepository {

    /**
     * Returns the list of featured publications wrapped in a {@link Resource}.
     */
    @NotNull
    public abstract Resource<List<FeaturedContent>> getPublicationsFlow();

    /**
     * Returns list of featured document content.
     */
    @NotNull
    public abstract List<FeaturedContent.Document2> getFeaturedPublications();

    /**
     * Returns list of featured document content filtered by provided `NewspaperFilter`.
     */
    @NotNull
    public abstract List<FeaturedContent.Document2> getPublicationsByFilter(@NotNull NewspaperFilter filter);

    /**
     * Returns specific content item by its document id.
     */
    public abstract FeaturedContent.Document2 getPublication(int documentId);

    /**
     * Declared as Object because the implementation may suspend and return a coroutine result.
     */
    public abstract Object load(int id);

    public abstract Object getRecommendedIds();

    /**
     * Observes changes and invokes `callback` for each of them.
     */
    public abstract Object observeChanges(@NotNull Function0<Unit> callback, @NotNull av.a_2<? super d_2<i_2<Unit>>> continuation);

    /**
     * Returns nothing; results are expected to surface through the publications flow or observed
     * changes.
     */
    public abstract void refresh();
}
