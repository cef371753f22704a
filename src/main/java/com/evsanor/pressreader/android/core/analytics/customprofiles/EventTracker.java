/*
 * Common contract for sending one tracking code to an analytics back end.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import org.jetbrains.annotations.NotNull;

public interface EventTracker {

    void track(@NotNull String trackingCode);
}
