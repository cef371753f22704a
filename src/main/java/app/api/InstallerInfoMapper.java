/*
 * Holds two adapters. One reports the package that installed the app, or an empty string when none
 * is recorded. The other turns a JSON element into a Campaign after normalizing it in place.
 */
package app.api;

import android.content.Context;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import json.JsonUtils;

import app.model.Campaign;

import io.reactivex.functions.Function;
import platform.PlatformInfo;

public final class InstallerInfoMapper implements Function, PlatformInfo.Extractor {
    public static final InstallerInfoMapper ALTERNATE_INSTANCE = new InstallerInfoMapper();

    public final static InstallerInfoMapper INSTANCE = new InstallerInfoMapper();

    @Override // PlatformInfo.Extractor
    public String extract(Object obj) {
        Context context = (Context) obj;
        // Android returns null here when no installer is recorded, as for apps installed over adb.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public Object apply(Object obj) {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        // Normalizing changes the same object that is handed to Campaign, so the campaign sees the
        // normalized fields.
        JsonUtils.normalize(asJsonObject);
        return new Campaign(asJsonObject);
    }
}
