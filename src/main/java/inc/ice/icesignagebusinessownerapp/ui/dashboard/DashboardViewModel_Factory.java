/*
 * Builds DashboardViewModel for injection. On each get() it pulls a DashboardRepository and a
 * TokenStore from their providers and passes them to the constructor. create() only wraps the
 * providers, while newInstance() takes dependencies that are already resolved.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.local.TokenStore;
import inc.ice.icesignagebusinessownerapp.data.repository.DashboardRepository;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public DashboardViewModel_Factory(Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Both providers are queried on every call, so whether those instances are shared depends on
    // how they are scoped, not on this factory.
    return newInstance(dashboardRepositoryProvider.get(), tokenStoreProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new DashboardViewModel_Factory(dashboardRepositoryProvider, tokenStoreProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies; the argument order matches
   * the constructor, repository first and token store second.
   */
  public static DashboardViewModel newInstance(DashboardRepository dashboardRepository,
      TokenStore tokenStore) {
    return new DashboardViewModel(dashboardRepository, tokenStore);
  }
}
