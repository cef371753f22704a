/*
 * RxJava BiFunction that combines two JSON results for a popup. The first must be an object
 * holding a "collections" array, and the second is stored on the popup as its social data before
 * both are passed to loadCollections.
 */
package app.listeners;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.article4.SmartPopupWindow;
import io.reactivex.functions.BiFunction;

public final class CollectionsUpdateCallback implements BaseRenderView.ReadingMapListener, BiFunction {

    public final Object target;

    public CollectionsUpdateCallback(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object t1, Object t2) {
        // target is cast on every call, so it must be a SmartPopupWindow; the first input is
        // returned unchanged.
        SmartPopupWindow popup = (SmartPopupWindow) target;
        JsonElement collectionsJson = (JsonElement) t1;
        JsonElement socialJson = popup.socialJson = (JsonElement) t2;
        popup.loadCollections(collectionsJson.getAsJsonObject().get("collections").getAsJsonArray(), socialJson);
        return t1;
    }
}
