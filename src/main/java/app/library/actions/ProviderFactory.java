package app.library.actions;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.books.BookRepository;
import dagger.internal.Provider;

/**
 * Builds a new OpenBookHelper on every get(), pulling a fresh value from each provider each time.
 */
public final class ProviderFactory implements Provider {

    public final javax.inject.Provider<BookRepository> appProvider;
    public final javax.inject.Provider<ServiceManager> coreProvider;

    public ProviderFactory(final javax.inject.Provider<BookRepository> appProvider, final javax.inject.Provider<ServiceManager> coreProvider) {
        this.appProvider = appProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        return new OpenBookHelper(this.appProvider.get(), this.coreProvider.get());
    }
}
