/*
 * Wraps the remote auth API and keeps the stored session and plan state in step with the server.
 * Login saves the session and then calls verify, which refreshes the plan. When verify's call
 * fails, it rebuilds a response from the stored session fields. Logout clears local state whatever
 * the server returns.
 */
package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.local.PlanState
import inc.ice.icesignagebusinessownerapp.data.local.TokenStore
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.LoginRequest
import inc.ice.icesignagebusinessownerapp.data.model.LoginResponse
import inc.ice.icesignagebusinessownerapp.data.model.VerifyResponse
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val api: IceSignageApi,
    private val tokenStore: TokenStore,
    private val planState: PlanState
) {

    suspend fun login(email: String, password: String): ApiResult<LoginResponse> =
        try {
            val response = api.login(LoginRequest(email, password))
            // A session is saved only when the server reports success and supplies a token;
            // missing fields become -1 or empty strings.
            if (response.success && response.token != null) {
                tokenStore.saveSession(
                    token = response.token,
                    accountId = response.accountId ?: -1,
                    fullName = response.fullName ?: "",
                    email = response.email ?: "",
                    accountCode = response.accountCode ?: ""
                )
                // The result is discarded; this call only refreshes planState, and it catches its
                // own failures, so it cannot fail the login.
                verify()
                ApiResult.Success(response)
            } else {
                ApiResult.Error(response.message ?: "Login failed")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error. Please try again."))
        }

    suspend fun verify(): VerifyResponse =
        try {
            val response = api.verify()
            planState.update(response.plan)
            response
        } catch (e: IOException) {
            // The fallback is built from stored values, so an offline device still reports its
            // saved login, and the plan is left unchanged.
            VerifyResponse(tokenStore.isLoggedIn(), tokenStore.accountId,
                tokenStore.fullName, tokenStore.email, tokenStore.accountCode)
        } catch (e: Exception) {
            VerifyResponse(tokenStore.isLoggedIn(), tokenStore.accountId,
                tokenStore.fullName, tokenStore.email, tokenStore.accountCode)
        }

    suspend fun logout() {
        // A failed server logout is ignored; the finally block still clears the session and plan.
        try { api.logout() } catch (_: Exception) {
        } finally {
            tokenStore.clearSession()
            planState.clear()
        }
    }
}
