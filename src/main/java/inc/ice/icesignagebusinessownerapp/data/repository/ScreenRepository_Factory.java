/*
 * Supplies ScreenRepository instances built on the IceSignageApi. get resolves the API provider
 * and calls newInstance, which runs the constructor. create wraps a provider in a new factory.
 */
package inc.ice.icesignagebusinessownerapp.data.repository;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi;

import javax.inject.Provider;

public final class ScreenRepository_Factory implements Factory<ScreenRepository> {
  private final Provider<IceSignageApi> apiProvider;

  public ScreenRepository_Factory(Provider<IceSignageApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ScreenRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ScreenRepository_Factory create(Provider<IceSignageApi> apiProvider) {
    return new ScreenRepository_Factory(apiProvider);
  }

  public static ScreenRepository newInstance(IceSignageApi api) {
    return new ScreenRepository(api);
  }
}
