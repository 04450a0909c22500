/*
 * Fetches dashboard stats in one API call and wraps them in ApiResult, turning any thrown
 * exception into an Error through toUserMessage with a fixed fallback text; it keeps no state
 * besides the injected api.
 */
package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.DashboardStats
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DashboardRepository @Inject constructor(
    private val api: IceSignageApi
) {
    suspend fun getDashboardStats(): ApiResult<DashboardStats> = try {
        val stats = api.getDashboardStats()
        ApiResult.Success(stats)
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Failed to load dashboard stats"))
    }
}
