/*
 * Builds a small graph for radio data: a cached RadioMapper provider made from the
 * ExperimentSupplier, and a cached RadioRepository provider that combines the SettingsSupplier, a
 * PushClient read from the AppComponent and that RadioMapper provider. Both are wrapped in
 * DoubleCheck, so each object is created once on first get and then reused.
 */
package app.di2;

import app.di3.ExperimentSupplier;
import app.di3.NewspaperProviderFactory;
import app.di3.ResultSourceFactory;
import app.di3.SettingsSupplier;
import app.network.executor.PushClient;

import java.util.Objects;

import app.radio.RadioMapper;
import newspaper.radio.RadioRepository;

public final class LibraryPresenterComponent implements Holders {

  public dagger.internal.Provider<RadioMapper> presenterProvider;
  public dagger.internal.Provider<RadioRepository> bookmarkProvider;
  public LibraryProvider libraryProvider;
  public final AppComponent appComponent;

  public LibraryPresenterComponent(SettingsSupplier module, ExperimentSupplier dependency, AppComponent storage) {
    this.appComponent = storage;
    this.libraryProvider = new LibraryProvider(storage);
    this.presenterProvider = dagger.internal.DoubleCheck.provider(new NewspaperProviderFactory(dependency));
    // Must follow the presenterProvider assignment, because that field is passed in here; running
    // it earlier would hand ResultSourceFactory a null provider.
    this.bookmarkProvider = dagger.internal.DoubleCheck.provider(new ResultSourceFactory(module, libraryProvider, presenterProvider));
  }

  /**
   * Reads PushClient from the component on every get and throws NullPointerException if it comes
   * back null.
   */
  public static final class LibraryProvider implements dagger.internal.Provider<PushClient> {
    public final AppComponent appComponent;

    public LibraryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PushClient get() {
      PushClient library = appComponent.getPushClient();
      Objects.requireNonNull(library, "Cannot return null from a non-@Nullable component method");
      return library;
    }
  }

}
