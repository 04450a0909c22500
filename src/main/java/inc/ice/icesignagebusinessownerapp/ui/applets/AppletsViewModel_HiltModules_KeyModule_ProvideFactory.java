/*
 * Exposes KeyModule's constant true as a Factory<Boolean>, so the map entry marking
 * AppletsViewModel is built like any other binding. The class holds no state, so create returns
 * one shared instance from a holder class.
 */
package inc.ice.icesignagebusinessownerapp.ui.applets;

import dagger.internal.Factory;

public final class AppletsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppletsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppletsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AppletsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppletsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
