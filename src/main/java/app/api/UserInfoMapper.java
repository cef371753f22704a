/*
 * Builds a UserInfo from the social profile alone for device accounts, leaving the profile and
 * notification parts null. It then stores the UserInfo, attaches it to the service and posts a
 * change event, in the same order as UserInfoCombiner.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.events.ServiceUserInfoChangedEvent;
import app.rx2.EventBus;

import io.reactivex.functions.Function;
import storage.UserInfoStorage;

public final class UserInfoMapper implements Function {
    public final Service service;

    public UserInfoMapper(Service service2) {
        this.service = service2;
    }

    @Override
    public final Object apply(Object obj) {
        Service service2 = this.service;
        JsonElement jsonElement = (JsonElement) obj;
        // A fresh UserInfo replaces the service's previous one, so earlier profile or notification
        // data is not carried over.
        UserInfo userInfo = new UserInfo((JsonObject) null, (JsonObject) null, jsonElement.getAsJsonObject());
        UserInfoStorage.save(service2.serviceId, userInfo.toJson());
        service2.userInfo = userInfo;
        EventBus.instance.post(new ServiceUserInfoChangedEvent(service2));
        return userInfo;
    }
}
