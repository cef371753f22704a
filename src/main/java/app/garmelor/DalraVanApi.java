/*
 * Retrofit interface with two GET calls to a full URL supplied by the caller. Each call adds the
 * token as an accessToken query parameter. The Continuation parameter makes each one a Kotlin
 * suspend function that returns a Response of notification titles or of configuration.
 */
package app.garmelor;

import com.evsanor.pressreader.android.core.dalravan.data.model.DalraVanConfigurationDto;
import com.evsanor.pressreader.android.core.dalravan.data.model.NotificationTitlesDto;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DalraVanApi {

    /* Fetch Notification Titles */
    @GET
    Object fetchNotificationTitles(
        @Url @NotNull String url,
        @Query("accessToken") @NotNull String accessToken,
        @NotNull Continuation<? super Response<NotificationTitlesDto>> continuation);

    @GET
    Object fetchDalraVanConfiguration(
        @Url @NotNull String url,
        @Query("accessToken") @NotNull String accessToken,
        @NotNull Continuation<? super Response<DalraVanConfigurationDto>> continuation);
}
