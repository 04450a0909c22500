/*
 * Creates a new ScreensViewModel on every get() call. It pulls a ScreenRepository from the stored
 * provider and passes it through newInstance to the constructor. The static create method does the
 * same work as the constructor.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.repository.ScreenRepository;

import javax.inject.Provider;

public final class ScreensViewModel_Factory implements Factory<ScreensViewModel> {
  private final Provider<ScreenRepository> screenRepositoryProvider;

  public ScreensViewModel_Factory(Provider<ScreenRepository> screenRepositoryProvider) {
    this.screenRepositoryProvider = screenRepositoryProvider;
  }

  @Override
  public ScreensViewModel get() {
    // The provider is queried on every call rather than cached, so whether repositories are shared
    // follows that provider's scope.
    return newInstance(screenRepositoryProvider.get());
  }

  public static ScreensViewModel_Factory create(
      Provider<ScreenRepository> screenRepositoryProvider) {
    return new ScreensViewModel_Factory(screenRepositoryProvider);
  }

  public static ScreensViewModel newInstance(ScreenRepository screenRepository) {
    return new ScreensViewModel(screenRepository);
  }
}
