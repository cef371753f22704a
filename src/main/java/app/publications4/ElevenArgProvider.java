/*
 * Dagger factory for PublicationsHubViewModel. It holds eleven providers, one for each constructor
 * dependency. Each get() asks every provider for a value and builds a new view model from them.
 * Whether those dependencies are shared between view models depends on how each provider is bound,
 * not on this class.
 */
package app.publications4;

import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver;

import app.books.BookRepository;
import app.dalravan.DalraVanHotSpotSource;
import app.config2.AppConfig;
import app.factory2.ControlSet;
import dagger.internal.Factory;
import app.featured.data.FeaturedContentRepository;
import javax.inject.Provider;
import app.notify.NotificationPermission;
import app.di.core.NotificationPermissionChecker;
import app.catalog3.ContentCardsRepository;
import app.trial.TrialEligibilityRepository;
import app.ui4.ResourceStrings;

/**
 * Implements the raw Factory type, so callers receive Object from get() and must cast it to
 * PublicationsHubViewModel.
 */
public final class ElevenArgProvider implements Factory {
    public final Provider<AppConfig> firstProvider;
    public final Provider<BookRepository> secondProvider;
    public final Provider<ResourceStrings> thirdProvider;
    public final Provider<NotificationPermission> fourthProvider;
    public final Provider<ContentCardsRepository> fifthProvider;
    public final Provider<DeepLinkResolver> sixthProvider;
    public final Provider<NotificationPermissionChecker> seventhProvider;
    public final Provider<TrialEligibilityRepository> eighthProvider;
    public final Provider<ControlSet> ninthProvider;
    public final Provider<DalraVanHotSpotSource> tenthProvider;
    public final Provider<FeaturedContentRepository> eleventhProvider;

    /**
     * Provider order here must line up with the field order. get() passes the values on
     * positionally, so swapping two providers of the same generic type would compile but wire the
     * wrong dependency.
     */
    public ElevenArgProvider(Provider<AppConfig> firstProvider, Provider<BookRepository> secondProvider, Provider<ResourceStrings> thirdProvider, Provider<NotificationPermission> fourthProvider, Provider<ContentCardsRepository> fifthProvider, Provider<DeepLinkResolver> sixthProvider, Provider<NotificationPermissionChecker> seventhProvider, Provider<TrialEligibilityRepository> eighthProvider, Provider<ControlSet> ninthProvider, Provider<DalraVanHotSpotSource> tenthProvider, Provider<FeaturedContentRepository> eleventhProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.ninthProvider = ninthProvider;
        this.tenthProvider = tenthProvider;
        this.eleventhProvider = eleventhProvider;
    }

    @Override
    public Object get() {
        // Providers are queried strictly first to eleventh. Any provider that creates its value
        // lazily does so at this point, in this order.
        AppConfig firstProviderGet = firstProvider.get();
        BookRepository secondProviderGet = secondProvider.get();
        ResourceStrings thirdProviderGet = thirdProvider.get();
        NotificationPermission fourthProviderGet = fourthProvider.get();
        ContentCardsRepository fifthProviderGet = fifthProvider.get();
        DeepLinkResolver sixthProviderGet = sixthProvider.get();
        NotificationPermissionChecker seventhProviderGet = seventhProvider.get();
        TrialEligibilityRepository eighthProviderGet = eighthProvider.get();
        ControlSet ninthProviderGet = ninthProvider.get();
        DalraVanHotSpotSource tenthProviderGet = tenthProvider.get();
        FeaturedContentRepository eleventhProviderGet = eleventhProvider.get();
        // The `new` means every call yields a distinct PublicationsHubViewModel. Argument
        // positions must match that constructor's parameter order exactly.
        return new PublicationsHubViewModel(firstProviderGet, secondProviderGet, thirdProviderGet, fourthProviderGet, fifthProviderGet, sixthProviderGet, seventhProviderGet, eighthProviderGet, ninthProviderGet, tenthProviderGet, eleventhProviderGet);
    }
}
