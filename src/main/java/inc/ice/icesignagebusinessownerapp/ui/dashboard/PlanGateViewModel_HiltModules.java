package inc.ice.icesignagebusinessownerapp.ui.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlanGateViewModel_HiltModules {
  private PlanGateViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts PlanGateViewModel into the ViewModel map under its class key, so it can be built by
     * class on request.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PlanGateViewModel.class)
    public abstract ViewModel binds(PlanGateViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class key to a Boolean map; only the key's presence matters, since the value
     * is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PlanGateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
