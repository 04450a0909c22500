/*
 * Builds ProfileViewModel instances for Dagger's object graph from four injected providers. The
 * constructor or the static create only stores the providers. Each get() call pulls a value from
 * every provider in a fixed order (api, token store, auth repository, update manager). It then
 * hands them to newInstance, which calls the view model constructor.
 */
package inc.ice.icesignagebusinessownerapp.ui.profile;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi;
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore;
import inc.ice.icesignagebusinessownerapp.data.local.UpdateManager;
import inc.ice.icesignagebusinessownerapp.data.repository.AuthRepository;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<IceSignageApi> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  public ProfileViewModel_Factory(Provider<IceSignageApi> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<UpdateManager> updateManagerProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.updateManagerProvider = updateManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Every provider is asked again on each call and a new ProfileViewModel is built every time.
    // Whether the view models share their dependencies is decided by how those providers are
    // scoped, not by this factory.
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), authRepositoryProvider.get(), updateManagerProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<IceSignageApi> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<UpdateManager> updateManagerProvider) {
    return new ProfileViewModel_Factory(apiProvider, tokenStoreProvider, authRepositoryProvider, updateManagerProvider);
  }

  public static ProfileViewModel newInstance(IceSignageApi api, TokenStore tokenStore,
      AuthRepository authRepository, UpdateManager updateManager) {
    return new ProfileViewModel(api, tokenStore, authRepository, updateManager);
  }
}
