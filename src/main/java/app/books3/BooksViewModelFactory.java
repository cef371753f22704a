/*
 * Acts as a Dagger provider whose product depends on variant, and get builds a new view model from
 * the four injected providers on every call, with nothing cached. The providers are raw, so each
 * value is cast to the type that the chosen constructor expects. The same four providers must
 * therefore be bound to different types for each variant, and a mismatch shows up as a
 * ClassCastException from get.
 */
package app.books3;

import app.analytics4.CompositeAnalyticsTracker;
import app.books.BookRepository;
import app.bundles.BundlesViewModel;
import app.config2.AppConfig;
import app.dalravan.DalraVanHotSpotSource;
import app.library.actions.OpenBookHelper;
import app.publications4.PublicationViewModel;
import app.ui4.ResourceStrings;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * One factory serves two bindings: variant 0 builds a BooksViewModel, any other a
 * PublicationViewModel, each new on every get from the four providers in order.
 */
public final class BooksViewModelFactory implements dagger.internal.Factory<Object> {
    /**
     * Order matters: in both branches the first provider feeds the first constructor argument, and
     * so on down to provider4.
     */
    public final javax.inject.Provider provider;
    public final javax.inject.Provider provider2;
    public final javax.inject.Provider provider3;
    public final javax.inject.Provider provider4;
    public final int variant;

    public BooksViewModelFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, int variant) {
        this.provider = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.variant = variant;
    }

    @Override
    public Object get() {
        // Only 0 selects BooksViewModel. Any other int, negative ones included, falls through to
        // PublicationViewModel.
        if (this.variant == 0) {
            return new BooksViewModel((BookRepository) this.provider.get(), (OpenBookHelper) this.provider2.get(), (CompositeAnalyticsTracker) this.provider3.get(), (DalraVanHotSpotSource) this.provider4.get());
        }
        return new PublicationViewModel((BundlesViewModel) this.provider.get(), (ResourceStrings) this.provider2.get(), (AppConfig) this.provider3.get(), (ServiceManager) this.provider4.get());
    }
}
