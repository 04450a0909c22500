/*
 * Wraps the PlanGateViewModel key-set flag in a Factory. get(), the static provide() and
 * KeyModule.provide() form a chain that always yields true.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard;

import dagger.internal.Factory;

public final class PlanGateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlanGateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlanGateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Defers creating the single shared factory until create() is first called.
   */
  private static final class InstanceHolder {
    private static final PlanGateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlanGateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
