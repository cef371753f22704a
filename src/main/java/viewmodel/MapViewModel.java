/*
 * ViewModel holding two insertion-ordered raw maps, public and reassignable, that callers fill and
 * read directly.
 */
package viewmodel;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

import androidx.lifecycle.ViewModel;

public final class MapViewModel extends ViewModel {

    @NotNull
    public LinkedHashMap itemsById = new LinkedHashMap();

    @NotNull
    public LinkedHashMap itemsByName = new LinkedHashMap();
}
