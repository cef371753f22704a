/*
 * Lets one object serve as either an RxJava Function or an RxJava Consumer, with the int type
 * deciding what the untyped target is. accept either passes an auth result to an
 * ExternalAuthProvider.ResultListener (type 0) or applies a ServicePair to a
 * BaseCommentsThreadView. apply either forwards to a Kotlin Function1 (types 0 and 1) or turns a
 * JsonArray into FeedItems. The same type value means different targets in the two methods.
 */
package app.api;

import app.auth4.ExternalAuthProvider;
import app.di2.AppComponent2;
import app.events.ServicePair;
import app.feed2.FeedItem;
import app.feed2.FeedItemParser;
import bridge.Function1Bridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import logging.Logger;
import kotlin.Unit;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DispatchingHandler implements Function, Consumer {
    // Selects which callback this instance acts as
    public final int type;
    /**
     * Cast on every call to the class the type implies, so a target that does not match fails with
     * ClassCastException.
     */
    public final Object target;

    @Override // reactive.Consumer2
    public void accept(Object obj) {
        int i = this.type;
        if (i == 0) {
            ExternalAuthProvider.ResultListener listener = (ExternalAuthProvider.ResultListener) this.target;
            JsonElement authKey = (JsonElement) obj;
            if (authKey != null) {
                JsonObject asJsonObject = authKey.getAsJsonObject();
                JsonElement jsonElement = asJsonObject.get("authKey");
                boolean z = true;
                // The new-user flag is true when "isUserNew" is true and otherwise falls back to
                // "IsUserNew"; for example, {"IsUserNew": true} gives true, and neither key gives
                // false.
                if (!asJsonObject.has("isUserNew") || !asJsonObject.get("isUserNew").getAsBoolean()) {
                    z = asJsonObject.has("IsUserNew") && asJsonObject.get("IsUserNew").getAsBoolean();
                }
                // A non-null "authKey" goes to onFailure with its string and the flag; a null
                // input or a JSON-null key falls through to onSuccess(null).
                if (!jsonElement.isJsonNull()) {
                    listener.onFailure(jsonElement.getAsString(), z);
                    return;
                }
            }
            listener.onSuccess(null);
        } else {
            BaseCommentsThreadView view = (BaseCommentsThreadView) this.target;
            ServicePair pair = (ServicePair) obj;
            int i2 = BaseCommentsThreadView.DEFAULT_STATE;
            Service otherService = pair.getOtherService();
            // The view keeps the pair's service only when the other service's name equals the
            // view's current one; otherwise it switches to the manager's default.
            if (otherService == null || !otherService.name.equals(view.service.name)) {
                view.setService(AppComponent2.getInstance().getServiceManager().getDefault());
            } else {
                view.setService(pair.getService());
            }
        }
    }

    @Override // reactive.Function
    public Object apply(Object obj) {
        int i = this.type;
        if (i == 0) {
            return (List) Function1Bridge.invoke((Function1) this.target, "$tmp0", obj, "p0", obj);
        }
        // Type 0 casts the Function1 result to List and type 1 casts it to Unit; any other type
        // reads the input as a JsonArray of feed entries.
        if (i != 1) {
            JsonArray details = (JsonArray) obj;
            FeedItemParser parser = (FeedItemParser) this.target;
            ArrayList arrayList2 = new ArrayList(details.size());
            Iterator<JsonElement> iterator = details.iterator();
            while (iterator.hasNext()) {
                // getAsJsonObject runs outside the try, so an element that is not an object throws
                // out of apply.
                JsonObject asJsonObject = iterator.next().getAsJsonObject();
                try {
                    FeedItem it = parser.parse(asJsonObject, false);
                    if (it != null) {
                        arrayList2.add(it);
                    }
                } catch (Throwable error) {
                    Logger.Tree logger = Logger.dispatcher;
                    logger.tag("DataProvider");
                    logger.error(error);
                }
            }
            return arrayList2;
        }
        return (Unit) Function1Bridge.invoke((Function1) this.target, "$tmp0", obj, "p0", obj);
    }

    public DispatchingHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
