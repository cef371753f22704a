package app.data.source;

import app.config.DalraVanConfigurationEntity;
import app.config.NotificationTitlesEntity;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import results.ResultWrapper;

/**
 * Suspend-style fetches; each returns a result or the coroutine suspension marker.
 */
public interface CatalogDataSource {

    /**
     * Retrieves {@link NotificationTitlesEntity} results from a data source.
     *
     * @param cvc The request coroutine.
     */
    Object fetchCollections(@NotNull Continuation<? super kotlinx.coroutines.flow.Flow<ResultWrapper<NotificationTitlesEntity>>> cvc);

    /**
     * Retrieves {@link DalraVanConfigurationEntity} results from a data source.
     *
     * @param cvc The request coroutine.
     */
    Object fetchBookmarks(@NotNull Continuation<? super kotlinx.coroutines.flow.Flow<ResultWrapper<DalraVanConfigurationEntity>>> cvc);

}
