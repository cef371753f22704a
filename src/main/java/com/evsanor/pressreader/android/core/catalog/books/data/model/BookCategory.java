package com.evsanor.pressreader.android.core.catalog.books.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A books category as the books service names it: id, name and slug, with the number of books
 * found in it when it comes from a search's aggregates (null otherwise).
 */
public final class BookCategory {

    @SerializedName("id")
    private final Integer id;
    @SerializedName("name")
    private final String name;
    @SerializedName("slug")
    private final String slug;
    @SerializedName("count")
    private final Integer count;

    public BookCategory(Integer id, String name, String slug, Integer count) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.count = count;
    }

    public Integer getId() {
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
