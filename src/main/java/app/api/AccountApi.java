/*
 * Wraps the account REST endpoints for the current user. Each method builds an ApiRequest against
 * the given service, adds a JSON body where one is needed, and returns the Rx stream for the
 * caller to subscribe to. getProfile is the only read: it either maps the social profile on its
 * own or zips three reads into one UserInfo. Both of those paths go through a mapper that stores
 * the result and announces it. The other methods send PUT requests and return the responses
 * untyped.
 */
package app.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;


import json.JsonUtils;
import io.reactivex.internal.operators.single.SingleToObservable;

import io.reactivex.Observable;
import io.reactivex.Single;

public final class AccountApi {

    public static Observable changePassword(Service service, String currentPassword,
            String newPassword) {

        JsonObject jsonBody = new JsonObject();

        // A null current password leaves the field out, but an empty string is still sent.
        if (currentPassword != null) {
            jsonBody.addProperty("currentPassword", currentPassword);
        }

        // The new password is sent only when it has text, so null and empty both omit the field.
        if (!TextUtils.isEmpty(newPassword)) {
            jsonBody.addProperty("newPassword", newPassword);
        }

        ApiRequest request = new ApiRequest(service, "v1/accounts/current/password");
        request.requestBody = jsonBody.toString();
        Single result = request.put();

        return result.toObservable();
    }

    public static Single<UserInfo> getProfile(Service service) {
        Single<UserInfo> o;
        // Device accounts get only the social profile, so the profile and notification parts of
        // the UserInfo stay null.
        if (service.isDeviceAccount()) {
            o = SocialProfileApi.getCurrentProfile().map(new UserInfoMapper(service));

        } else {
            Single<JsonElement> profile =
                    new ApiRequest(service, "v1/accounts/current/profile").get();
            Single<JsonElement> notifications =
                    new ApiRequest(service, "v1/accounts/current/notificationsettings").get();
            Single<JsonElement> socialProfile = SocialProfileApi.getCurrentProfile();

            UserInfoCombiner combiner = new UserInfoCombiner(service);

            // Zip emits once all three requests succeed and passes their results to the combiner
            // in this order. An error from any one of them fails the whole Single.
            o = Single.zip(profile, notifications, socialProfile, combiner);
        }

        return o;
    }

    public static Observable updateEmail(Service service, UserInfo userInfo) {
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/email");
        JsonUtils.Builder payload = new JsonUtils.Builder();
        String email = userInfo.email;
        payload.json.addProperty("email", email);

        request.setBodyElement(payload.json);
        Single result = request.put();
        return new SingleToObservable<>(result);
    }

    public static Observable updateNotificationSettings(Service service,
            Boolean promotionalAlerts, Boolean newEditionAlerts) {
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/notificationsettings");

        // A null Boolean throws NullPointerException when unboxed here. The empty strings only
        // fill the constructor, since just the preferences JSON is sent.
        UserInfo userInfo = new UserInfo("", "", "", "", promotionalAlerts.booleanValue(), newEditionAlerts.booleanValue());
        JsonElement jsonElement = userInfo.toPreferencesJson();

        request.setBodyElement(jsonElement);
        Single result = request.put();
        return new SingleToObservable<>(result);
    }
}
