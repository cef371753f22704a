/*
 * A closed set of screen states. Initial is a singleton, and Active and Inactive each carry an
 * edit-mode flag.
 */
package app.onboarding;

import org.jetbrains.annotations.NotNull;

public abstract class ViewState {

    /**
     * Has value semantics: equals and hashCode depend only on isEditMode, so two Active(true)
     * instances are equal and hash alike.
     */
    public static final class Active extends ViewState {

        public final boolean isEditMode;

        public Active(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }

        @Override
        @NotNull
        public final String toString() {
            // Produces, for example, "Active(isEditMode=true)".
            return new StringBuilder("Active(isEditMode=").append(isEditMode).append(')').toString();
        }

        @Override
        public final int hashCode() {
            return Boolean.hashCode(this.isEditMode);
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Active)) {
                return false;
            }
            return this.isEditMode == ((Active) other).isEditMode;
        }
    }

    /**
     * Does not override equals or hashCode, so two Inactive instances with the same flag are equal
     * only when they are the same object.
     */
    public static final class Inactive extends ViewState {

        public final boolean isEditMode;

        public Inactive(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }
    }

    public static final class Initial extends ViewState {

        @NotNull
        public static final Initial INSTANCE = new Initial();
    }
}
