/*
 * Captures the generic type HashMap<String, ServiceConfiguration> so Gson can deserialize into it
 * despite type erasure.
 */
package com.evsanor.pressreader.android.core.analytics.configuration;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class AnalyticsEventsConfigurationDTypeClosure1x1 extends TypeToken<HashMap<String, ServiceConfiguration>> {
}
