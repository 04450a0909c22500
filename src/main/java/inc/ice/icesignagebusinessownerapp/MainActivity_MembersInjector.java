/*
 * Sets MainActivity's three injected fields: injectMembers pulls one value from each Provider and
 * hands it to a static setter that assigns the field directly. The providers are captured once at
 * construction, and each injectMembers call asks them again. Whether that yields a new object or a
 * shared one depends on how each binding is scoped.
 */
package inc.ice.icesignagebusinessownerapp;

import dagger.MembersInjector;

import inc.ice.icesignagebusinessownerapp.data.local.NetworkMonitor;
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore;
import inc.ice.icesignagebusinessownerapp.data.repository.AuthRepository;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  public MainActivity_MembersInjector(Provider<TokenStore> tokenStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<TokenStore> tokenStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new MainActivity_MembersInjector(tokenStoreProvider, authRepositoryProvider, networkMonitorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider is read once per call, in field order.
    injectTokenStore(instance, tokenStoreProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectNetworkMonitor(instance, networkMonitorProvider.get());
  }

  /**
   * Assigns the field from this class, which requires MainActivity's tokenStore, authRepository
   * and networkMonitor fields to be non-private and in this package.
   */
  public static void injectTokenStore(MainActivity instance, TokenStore tokenStore) {
    instance.tokenStore = tokenStore;
  }

  public static void injectAuthRepository(MainActivity instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectNetworkMonitor(MainActivity instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}
