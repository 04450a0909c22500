/*
 * Supplies the IceSignageApi for injection. get takes a Retrofit from the injected provider and
 * passes it to the static provideIceSignageApi, which delegates to the NetworkModule singleton.
 */
package inc.ice.icesignagebusinessownerapp.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIceSignageApiFactory implements Factory<IceSignageApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideIceSignageApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IceSignageApi get() {
    return provideIceSignageApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideIceSignageApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIceSignageApiFactory(retrofitProvider);
  }

  public static IceSignageApi provideIceSignageApi(Retrofit retrofit) {
    // A null from the module method raises an exception here instead of being handed on, so every
    // consumer receives a non-null API.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideIceSignageApi(retrofit));
  }
}
