/*
 * Factory that builds a new ViewTracker on every get() call, pairing a new ReadingSession created
 * with "Radio" and 2 with the statistics submitter taken from the global AppComponent2 instance.
 */
package app.di3;

import app.reading.ReadingSession;
import app.evlenix.ViewTracker;

import app.di2.AppComponent2;

import dagger.internal.Factory;

import java.util.Objects;

public final class RadioServiceProvider implements Factory<ViewTracker> {

    //region Fields

    public final PdfServiceSupplier module;

    //endregion

    //region Constructors

    public RadioServiceProvider(final PdfServiceSupplier module) {
        this.module = module;
    }

    //endregion

    //region Overrides

    @Override
    public final ViewTracker get() {
        // Throws NullPointerException if the factory was built with a null module.
        Objects.requireNonNull(this.module);
        return new ViewTracker(new ReadingSession("Radio", 2), AppComponent2.getInstance().getStatisticsSubmitter());
    }

    //endregion
}
