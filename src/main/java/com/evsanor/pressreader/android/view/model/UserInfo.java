/*
 * Holds a user's profile fields and two preference flags. An instance can be built empty, from
 * explicit values, by copying another instance, from a JSON string, or from three separate JSON
 * profile sections. It writes back out as full JSON or as preferences-only JSON. It also travels
 * between components as a Parcelable, whose write and read order must match field for field.
 */
package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import json.JsonUtils;

import logging.Logger;

public class UserInfo implements Parcelable {

    public String email;
    public String firstName;
    public String lastName;
    public String nickname;
    public String photoUrl;
    // Datetime String
    public String lastPasswordChangeDate;
    public boolean enablePromotional;
    public boolean enableNewsDigest;

    public String enAccountNumber;
    public String userProfileId;

    /**
     * @return non-null fullName if firstName & lastName present
     */
    public final String getFullNameIfComplete() {
        // If either name is missing the result is null rather than a partial name.
        if (firstName != null && lastName != null) {
            return firstName + " " + lastName;
        } else {
            return null;
        }
    }

    /**
     * Only the two preference flags are written, under the same keys the constructors read.
     */
    public final JsonObject toPreferencesJson() {
        JsonUtils.Builder builder = new JsonUtils.Builder();
        builder.json.addProperty("enablePromotional", enablePromotional);
        builder.json.addProperty("enableNewsDigest", enableNewsDigest);
        return builder.json;
    }

    /**
     * photoUrl and lastPasswordChangeDate are left out. Null string fields are passed to
     * addProperty, which Gson records as JSON null.
     */
    public final JsonObject toJson() {
        JsonUtils.Builder builder = new JsonUtils.Builder();
        builder.json.addProperty("firstName", firstName);
        builder.json.addProperty("lastName", lastName);
        builder.json.addProperty("nickname", nickname);
        builder.json.addProperty("email", email);
        builder.json.addProperty("enablePromotional", enablePromotional);
        builder.json.addProperty("enableNewsDigest", enableNewsDigest);
        builder.json.addProperty("enAccountNumber", enAccountNumber);
        builder.json.addProperty("userProfileId", userProfileId);
        return builder.json;
    }

    /**
     * Joins the names without checks, so a missing part appears as the text null; firstName Ann
     * with no lastName gives "Ann null".
     */
    public final String getFullName() {
        return firstName + " " + lastName;
    }

    public UserInfo() {
    }

    /**
     * photoUrl, lastPasswordChangeDate and the two account identifiers stay null.
     */
    public UserInfo(String email, String firstName, String lastName, String nickname, boolean enablePromotional, boolean enableNewsDigest) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.enablePromotional = enablePromotional;
        this.enableNewsDigest = enableNewsDigest;
    }

    public UserInfo(String userInfoString) {
        // A null or empty string leaves every field at its default.
        if (TextUtils.isEmpty(userInfoString)) {
            return;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(userInfoString).getAsJsonObject();
            email = JsonUtils.getString(jsonObject, "email");
            firstName = JsonUtils.getString(jsonObject, "firstName");
            lastName = JsonUtils.getString(jsonObject, "lastName");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            enablePromotional = JsonUtils.getBoolean(jsonObject, "enablePromotional");
            enableNewsDigest = JsonUtils.getBoolean(jsonObject, "enableNewsDigest");
            enAccountNumber = JsonUtils.getString(jsonObject, "enAccountNumber");
            userProfileId = JsonUtils.getString(jsonObject, "userProfileId");
        } catch (Exception e) {
            // Malformed JSON or a non-object root is logged rather than thrown. Fields assigned
            // before the failure keep their values.
            Logger.log(e);
        }
    }

    /**
     * Copies every field, including the two that toJson leaves out. The source must be non-null.
     */
    public UserInfo(UserInfo userInfo) {
        email = userInfo.email;
        firstName = userInfo.firstName;
        lastName = userInfo.lastName;
        nickname = userInfo.nickname;
        photoUrl = userInfo.photoUrl;
        lastPasswordChangeDate = userInfo.lastPasswordChangeDate;
        enablePromotional = userInfo.enablePromotional;
        enableNewsDigest = userInfo.enableNewsDigest;
        enAccountNumber = userInfo.enAccountNumber;
        userProfileId = userInfo.userProfileId;
    }

    /**
     * Any section may be null, which leaves its fields at their defaults.
     */
    public UserInfo(JsonObject basicProfile, JsonObject preferencesProfile, JsonObject enProfile) {
        if (basicProfile != null) {
            email = JsonUtils.getString(basicProfile, "email");
            firstName = JsonUtils.getString(basicProfile, "firstName");
            lastName = JsonUtils.getString(basicProfile, "lastName");
            nickname = JsonUtils.getString(basicProfile, "nickname");
            photoUrl = JsonUtils.getString(basicProfile, "photoUrl");
            lastPasswordChangeDate = JsonUtils.getString(basicProfile, "lastPasswordChangeDate");
        }
        if (preferencesProfile != null) {
            enablePromotional = JsonUtils.getBoolean(preferencesProfile, "enablePromotional");
            enableNewsDigest = JsonUtils.getBoolean(preferencesProfile, "enableNewsDigest");
        }
        if (enProfile != null) {
            // This section uses the keys EnAccountNumber and ProfileId, unlike the keys in toJson
            // and the string constructor.
            enAccountNumber = JsonUtils.getString(enProfile, "EnAccountNumber");
            userProfileId = JsonUtils.getString(enProfile, "ProfileId");
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(email);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(nickname);
        out.writeString(photoUrl);
        out.writeString(lastPasswordChangeDate);
        // Booleans are written as 1 or 0, and the reader treats only 1 as true.
        out.writeInt(enablePromotional ? 1 : 0);
        out.writeInt(enableNewsDigest ? 1 : 0);
        out.writeString(enAccountNumber);
        out.writeString(userProfileId);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // Fields are read in exactly the order writeToParcel wrote them. Changing one side
            // without the other shifts every later value.
            UserInfo userInfo = new UserInfo();

            userInfo.email = in.readString();
            userInfo.firstName = in.readString();
            userInfo.lastName = in.readString();
            userInfo.nickname = in.readString();
            userInfo.photoUrl = in.readString();
            userInfo.lastPasswordChangeDate = in.readString();
            userInfo.enablePromotional = in.readInt() == 1;
            userInfo.enableNewsDigest = in.readInt() == 1;
            userInfo.enAccountNumber = in.readString();
            userInfo.userProfileId = in.readString();

            return userInfo;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
