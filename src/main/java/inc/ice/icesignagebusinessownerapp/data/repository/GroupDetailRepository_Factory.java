/*
 * Supplies GroupDetailRepository instances whose only dependency is the IceSignageApi. get
 * resolves the API provider and passes it to newInstance, which runs the constructor. create wraps
 * a provider in a new factory.
 */
package inc.ice.icesignagebusinessownerapp.data.repository;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi;

import javax.inject.Provider;

public final class GroupDetailRepository_Factory implements Factory<GroupDetailRepository> {
  private final Provider<IceSignageApi> apiProvider;

  public GroupDetailRepository_Factory(Provider<IceSignageApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GroupDetailRepository get() {
    return newInstance(apiProvider.get());
  }

  public static GroupDetailRepository_Factory create(Provider<IceSignageApi> apiProvider) {
    return new GroupDetailRepository_Factory(apiProvider);
  }

  public static GroupDetailRepository newInstance(IceSignageApi api) {
    return new GroupDetailRepository(api);
  }
}
