/*
 * Creates PlanGateViewModel from a PlanState supplied by a Provider. create() only stores the
 * provider, and get() resolves it each time and forwards the result to newInstance.
 */
package inc.ice.icesignagebusinessownerapp.ui.dashboard;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.local.PlanState;

import javax.inject.Provider;

public final class PlanGateViewModel_Factory implements Factory<PlanGateViewModel> {
  private final Provider<PlanState> planStateProvider;

  public PlanGateViewModel_Factory(Provider<PlanState> planStateProvider) {
    this.planStateProvider = planStateProvider;
  }

  @Override
  public PlanGateViewModel get() {
    // A fresh PlanGateViewModel is built on every call; only PlanState's own scoping can make the
    // state shared.
    return newInstance(planStateProvider.get());
  }

  public static PlanGateViewModel_Factory create(Provider<PlanState> planStateProvider) {
    return new PlanGateViewModel_Factory(planStateProvider);
  }

  public static PlanGateViewModel newInstance(PlanState planState) {
    return new PlanGateViewModel(planState);
  }
}
