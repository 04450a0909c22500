/*
 * Supplies ScreenDetailRepository instances whose only dependency is the IceSignageApi. get
 * resolves the API provider and passes it to newInstance, which runs the constructor. create wraps
 * a provider in a new factory.
 */
package inc.ice.icesignagebusinessownerapp.data.repository;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi;

import javax.inject.Provider;

public final class ScreenDetailRepository_Factory implements Factory<ScreenDetailRepository> {
  private final Provider<IceSignageApi> apiProvider;

  public ScreenDetailRepository_Factory(Provider<IceSignageApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ScreenDetailRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ScreenDetailRepository_Factory create(Provider<IceSignageApi> apiProvider) {
    return new ScreenDetailRepository_Factory(apiProvider);
  }

  public static ScreenDetailRepository newInstance(IceSignageApi api) {
    return new ScreenDetailRepository(api);
  }
}
