/*
 * Defines the event type for pager position changes, with PositionUpdate as a small value object
 * that carries the newly selected index.
 */
package app.article2;

import org.jetbrains.annotations.NotNull;

import app.contract.TagContract;

/**
 * Events about the current pager position.
 */
public interface PositionEvent extends TagContract {

    final class PositionUpdate implements PositionEvent {

        public final int newPosition;

        public PositionUpdate(int newPosition) {this.newPosition = newPosition;}

        /**
         * Equality and hashing use only newPosition, so two updates to the same index are equal
         * and hash alike.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) { return true; }
            if (!(o instanceof PositionUpdate)) { return false; }

            final PositionUpdate that = (PositionUpdate) o;

            return newPosition == that.newPosition;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnPositionUpdate(newPosition=" + newPosition + ')';
        }

        @Override
        public int hashCode() { return Integer.hashCode(newPosition); }
    }
}
