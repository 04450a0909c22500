/*
 * Wraps the signage API's group endpoints so that every call returns an ApiResult instead of
 * throwing. Each method catches any Exception and turns it into an Error message through
 * toUserMessage, with a fallback text for that method. Write calls also check the response's
 * success flag and prefer the server's message over a fixed fallback. Most changes go through a
 * single groupAction call whose string map names the operation under "action". Deletion is the
 * exception and uses its own endpoint.
 */
package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.Group
import inc.ice.icesignagebusinessownerapp.data.model.Screen
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The only state is the injected api, so the single shared instance keeps nothing between calls.
 */
@Singleton
class GroupRepository @Inject constructor(
    private val api: IceSignageApi
) {
    suspend fun getGroups(): ApiResult<List<Group>> {
        return try {
            // Only the groups list is taken from the response, and any other fields are dropped.
            ApiResult.Success(api.getGroups().groups)
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Failed to load groups"))
        }
    }

    /**
     * A null name or description is left out of the map; ids in the other actions are sent as
     * decimal strings.
     */
    suspend fun createGroup(name: String?, description: String?): ApiResult<Unit> {
        return try {
            // Even a successful HTTP call becomes an Error when the body reports success as false.
            val response = api.groupAction(mapOf(
                "action" to "create",
                "group_name" to name,
                "description" to description
            ).mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to create group")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun updateGroup(groupId: Int, name: String?, description: String?): ApiResult<Unit> {
        return try {
            val response = api.groupAction(mapOf(
                "action" to "update",
                "group_id" to groupId.toString(),
                "group_name" to name,
                "description" to description
            ).mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to update group")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun deleteGroup(groupId: Int): ApiResult<Unit> {
        return try {
            // Unlike the other changes, deletion passes the Int id straight to its own endpoint,
            // not through the action map.
            val response = api.deleteGroup(groupId)
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to delete group")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun addScreenToGroup(groupId: Int, screenId: Int): ApiResult<Unit> {
        return try {
            val response = api.groupAction(mapOf(
                "action" to "add_screen",
                "group_id" to groupId.toString(),
                "screen_id" to screenId.toString()
            ))
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to add screen")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun removeScreenFromGroup(screenId: Int): ApiResult<Unit> {
        return try {
            val response = api.groupAction(mapOf(
                "action" to "remove_screen",
                "screen_id" to screenId.toString()
            ))
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to remove screen")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun getGroupScreens(groupId: Int): ApiResult<List<Screen>> {
        return try {
            // A group with no screens still yields Success with an empty list; only thrown
            // exceptions give Error.
            ApiResult.Success(api.getGroupScreens(groupId).screens)
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Failed to load group screens"))
        }
    }

    suspend fun getAvailableScreens(): ApiResult<List<Screen>> {
        return try {
            // This follows the same pattern, returning only the screens list from the response.
            ApiResult.Success(api.getAvailableScreens().screens)
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Failed to load available screens"))
        }
    }
}
