/*
 * Represents one home feed section, made from an error string (type -1), a Tag (type 6), or a
 * server JSON object whose type picks a localized title and optional subtitle from the application
 * context. Sections compare and hash by type, name and locale only, so two sections with different
 * ids or titles can be equal. The Parcel form writes tagId behind a presence byte and carries
 * sectionMap in a Bundle, and the Parcel constructor reads the fields back in the same order.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.article5.Tag;
import app.di2.AppComponent2;
import logging.Logger;

import com.google.gson.JsonObject;
import com.evsanor.gazette.android.R;

import json.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Section of homefeed.
 */
public class HomeFeedSection implements Parcelable
{
    public String title;
    public String subtitle;
    public final int type;
    public final String sectionId;
    public final Integer tagId;
    public final String name;
    public String locale;
    /**
     * Carried through the Parcel Bundle; a section not read from a Parcel starts with an empty
     * map.
     */
    public HashMap<Integer, List<Integer>> sectionMap = new HashMap<>();

    /**
     * Uses the error text as title, sectionId and name; locale and subtitle stay null.
     */
    public HomeFeedSection(String error) {
        this.type = -1;
        this.title = error;
        this.sectionId = error;
        this.name = error;
        this.tagId = null;
    }

    public HomeFeedSection(Tag tag) {
        this.type = 6; // tag section
        // The id is prefixed, e.g. tag 42 gives sectionId "tag-42".
        this.sectionId = "tag-" + tag.getId();
        this.name = tag.getName();
        this.tagId = tag.getId();
        this.title = this.name;
    }

    public HomeFeedSection(JsonObject jsonObject)
    {
        // The JSON must contain "type": get returns null for a missing key and getAsInt then
        // throws.
        this.type = jsonObject.get("type").getAsInt();
        this.sectionId = JsonUtils.getString(jsonObject, "id");
        this.tagId = null;
        this.locale = JsonUtils.getString(jsonObject, "locale");
        this.name = JsonUtils.getString(jsonObject, "name");

        // Titles and subtitles below are read from AppComponent2's context.
        Context context = AppComponent2.get().getContext();

        switch (type)
        {
            case 0: // important
                this.title = context.getString(R.string.topnews_important);
                this.subtitle = context.getString(R.string.topnews_subtitle);
                break;
            case 1: // interesting
                this.title = context.getString(R.string.topnews_interesting);
                break;
            case 5: // since last visit
                this.title = context.getString(R.string.topnews_sincelastvisit);
                break;
            case 3: // more news, subtitled with the locale's country or language
                this.title = context.getString(R.string.topnews_morenews);
                String lang = null;
                if (locale != null) {
                    try {
                        // A hyphenated locale such as "en-US" gives the display country of
                        // Locale("en", "US"), and one without a hyphen, such as "fr", gives the
                        // language's display name, both rendered in the device's default locale.
                        // "en-" splits into one part, so parts[1] throws; that failure is logged
                        // and the subtitle stays null.
                        if (locale.indexOf('-') > 0) {
                            String[] parts = locale.split("-");
                            lang = new Locale(parts[0], parts[1]).getDisplayCountry();
                        } else {
                            lang = new Locale(locale).getDisplayName();
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
                this.subtitle = lang;
                break;
            case 10: // search results
                this.title = context.getString(R.string.search_results);
                break;
            default:
                this.title = this.name;

                // Switching on a null name throws, so JSON for the remaining types needs a name;
                // "Other" and "ReadersChoice" share one title.
                switch (this.name) {
                    case "Recommended":
                        this.title = context.getString(R.string.recommended);
                        subtitle = context.getString(R.string.newsfeed_recommended_card_subtitle);
                        break;
                    case "Other":
                    case "ReadersChoice":
                        this.title = context.getString(R.string.topnews_readerschoice);
                        break;
                }
        }
    }

    public boolean hasTitle() {
        // types 9 and 5 (since last visit) show no title
        return type != 9 &&
                type != 5 &&
                !TextUtils.isEmpty(title);
    }

    /**
     * Equality and hashCode both use type, name and locale.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;
        HomeFeedSection that = (HomeFeedSection) o;
        if (type != that.type) return false;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(locale, that.locale)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, counting null as
        // 0.
        int result = type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // A null title is printed as "null".
        sb.append(title).append("{");
        sb.append("type=").append(type);
        sb.append(", id='").append(sectionId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", locale='").append(locale).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(sectionId);

        // One byte marks whether tagId follows, since a null Integer cannot be written with
        // writeInt.
        if (tagId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tagId);
        }

        dest.writeString(name);
        dest.writeString(locale);
        dest.writeString(title);
        dest.writeString(subtitle);

        // The map is stored as a Serializable in a Bundle and read back by the Parcel constructor
        // under the same "map" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", sectionMap);
        dest.writeBundle(bundle);
    }

    public HomeFeedSection(Parcel in) {
        type = in.readInt();
        sectionId = in.readString();
        if (in.readByte() == 0)
            tagId = null;
        else
            tagId = in.readInt();

        name = in.readString();
        locale = in.readString();
        title = in.readString();
        subtitle = in.readString();

        Bundle bundle = in.readBundle();
        // This is an unchecked cast of whatever Serializable was stored under "map".
        sectionMap = (HashMap<Integer, List<Integer>>) bundle.getSerializable("map");
    }
}
