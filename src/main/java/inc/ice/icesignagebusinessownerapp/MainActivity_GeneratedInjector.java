package inc.ice.icesignagebusinessownerapp;

/**
 * Entry point through which the activity component injects {@link MainActivity}.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this, so activity-level bindings reach MainActivity's fields.
   */
  void injectMainActivity(MainActivity mainActivity);
}
