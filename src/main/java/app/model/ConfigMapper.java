/*
 * RxJava mapper that builds an AppConfig from a configuration JSON tree, reading values by dotted
 * paths and tagging the result with the service name.
 */
package app.model;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import json.JsonUtils;
import io.reactivex.functions.Function;

/**
 * Mapper class to create app configuration object instance.
 */
public final class ConfigMapper implements Function<JsonElement, AppConfig> {

    public final Service service;

    @Override
    public final AppConfig apply(JsonElement configElement) {
        AppConfig config = new AppConfig();
        // A missing timeout reads as 0.
        config.setCount(JsonUtils.getInt(configElement, "config.analytics.PageViewDebounceTimeout", 0));
        config.setKey(JsonUtils.getStringOrDefault(configElement, "config.imageServer.download.url", ""));
        config.setKey(JsonUtils.getStringOrDefault(configElement, "config.imageServer.download.url", ""));
        // Joins radio.baseUrl with the lowercased providerId plus a slash: base radio/ and
        // provider AB give radio/ab/, and both missing give /.
        config.setLabel(JsonUtils.getStringOrDefault(configElement, "config.radio.baseUrl", "") + JsonUtils.getStringOrDefault(configElement, "config.radio.providerId", "").toLowerCase() + "/");
        config.setServiceId(service.getName());
        return config;
    }

    public ConfigMapper(Service service) {
        this.service = service;
    }
}
