/*
 * Supplies GroupRepository instances, each built on the IceSignageApi. get resolves the API
 * provider and calls newInstance. create wraps a provider in a new factory for the injection
 * graph.
 */
package inc.ice.icesignagebusinessownerapp.data.repository;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi;

import javax.inject.Provider;

public final class GroupRepository_Factory implements Factory<GroupRepository> {
  private final Provider<IceSignageApi> apiProvider;

  public GroupRepository_Factory(Provider<IceSignageApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GroupRepository get() {
    return newInstance(apiProvider.get());
  }

  public static GroupRepository_Factory create(Provider<IceSignageApi> apiProvider) {
    return new GroupRepository_Factory(apiProvider);
  }

  public static GroupRepository newInstance(IceSignageApi api) {
    return new GroupRepository(api);
  }
}
