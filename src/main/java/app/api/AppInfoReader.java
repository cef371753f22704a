/*
 * Pairs two small adapters. As a version extractor it turns an Android Context into its app's
 * minimum SDK level as text. As an Rx function it pulls the url string out of a JSON object.
 */
package app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class AppInfoReader implements Function, LibraryVersionComponent.VersionExtractor {
    public final static AppInfoReader INSTANCE = new AppInfoReader();

    public final static AppInfoReader ALTERNATE_INSTANCE = new AppInfoReader();

    @Override // LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // A missing ApplicationInfo yields an empty string rather than null.
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    @Override
    public Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("url").getAsString();
    }
}
