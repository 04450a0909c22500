/*
 * Two Dagger modules list ScreenDetailViewModel under its class key. BindsModule maps the class to
 * the injected instance typed as ViewModel. KeyModule adds the same class to Hilt's key set with a
 * constant true.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.ClassKey;

public final class ScreenDetailViewModel_HiltModules {
  private ScreenDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(ScreenDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ScreenDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(ScreenDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
