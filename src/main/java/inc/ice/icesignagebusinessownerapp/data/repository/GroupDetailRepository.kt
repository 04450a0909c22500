/*
 * Wraps two group endpoints of IceSignageApi and turns each reply into an ApiResult. The reply's
 * success flag picks Success or Error, and a thrown exception becomes an Error instead of reaching
 * the caller.
 */
package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.GroupDetailResponse
import inc.ice.icesignagebusinessownerapp.data.model.SaveGroupPlaylistRequest
import inc.ice.icesignagebusinessownerapp.data.model.SavePlaylistItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GroupDetailRepository @Inject constructor(
    private val api: IceSignageApi
) {
    /**
     * Success carries the whole response object. Callers must inspect the returned ApiResult,
     * because exceptions from the call are not rethrown.
     */
    suspend fun getGroupDetail(groupId: Int): ApiResult<GroupDetailResponse> {
        return try {
            val response = api.getGroupDetail(groupId)
            if (response.success) {
                ApiResult.Success(response)
            } else {
                ApiResult.Error(response.error ?: "Group not found")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Failed to load group details"))
        }
    }

    /**
     * Sends the groupId and items together as one SaveGroupPlaylistRequest. Both outcomes prefer
     * the server's message, so Success holds only text, not the response.
     */
    suspend fun saveGroupPlaylist(
        groupId: Int,
        items: List<SavePlaylistItem>
    ): ApiResult<String> {
        return try {
            val response = api.saveGroupPlaylist(
                SaveGroupPlaylistRequest(groupId = groupId, playlist = items)
            )
            if (response.success) {
                ApiResult.Success(response.message ?: "Playlist saved")
            } else {
                ApiResult.Error(response.message ?: "Failed to save playlist")
            }
        } catch (e: Exception) {
            // The fallback text is handed to toUserMessage along with the caught exception.
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }
}
