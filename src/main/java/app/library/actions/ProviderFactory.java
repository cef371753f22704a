/*
 * Dependency provider that builds a new OpenBookHelper on every get call, taking a BookRepository
 * and a ServiceManager from the two injected providers each time.
 */
package app.library.actions;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.books.BookRepository;
import dagger.internal.Provider;

public final class ProviderFactory implements Provider {

    public final javax.inject.Provider<BookRepository> bookRepositoryProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    public ProviderFactory(final javax.inject.Provider<BookRepository> bookRepositoryProvider, final javax.inject.Provider<ServiceManager> serviceManagerProvider) {
        this.bookRepositoryProvider = bookRepositoryProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so whether the helpers share a repository depends only on the
        // injected providers.
        return new OpenBookHelper(this.bookRepositoryProvider.get(), this.serviceManagerProvider.get());
    }
}
