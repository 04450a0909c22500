/*
 * Exposes KeyModule's constant as a Dagger factory. The create method returns one shared instance
 * held in a lazily loaded holder class. Each get() boxes the boolean from provide, which defers to
 * KeyModule.provide.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens;

import dagger.internal.Factory;

public final class ScreenDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScreenDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScreenDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this holder class only on the first create call, so the single instance is
   * built at that point.
   */
  private static final class InstanceHolder {
    private static final ScreenDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScreenDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
