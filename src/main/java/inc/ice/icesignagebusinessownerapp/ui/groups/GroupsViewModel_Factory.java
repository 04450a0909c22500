/*
 * Constructs GroupsViewModel with a GroupRepository. create() keeps the Provider, and get()
 * resolves it on each call and passes the result to newInstance, which invokes the constructor.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.repository.GroupRepository;

import javax.inject.Provider;

public final class GroupsViewModel_Factory implements Factory<GroupsViewModel> {
  private final Provider<GroupRepository> groupRepositoryProvider;

  public GroupsViewModel_Factory(Provider<GroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public GroupsViewModel get() {
    // Nothing is cached here: each call yields a new view model, and whether the repository is
    // shared depends on how its provider is scoped.
    return newInstance(groupRepositoryProvider.get());
  }

  public static GroupsViewModel_Factory create(Provider<GroupRepository> groupRepositoryProvider) {
    return new GroupsViewModel_Factory(groupRepositoryProvider);
  }

  public static GroupsViewModel newInstance(GroupRepository groupRepository) {
    return new GroupsViewModel(groupRepository);
  }
}
