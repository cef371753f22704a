package app.publications4;

import app.factories.Factory;
import app.inject.Provider;
import app.repository.SearchRepository;
import app.ui4.ResourceStrings;

/**
 * Each get() call builds a new SearchViewModel2 from strings and the search repository.
 */
public final class PairProvider implements Factory {
    public final Provider<ResourceStrings> firstProvider;
    public final Provider<SearchRepository> secondProvider;

    public PairProvider(Provider<ResourceStrings> firstProvider, Provider<SearchRepository> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        ResourceStrings firstProviderGet = firstProvider.get();
        SearchRepository secondProviderGet = secondProvider.get();
        // A new instance is built per call; nothing is shared between callers.
        return new SearchViewModel2(firstProviderGet, secondProviderGet);
    }
}
