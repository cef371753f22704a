/*
 * Dagger factory that builds a new SearchViewModel on each get(). It draws one ItemStore,
 * BookRepository, AppConfig and ResourceStrings from its providers, in that order.
 */
package app.publications4;

import app.books.BookRepository;
import app.config2.AppConfig;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.catalog3.ItemStore;
import app.ui4.ResourceStrings;

public final class FourArgProvider implements Factory {
    public final Provider<ItemStore> firstProvider;
    public final Provider<BookRepository> secondProvider;
    public final Provider<AppConfig> thirdProvider;
    public final Provider<ResourceStrings> fourthProvider;

    public FourArgProvider(Provider<ItemStore> firstProvider, Provider<BookRepository> secondProvider, Provider<AppConfig> thirdProvider, Provider<ResourceStrings> fourthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public Object get() {
        ItemStore firstProviderGet = firstProvider.get();
        BookRepository secondProviderGet = secondProvider.get();
        AppConfig thirdProviderGet = thirdProvider.get();
        ResourceStrings fourthProviderGet = fourthProvider.get();
        // This is the same-package SearchViewModel, not app.catalog3.SearchViewModel, which other
        // factories here inject. Arguments are passed positionally in field order.
        return new SearchViewModel(firstProviderGet, secondProviderGet, thirdProviderGet, fourthProviderGet);
    }
}
