/*
 * Makes GroupDetailViewModel available to Hilt's view-model lookup. BindsModule maps its class key
 * to the instance as a ViewModel, and KeyModule maps the same key to true in the key set.
 */
package inc.ice.icesignagebusinessownerapp.ui.groups;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.ClassKey;

public final class GroupDetailViewModel_HiltModules {
  private GroupDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(GroupDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GroupDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so the binding needs no KeyModule instance, which the private constructor would
     * forbid anyway.
     */
    @Provides
    @IntoMap
    @ClassKey(GroupDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
