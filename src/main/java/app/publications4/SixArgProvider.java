/*
 * Dagger factory for PublicationsListViewModel. Each get() pulls one value from each of six
 * providers and passes them positionally to a new view model, so every call returns a distinct
 * instance.
 */
package app.publications4;

import app.books.BookRepository;
import app.dalravan.DalraVanHotSpotSource;
import app.config2.AppConfig;
import dagger.internal.Factory;
import app.featured.data.FeaturedContentRepository;
import javax.inject.Provider;
import app.ui4.ResourceStrings;

public final class SixArgProvider implements Factory {
    public final Provider<BookRepository> firstProvider;
    public final Provider<ResourceStrings> secondProvider;
    public final Provider<DalraVanHotSpotSource> thirdProvider;
    public final Provider<app.catalog3.SearchViewModel> fourthProvider;
    public final Provider<FeaturedContentRepository> fifthProvider;
    public final Provider<AppConfig> sixthProvider;

    /**
     * Constructor order defines the wiring. Its fourth argument is the
     * app.catalog3.SearchViewModel provider, which is also what PairProvider feeds into
     * SearchViewModel2.
     */
    public SixArgProvider(Provider<BookRepository> firstProvider, Provider<ResourceStrings> secondProvider, Provider<DalraVanHotSpotSource> thirdProvider, Provider<app.catalog3.SearchViewModel> fourthProvider, Provider<FeaturedContentRepository> fifthProvider, Provider<AppConfig> sixthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }

    @Override
    public Object get() {
        BookRepository firstProviderGet = firstProvider.get();
        ResourceStrings secondProviderGet = secondProvider.get();
        DalraVanHotSpotSource thirdProviderGet = thirdProvider.get();
        app.catalog3.SearchViewModel fourthProviderGet = fourthProvider.get();
        FeaturedContentRepository fifthProviderGet = fifthProvider.get();
        AppConfig sixthProviderGet = sixthProvider.get();
        // Argument order must match PublicationsListViewModel's constructor. BookRepository comes
        // first here, unlike ElevenArgProvider, where AppConfig leads.
        return new PublicationsListViewModel(firstProviderGet, secondProviderGet, thirdProviderGet, fourthProviderGet, fifthProviderGet, sixthProviderGet);
    }
}
