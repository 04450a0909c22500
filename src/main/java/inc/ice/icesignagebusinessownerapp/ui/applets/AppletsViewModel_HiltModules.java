package inc.ice.icesignagebusinessownerapp.ui.applets;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppletsViewModel_HiltModules {
  private AppletsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppletsViewModel.class)
    public static boolean provide() {
      // The value carries no information; the entry only registers AppletsViewModel's class key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps AppletsViewModel's class key to the instance as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppletsViewModel.class)
    public abstract ViewModel binds(AppletsViewModel vm);
  }
}
