package app.library.actions;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.books.BookRepository;
import jt.d_2;
import vu.a_2;

/**
 * Builds a new OpenBookHelper on every get(), pulling a fresh value from each provider each time.
 */
public final class ProviderFactory implements d_2 {

    public final a_2<BookRepository> appProvider;
    public final a_2<ServiceManager> coreProvider;

    public ProviderFactory(final a_2<BookRepository> appProvider, final a_2<ServiceManager> coreProvider) {
        this.appProvider = appProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        return new OpenBookHelper(this.appProvider.get(), this.coreProvider.get());
    }
}
