/*
 * Makes ScreensViewModel visible to Hilt's view model lookup. BindsModule maps its class key to
 * the injected instance typed as ViewModel. KeyModule records the same class key in Hilt's key
 * set.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.ClassKey;

public final class ScreensViewModel_HiltModules {
  /**
   * The private constructor stops this holder of nested modules from being instantiated.
   */
  private ScreensViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(ScreensViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ScreensViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(ScreensViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
