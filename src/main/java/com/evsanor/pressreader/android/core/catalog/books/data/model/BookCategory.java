package com.evsanor.pressreader.android.core.catalog.books.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A book category: its id, name and slug (the filter path uses "category." + slug), and how many
 * books of a search fall in it when it comes from the search aggregates.
 */
public class BookCategory {
    @SerializedName("id")
    private final int id;
    @SerializedName("name")
    private final String name;
    @SerializedName("slug")
    private final String slug;
    @SerializedName("count")
    private final Integer count;

    public BookCategory(int id, String name, String slug, Integer count) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public Integer getCount() {
        return count;
    }
}
