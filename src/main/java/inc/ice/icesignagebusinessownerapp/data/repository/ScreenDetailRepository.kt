/*
 * Wraps the screen detail and playlist API calls so that callers get an ApiResult instead of
 * exceptions. Any thrown Exception becomes an Error, using toUserMessage with a fallback text.
 * getScreenDetail passes the response through unchanged. savePlaylist turns PlaylistItems into
 * SavePlaylistItems, sends them in a single SavePlaylistRequest and maps the response's success
 * flag to a result.
 */
package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.PlaylistItem
import inc.ice.icesignagebusinessownerapp.data.model.SavePlaylistItem
import inc.ice.icesignagebusinessownerapp.data.model.SavePlaylistRequest
import inc.ice.icesignagebusinessownerapp.data.model.ScreenDetailResponse

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ScreenDetailRepository @Inject constructor(
    private val api: IceSignageApi
) {
    suspend fun getScreenDetail(screenId: Int): ApiResult<ScreenDetailResponse> = try {
        ApiResult.Success(api.getScreenDetail(screenId))
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Failed to load screen details"))
    }

    /**
     * Sends the full ordered playlist to the backend.
     * Applets are included only when they have an instanceId, other items only when
     * their [PlaylistItem.contentId] is non-null; all remaining items are skipped.
     */
    suspend fun savePlaylist(screenId: Int, items: List<PlaylistItem>): ApiResult<Unit> = try {
        // Empty schedules are sent as null.
        val saveItems = items.mapNotNull { item ->
            val schedule = item.schedule?.takeIf { !it.isEmpty }
            when {
                // Applet entries use positional arguments, so their order must match the
                // SavePlaylistItem constructor; duration is passed on unchanged.
                item.isApplet && item.instanceId != null -> SavePlaylistItem(
                    0,
                    item.duration,
                    "applet",
                    item.instanceId,
                    item.appletId,
                    item.instanceName,
                    item.appletName,
                    schedule
                )
                // A non-positive duration becomes 10 (0 → 10, 15 stays 15); a null type becomes
                // "image".
                !item.isApplet && item.contentId != null -> SavePlaylistItem(
                    contentId = item.contentId,
                    duration = if (item.duration > 0) item.duration else 10,
                    type = item.type ?: "image",
                    schedule = schedule
                )
                else -> null
            }
        }
        val response = api.savePlaylist(SavePlaylistRequest(screenId, saveItems))
        // A reply with success false is an Error even though nothing was thrown; a null message
        // falls back to the default text.
        if (response.success) ApiResult.Success(Unit)
        else ApiResult.Error(response.message ?: "Failed to save playlist")
    } catch (e: Exception) {
        ApiResult.Error(e.toUserMessage("Network error"))
    }
}
