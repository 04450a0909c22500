/*
 * Produces GroupDetailViewModel by taking a GroupDetailRepository from its Provider on each get()
 * and passing it to the constructor through newInstance. Callers that already hold a repository
 * can call newInstance directly.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.repository.GroupDetailRepository;

import javax.inject.Provider;

public final class GroupDetailViewModel_Factory implements Factory<GroupDetailViewModel> {
  private final Provider<GroupDetailRepository> repositoryProvider;

  public GroupDetailViewModel_Factory(Provider<GroupDetailRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GroupDetailViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Stores the provider without resolving it, so the repository is obtained only when get() runs.
   */
  public static GroupDetailViewModel_Factory create(
      Provider<GroupDetailRepository> repositoryProvider) {
    return new GroupDetailViewModel_Factory(repositoryProvider);
  }

  public static GroupDetailViewModel newInstance(GroupDetailRepository repository) {
    return new GroupDetailViewModel(repository);
  }
}
