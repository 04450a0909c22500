/*
 * Creates PlanExpiryInterceptor instances around a PlanState taken from the injected provider. get
 * resolves that provider and calls newInstance, which runs the constructor. Code that already
 * holds a PlanState can call newInstance directly.
 */
package inc.ice.icesignagebusinessownerapp.data.api;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.local.PlanState;

import javax.inject.Provider;

public final class PlanExpiryInterceptor_Factory implements Factory<PlanExpiryInterceptor> {
  private final Provider<PlanState> planStateProvider;

  public PlanExpiryInterceptor_Factory(Provider<PlanState> planStateProvider) {
    this.planStateProvider = planStateProvider;
  }

  @Override
  public PlanExpiryInterceptor get() {
    return newInstance(planStateProvider.get());
  }

  public static PlanExpiryInterceptor_Factory create(Provider<PlanState> planStateProvider) {
    return new PlanExpiryInterceptor_Factory(planStateProvider);
  }

  public static PlanExpiryInterceptor newInstance(PlanState planState) {
    return new PlanExpiryInterceptor(planState);
  }
}
