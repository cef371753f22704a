/*
 * Stateless ViewState singleton; compare against INSTANCE, since it carries no data.
 */
package accounts;

import app.contract.ViewState;

import org.jetbrains.annotations.NotNull;

public final class EmptyCallback implements ViewState {
    @NotNull
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
