/*
 * Immutable per-event switch that Gson reads from the JSON key isEnabled. Equality and hashing use
 * that one flag, so equal settings compare equal in collections.
 */
package com.evsanor.pressreader.android.core.analytics.configuration;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class EventConfiguration {
    /**
     * Gson sets this final field by reflection, without going through the constructor.
     */
    @SerializedName("isEnabled")
    private final boolean enabled;

    public EventConfiguration(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    @NotNull
    public String toString() {
        return "EventConfiguration(enabled=" + this.enabled + ')';
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(enabled);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventConfiguration)) {
            return false;
        }
        EventConfiguration otherEvent = (EventConfiguration) other;
        return this.enabled == otherEvent.enabled;
    }
}
