/*
 * Contract for any source that exposes a MutableLiveData stream of Base events, annotated never
 * null.
 */
package app.publications4;

import org.jetbrains.annotations.NotNull;

import androidx.lifecycle.MutableLiveData;
import catalog.filter.popup.Base;

public interface EventStreamProvider {
    @NotNull
    MutableLiveData<Base> events();
}
