/*
 * One Dagger factory class serving two view models through a single untyped provider. Kind 0
 * builds PublicationsHubViewModel2 from an AppConfig, and any other kind builds SettingsViewModel
 * from a ReaderSettings.
 */
package app.publications4;

import app.config2.AppConfig;
import app.factory2.ReaderSettings;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.settings.ui.SettingsViewModel;

public final class SwitchProvider implements Factory {
    public final int kind;
    public final Provider provider;

    public SwitchProvider(Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // The raw provider is cast according to kind, so it must supply AppConfig for 0 and
        // ReaderSettings otherwise. A mismatch fails with ClassCastException only when get() is
        // called.
        switch (kind) {
                case 0:{
                    AppConfig fromCbProvider = (AppConfig) provider.get();
                    return new PublicationsHubViewModel2(fromCbProvider);
                }
                default:{
                    ReaderSettings fromCbProvider = (ReaderSettings) provider.get();
                    return new SettingsViewModel(fromCbProvider);
                }
            }
    }
}
