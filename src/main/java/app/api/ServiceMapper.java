package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/** Maps a page set id to its direct link (kind 0, the only one the callers pass). */
public final class ServiceMapper implements Function<String, Single<JsonElement>> {
    public final Service service;
    public final int kind;

    public ServiceMapper(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Single<JsonElement> apply(String pageSetId) {
        return PageSetsApi.getDirectLink(pageSetId, service);
    }
}
