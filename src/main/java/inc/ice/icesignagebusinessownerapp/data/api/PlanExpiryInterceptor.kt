package inc.ice.icesignagebusinessownerapp.data.api

import inc.ice.icesignagebusinessownerapp.data.local.PlanState

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Watches every API response for a 403 whose body mentions "PlanExpired".
 * When seen, marks the local PlanState as expired.
 */
@Singleton
class PlanExpiryInterceptor @Inject constructor(
    private val planState: PlanState
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 403) {
            val body = try {
                // peekBody copies at most 8192 bytes without consuming the body, so callers can
                // still read it. A marker past that limit is missed. A read failure leaves the
                // plan state untouched.
                response.peekBody(8192).string()
            } catch (e: Exception) { "" }
            if (body.contains("PlanExpired")) {
                planState.markExpired()
            }
        }
        // The 403 is still passed through unchanged, so callers see the error too.
        return response
    }
}
