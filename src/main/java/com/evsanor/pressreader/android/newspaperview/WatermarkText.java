package com.evsanor.pressreader.android.newspaperview;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.config2.AppConfig;
import app.di2.AppComponent2;

/**
 * Text drawn over rendered PDF pages: the service's login, put into the configured watermark
 * format at its %s when the format has one.
 */
public final class WatermarkText {
    public final AppConfig.Toggle config;

    public WatermarkText(AppConfig.Toggle config) {
        this.config = config;
    }

    public String getText(Service service) {
        String login = service != null && service.login != null ? service.login : "";
        String format = AppComponent2.getInstance().getAppConfiguration().readingSettings.watermarkFormat;
        if (!config.enabled || TextUtils.isEmpty(format)) {
            return login;
        }
        return format.contains("%s") ? format.replace("%s", login) : format;
    }
}
