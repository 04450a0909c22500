package inc.ice.icesignagebusinessownerapp.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScreensViewModel_HiltModules {
  private ScreensViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts ScreensViewModel into the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ScreensViewModel.class)
    public abstract ViewModel binds(ScreensViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a key entry for the same class, always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ScreensViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
