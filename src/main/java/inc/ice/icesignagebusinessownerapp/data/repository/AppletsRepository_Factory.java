/*
 * Supplies AppletsRepository instances built on the IceSignageApi. get resolves the API provider
 * and calls newInstance, which runs the constructor. Code that already holds an API instance can
 * call newInstance directly.
 */
package inc.ice.icesignagebusinessownerapp.data.repository;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi;

import javax.inject.Provider;

public final class AppletsRepository_Factory implements Factory<AppletsRepository> {
  private final Provider<IceSignageApi> apiProvider;

  public AppletsRepository_Factory(Provider<IceSignageApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AppletsRepository get() {
    return newInstance(apiProvider.get());
  }

  public static AppletsRepository_Factory create(Provider<IceSignageApi> apiProvider) {
    return new AppletsRepository_Factory(apiProvider);
  }

  public static AppletsRepository newInstance(IceSignageApi api) {
    return new AppletsRepository(api);
  }
}
