/*
 * Creates AppletsViewModel instances, each built around an AppletsRepository taken from the
 * injected provider. get resolves that provider and then calls newInstance. This keeps the
 * repository lookup apart from construction, so code holding a repository can build the view model
 * directly.
 */
package inc.ice.icesignagebusinessownerapp.ui.applets;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.repository.AppletsRepository;

import javax.inject.Provider;

public final class AppletsViewModel_Factory implements Factory<AppletsViewModel> {
  private final Provider<AppletsRepository> appletsRepositoryProvider;

  public AppletsViewModel_Factory(Provider<AppletsRepository> appletsRepositoryProvider) {
    this.appletsRepositoryProvider = appletsRepositoryProvider;
  }

  @Override
  public AppletsViewModel get() {
    // The repository is fetched on each get, so every view model receives whatever instance that
    // provider returns at that moment.
    return newInstance(appletsRepositoryProvider.get());
  }

  public static AppletsViewModel_Factory create(
      Provider<AppletsRepository> appletsRepositoryProvider) {
    return new AppletsViewModel_Factory(appletsRepositoryProvider);
  }

  public static AppletsViewModel newInstance(AppletsRepository appletsRepository) {
    return new AppletsViewModel(appletsRepository);
  }
}
