package viewmodel;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

import u4.u_2;

/**
 * Both maps keep insertion order, so iteration follows the order entries were added.
 */
public final class MapViewModel extends u_2 {

    @NotNull
    public LinkedHashMap itemsById = new LinkedHashMap();

    @NotNull
    public LinkedHashMap itemsByName = new LinkedHashMap();
}
