package inc.ice.icesignagebusinessownerapp;

/**
 * Entry point through which the application component injects {@link IceSignageApp}.
 */
public interface IceSignageApp_GeneratedInjector {
  /**
   * SingletonC implements this, so the root component performs this injection.
   */
  void injectIceSignageApp(IceSignageApp iceSignageApp);
}
