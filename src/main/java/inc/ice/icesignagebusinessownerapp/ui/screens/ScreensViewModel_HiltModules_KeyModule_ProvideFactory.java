/*
 * Wraps ScreensViewModel_HiltModules.KeyModule.provide as a Dagger factory of Boolean. The factory
 * holds no state, so create hands out one shared instance from the holder class, and each get()
 * boxes the constant result.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens;

import dagger.internal.Factory;

public final class ScreensViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScreensViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScreensViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ScreensViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScreensViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
