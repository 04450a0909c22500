/*
 * Registers ProfileViewModel with Hilt's view model lookup through two Dagger modules keyed by the
 * same class.
 */
package inc.ice.icesignagebusinessownerapp.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.ClassKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected ProfileViewModel, typed as ViewModel, into the ViewModel map under its
     * class key.
     */
    @Binds
    @IntoMap
    @ClassKey(ProfileViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(ProfileViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Adds ProfileViewModel's class to Hilt's key-set map with a constant true value.
      return true;
    }
  }
}
