/*
 * Creates ScreenDetailViewModel objects for Dagger from a single ScreenDetailRepository provider.
 * The create method and the constructor only store the provider. Each get() resolves the provider
 * once and passes the result through newInstance to the view model constructor, so every get()
 * yields a new view model.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.repository.ScreenDetailRepository;

import javax.inject.Provider;

public final class ScreenDetailViewModel_Factory implements Factory<ScreenDetailViewModel> {
  private final Provider<ScreenDetailRepository> screenDetailRepositoryProvider;

  public ScreenDetailViewModel_Factory(
      Provider<ScreenDetailRepository> screenDetailRepositoryProvider) {
    this.screenDetailRepositoryProvider = screenDetailRepositoryProvider;
  }

  @Override
  public ScreenDetailViewModel get() {
    return newInstance(screenDetailRepositoryProvider.get());
  }

  public static ScreenDetailViewModel_Factory create(
      Provider<ScreenDetailRepository> screenDetailRepositoryProvider) {
    return new ScreenDetailViewModel_Factory(screenDetailRepositoryProvider);
  }

  /**
   * This static method builds the view model directly from a repository the caller already holds,
   * without going through a provider.
   */
  public static ScreenDetailViewModel newInstance(
      ScreenDetailRepository screenDetailRepository) {
    return new ScreenDetailViewModel(screenDetailRepository);
  }
}
