/*
 * Merges the three zipped responses from AccountApi.getProfile into one UserInfo. It then saves
 * the UserInfo's JSON under the service id, sets it on the service, and posts a change event.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.events.ServiceUserInfoChangedEvent;
import app.rx2.EventBus;

import io.reactivex.functions.Function3;
import storage.UserInfoStorage;

public final class UserInfoCombiner implements Function3 {

    public final Service service;

    public UserInfoCombiner(Service service) {

        this.service = service;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {

        Service service = this.service;
        JsonElement profile = (JsonElement) obj;
        JsonElement notifications = (JsonElement) obj2;
        JsonElement settings = (JsonElement) obj3;
        // The argument order must match the zip order: profile, then notification settings, then
        // social profile. Each must be a JSON object, or getAsJsonObject throws.
        UserInfo userInfo = new UserInfo(profile.getAsJsonObject(),
                notifications.getAsJsonObject(), settings.getAsJsonObject() );
        UserInfoStorage.save(service.serviceId, userInfo.toJson());
        // The field is set before the event is posted, so subscribers reading service.userInfo see
        // the new value.
        service.userInfo = userInfo;
        EventBus.instance.post(new ServiceUserInfoChangedEvent(service));

        return userInfo;
    }
}
