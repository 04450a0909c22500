/*
 * Hilt module that provides the networking stack as app-wide singletons. It builds a logging
 * interceptor, an OkHttp client that chains the auth, plan-expiry and logging interceptors, a
 * Retrofit instance with a Gson converter, and the generated IceSignageApi. Dagger builds this
 * chain on demand starting from the API, so each piece is created once and shared.
 */
package inc.ice.icesignagebusinessownerapp.data.api

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import inc.ice.icesignagebusinessownerapp.BuildConfig

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Retrofit needs the trailing slash for relative paths to resolve. For example,
     * "../../check-pairing.php" climbs from /dashboard/api/bo_app_api/ up to
     * /dashboard/check-pairing.php.
     */
    private const val BASE_URL = "https://app-backend.example/dashboard/api/bo_app_api/"

    @Provides @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            // Full bodies carry session tokens, so they are only logged in debug builds
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY
                    else HttpLoggingInterceptor.Level.NONE
        }

    /**
     * Interceptors run in the order they are added, with the first one outermost. Logging is added
     * last, so it sees the request after both other interceptors have handled it and sees the
     * response before they do.
     */
    @Provides @Singleton
    fun provideOkHttpClient(
        authInterceptor: AuthInterceptor,
        planExpiryInterceptor: PlanExpiryInterceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(planExpiryInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

    /**
     * The property is read only once, when this singleton is first built, so changing it later has
     * no effect.
     */
    @Provides @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            // The system property points the app at another backend, such as the stand-in in stubs/.
            .baseUrl(System.getProperty("ice.baseUrl") ?: BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * The API is built from the shared Retrofit, so all API calls use the same client and base
     * URL.
     */
    @Provides @Singleton
    fun provideIceSignageApi(retrofit: Retrofit): IceSignageApi =
        retrofit.create(IceSignageApi::class.java)
}
