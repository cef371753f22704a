/*
 * Models a bookmark collection built from server JSON, created empty for the "all"
 * pseudo-collection, or restored from a Parcel. Identity rests on collectionId: equals needs a
 * non-empty id shared by both sides, and hashCode hashes the same field, so instances can be kept
 * in sets such as the one collectionIds reads.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import json.JsonUtils;

import java.util.HashSet;
import java.util.Set;

public class Collection implements Parcelable
{
    public int index;
    public String collectionId;
    public String contentCount;
    public String name;
    public boolean isPublic;
    public boolean isEnabled;
    public int type;
    /**
     * Stays -1 unless set from offline_id, which happens only when the JSON lacks id.
     */
    public Long offlineId = -1L;

    public Collection()
    {

    }

    public Collection(JsonObject json)
    {
        // A server id takes precedence and offline_id is read only when id is absent, so a
        // collection never gets both from JSON.
        if (json.has("id")) {
            collectionId = JsonUtils.getString(json, "id");
        } else if (json.has("offline_id")) {
            offlineId = JsonUtils.getLong(json, "offline_id");
        }

        contentCount = JsonUtils.getString(json, "contentCount");
        name = JsonUtils.getString(json, "name");
        isPublic = JsonUtils.getBoolean(json, "isPublic");
        type  = JsonUtils.getInt(json, "type", 0);
        // The "readlater" id forces type 1 whatever type the JSON gave.
        if (isReadLater()) {
            type = 1; // read later
        }

        // capitalize the name of type 1 (read later) and type 3 collections
        if (type == 1 || type == 3) {
            // Uppercases the first character, e.g. "read later" becomes "Read later"; an empty or
            // null name would throw here.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }

    public static Set<String> collectionIds(Set<Collection> collections) {
        Set<String> collectionIds;
        // A null set yields an empty set; a member with a null id adds null, and duplicate ids
        // collapse into one entry.
        if(collections != null) {
            collectionIds = new HashSet<>(collections.size());
            for (Collection collection : collections) {
                collectionIds.add(collection.collectionId);
            }
        } else {
            collectionIds = new HashSet<>(0);
        }

        return collectionIds;
    }

    /** The collection that holds every bookmark, whatever collection it is in. */
    public static Collection ALL() {
        // Only the id is set; name stays null, so toString falls back to Object's form.
        Collection all = new Collection();
        all.collectionId = "all";
        return all;
    }

    public boolean isAllCollection() {
        return "all".equals(collectionId);
    }

    public boolean isReadLater() {
        return "readlater".equals(collectionId);
    }

    /** The same server id is the same collection (a reloaded list keeps its selection); one without an id is only itself. */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Collection && !TextUtils.isEmpty(collectionId) && collectionId.equals(((Collection) o).collectionId);
    }

    @Override
    public int hashCode() {
        return collectionId == null ? 0 : collectionId.hashCode();
    }

    @Override
    public String toString()
    {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Collection(Parcel) constructor exactly; writeValue lets
        // a null offlineId survive the round trip.
        dest.writeInt(index);
        dest.writeString(collectionId);
        dest.writeString(contentCount);
        dest.writeString(name);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        dest.writeInt(type);
        dest.writeValue(offlineId);
    }

    public Collection(Parcel in) {
        index = in.readInt();
        collectionId = in.readString();
        contentCount = in.readString();
        name = in.readString();
        isPublic = in.readByte() != 0;
        isEnabled = in.readByte() != 0;
        type = in.readInt();
        // readValue gives back the boxed Long written above, or null.
        offlineId = (Long)in.readValue(Long.class.getClassLoader());
    }
}
