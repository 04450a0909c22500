/*
 * Supplies PlanState objects, which need no dependencies. create returns one shared factory from a
 * holder class, while get and newInstance build a new PlanState on each call.
 */
package inc.ice.icesignagebusinessownerapp.data.local;

import dagger.internal.Factory;

public final class PlanState_Factory implements Factory<PlanState> {
  @Override
  public PlanState get() {
    return newInstance();
  }

  public static PlanState_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlanState newInstance() {
    return new PlanState();
  }

  private static final class InstanceHolder {
    private static final PlanState_Factory INSTANCE = new PlanState_Factory();
  }
}
