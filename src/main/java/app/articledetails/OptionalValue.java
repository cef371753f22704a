/*
 * Marker type for optional values. EmptyOptional is its empty case and is shared through the EMPTY
 * singleton.
 */
package app.articledetails;

import app.contract.MarkerContract;

import org.jetbrains.annotations.NotNull;

public interface OptionalValue extends MarkerContract{

    public final class EmptyOptional implements OptionalValue {

        @NotNull
        public static final EmptyOptional EMPTY = new EmptyOptional();
    }
}
