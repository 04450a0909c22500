/*
 * Registers AppletsViewModel with Hilt's view model maps in two parts, both keyed by the
 * AppletsViewModel class. KeyModule adds the key to the set of known view model types. BindsModule
 * maps that same key to the view model instance.
 */
package inc.ice.icesignagebusinessownerapp.ui.applets;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.ClassKey;

public final class AppletsViewModel_HiltModules {
  private AppletsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the class as present in the key set. Only the key matters.
     */
    @Provides
    @IntoMap
    @ClassKey(AppletsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes AppletsViewModel under the ViewModel type in the map, so a lookup by class can yield
     * an injected instance.
     */
    @Binds
    @IntoMap
    @ClassKey(AppletsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AppletsViewModel vm);
  }
}
