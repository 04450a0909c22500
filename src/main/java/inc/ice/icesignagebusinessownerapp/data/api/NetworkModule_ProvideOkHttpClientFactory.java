/*
 * Builds the OkHttpClient for injection from three interceptors: auth, plan expiry and HTTP
 * logging. get resolves all three providers and passes them to the static provideOkHttpClient.
 * That method delegates to NetworkModule.INSTANCE and throws instead of returning null if the
 * module yields nothing. Callers that already hold the interceptors can call provideOkHttpClient
 * directly.
 */
package inc.ice.icesignagebusinessownerapp.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<PlanExpiryInterceptor> planExpiryInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<PlanExpiryInterceptor> planExpiryInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.planExpiryInterceptorProvider = planExpiryInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves every provider afresh and asks the module for a client. Any reuse of one
    // client comes from whatever wraps this factory, not from this class.
    return provideOkHttpClient(authInterceptorProvider.get(), planExpiryInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<PlanExpiryInterceptor> planExpiryInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(authInterceptorProvider, planExpiryInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(AuthInterceptor authInterceptor,
      PlanExpiryInterceptor planExpiryInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // The interceptors reach the module in the order given, auth first and logging last.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authInterceptor, planExpiryInterceptor, loggingInterceptor));
  }
}
