/*
 * Supplies AuthRepository instances that combine three collaborators: the IceSignageApi, the
 * TokenStore and the PlanState. get resolves each provider and passes the results to newInstance,
 * which runs the constructor. create wraps the three providers in a new factory. newInstance
 * serves callers that already hold the three objects.
 */
package inc.ice.icesignagebusinessownerapp.data.repository;

import dagger.internal.Factory;

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi;
import inc.ice.icesignagebusinessownerapp.data.local.PlanState;
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<IceSignageApi> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<PlanState> planStateProvider;

  public AuthRepository_Factory(Provider<IceSignageApi> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<PlanState> planStateProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.planStateProvider = planStateProvider;
  }

  @Override
  public AuthRepository get() {
    // The providers are resolved in the order api, token store, plan state. That matches the
    // constructor's parameter order, and each argument has a distinct type, so a swap would not
    // compile. Whether the same PlanState is shared with other consumers depends on how that
    // provider is scoped.
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), planStateProvider.get());
  }

  public static AuthRepository_Factory create(Provider<IceSignageApi> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<PlanState> planStateProvider) {
    return new AuthRepository_Factory(apiProvider, tokenStoreProvider, planStateProvider);
  }

  public static AuthRepository newInstance(IceSignageApi api, TokenStore tokenStore,
      PlanState planState) {
    return new AuthRepository(api, tokenStore, planState);
  }
}
