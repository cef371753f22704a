/*
 * Turns a JSON article node into a source record holding author name, channel id, icon URL and
 * creation date, and formats that date for display. parse reads the node's "author" object and its
 * root "date" key, and the getters and formatters then read the fields it set. The Gson
 * annotations map the same fields to capitalised keys such as "CreatorName" when Gson handles this
 * class with exposed-field filtering.
 */
package com.evsanor.pressreader.android.core.layout;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import json.JsonUtils;

import app.di2.AppComponent2;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.article5.ArticleImage;

import dates.DateParser;

public class ArticleSource {
    @SerializedName("CreatorName")
    @Expose
    private String creatorName;
    @SerializedName("Created")
    @Expose
    private Date created;
    @SerializedName("IconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("ChannelId")
    @Expose
    private String channelId;

    /**
     * Returns null when the root has no "author" object. A missing name, profileId or imageId just
     * leaves that value null, and the icon URL is built from the image id against the shared image
     * base URL.
     */
    public static ArticleSource parse(JsonObject jsonRoot) {
        JsonObject authorJson = JsonUtils.getObject(jsonRoot, "author");
        if (authorJson != null) {
            String name = JsonUtils.getString(authorJson, "name", (String) null);
            String channelId = JsonUtils.getString(authorJson, "profileId", (String) null);
            String imageId = JsonUtils.getString(authorJson, "imageId", (String) null);

            ArticleSource source = new ArticleSource();

            source.channelId = channelId;
            source.creatorName = name;
            source.iconUrl = ArticleImage.buildUrl(ArticleImage.getBaseUrl(), imageId);

            // The date comes from the root, not from "author". A value DateParser rejects is
            // logged, and created stays null.
            String created = JsonUtils.getString(jsonRoot, "date", (String) null);
            if (created != null) {
                try {
                    source.created = DateParser.parse(created);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            return source;
        }
        return null;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getMediumDate() {
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(AppComponent2.getInstance().appContext);
        return dateFormat.format(created);
    }

    public final Date getCreated() {
        return created;
    }

    public final String formatCreated(String format, Locale locale) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        return dateFormat.format(created);
    }

    public final String getCreatorName() {
        return creatorName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
