/*
 * For each catalog XML root it receives, builds a Single that runs CatalogLoadTask with the
 * loader, maps and lists captured at construction. Every task it creates shares these same
 * collections, so their contents build up across calls.
 */
package app.catalog;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import xml.XmlNode;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Function;

public final class CatalogLoadTaskFactory implements Function {
    public final CategoryLoader source;
    public final HashMap sortOrder;
    public final HashMap categoriesByName;
    public final List groups;
    public final HashMap countriesByIso;
    public final HashMap regionsByName;
    public final List publications;

    public CatalogLoadTaskFactory(final CategoryLoader source, final HashMap sortOrder, final HashMap categoriesByName, final List groups, final HashMap countriesByIso, final HashMap regionsByName, final List publications) {
        this.source = source;
        this.sortOrder = sortOrder;
        this.categoriesByName = categoriesByName;
        this.groups = groups;
        this.countriesByIso = countriesByIso;
        this.regionsByName = regionsByName;
        this.publications = publications;
    }

    /**
     * Creates a task that loads the catalog from the given XML root.
     *
     * @param o the catalog XML root
     * @return the scheduled load task
     */
    @Override
    public final Object apply(final Object o) {
        final CategoryLoader source = this.source;
        final HashMap sortOrder = this.sortOrder;
        final HashMap categoriesByName = this.categoriesByName;
        final List groups = this.groups;
        final HashMap countriesByIso = this.countriesByIso;
        final HashMap regionsByName = this.regionsByName;
        final List publications = this.publications;
        final XmlNode xmlNode = (XmlNode) o;
        // Throws before any task is created if the loader is null.
        Objects.requireNonNull(source);
        // fromCallable runs the task on the thread that subscribes. observeOn only moves delivery
        // of the returned list to the computation scheduler.
        return Single.fromCallable(new CatalogLoadTask(source, xmlNode, sortOrder, categoriesByName, groups, countriesByIso, regionsByName, publications)).observeOn(Schedulers.computation());
    }
}
