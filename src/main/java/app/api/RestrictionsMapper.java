package app.api;

import java.io.File;
import java.io.IOException;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.StorageUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.actions.ActionsConfig;
import app.library2.LibraryItem;
import io.reactivex.functions.Function;
import logging.Logger;
import zip.StreamUtils;

/**
 * Turns the content-restrictions answer for one issue into its actions config, keeping a copy in
 * the restrictions directory where the popup presenter looks first.
 */
public final class RestrictionsMapper implements Function<JsonElement, ActionsConfig> {
    public final String issueId;
    public final LibraryItem item;
    public final Service service;

    public RestrictionsMapper(String issueId, LibraryItem item, Service service) {
        this.issueId = issueId;
        this.item = item;
        this.service = service;
    }

    @Override
    public ActionsConfig apply(JsonElement response) {
        JsonObject json = response.getAsJsonObject();
        // The answer may key the restrictions by issue id.
        if (json.has(issueId) && json.get(issueId).isJsonObject()) {
            json = json.getAsJsonObject(issueId);
        }
        try {
            StreamUtils.writeToFile(json.toString(), new File(StorageUtils.getSubdirectory("restrictions"), issueId));
        } catch (IOException e) {
            Logger.log(e);
        }
        return ActionsConfig.fromJson(json, item, service);
    }
}
