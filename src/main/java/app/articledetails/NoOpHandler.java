/*
 * ViewState with no members of its own, shared as one INSTANCE.
 */
package app.articledetails;

import app.contract.ViewState;

import org.jetbrains.annotations.NotNull;

public final class NoOpHandler implements ViewState {

    @NotNull
    public static final NoOpHandler INSTANCE = new NoOpHandler();
}
