package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.AppletInstance
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The owner's applet instances. Like the other repositories it returns ApiResult instead of
 * throwing.
 */
@Singleton
class AppletsRepository @Inject constructor(
    private val api: IceSignageApi
) {
    suspend fun getApplets(): ApiResult<List<AppletInstance>> = try {
        ApiResult.Success(api.getApplets().instances)
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Failed to load applets"))
    }

    suspend fun deleteApplet(instanceId: Int): ApiResult<Unit> = try {
        val response = api.deleteApplet(instanceId)
        if (response.success) ApiResult.Success(Unit)
        else ApiResult.Error(response.message ?: "Failed to delete applet")
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }
}
