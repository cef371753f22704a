/*
 * Dagger factory that holds two providers and resolves neither until get is called. Each helper
 * therefore takes whatever instances the providers yield at that call.
 */
package app.library.actions;

import app.books.BookRepository;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new OpenBookHelper on every get from the current BookRepository and ServiceManager.
 */
public final class OpenBookHelperFactory implements dagger.internal.Factory<OpenBookHelper> {
    public final javax.inject.Provider<BookRepository> bookRepositoryProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    public OpenBookHelperFactory(javax.inject.Provider<BookRepository> bookRepositoryProvider, javax.inject.Provider<ServiceManager> serviceManagerProvider) {
        this.bookRepositoryProvider = bookRepositoryProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public OpenBookHelper get() {
        // The repository provider is asked first, then the service manager provider, and their
        // results are passed to OpenBookHelper in that order.
        return new OpenBookHelper(this.bookRepositoryProvider.get(), this.serviceManagerProvider.get());
    }
}
