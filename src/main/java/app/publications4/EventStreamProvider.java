package app.publications4;

import org.jetbrains.annotations.NotNull;

import app.auth.AuthStepHandler;
import catalog.filter.popup.Base;

/**
 * Supplies the stream of events typed by Base.
 */
public interface EventStreamProvider {
    @NotNull
    AuthStepHandler<Base> events();
}
