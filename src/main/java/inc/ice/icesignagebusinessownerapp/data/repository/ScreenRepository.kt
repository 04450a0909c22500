/*
 * Wraps screen and location calls to IceSignageApi in suspend functions that return ApiResult
 * instead of throwing. Every method follows one shape: it calls the API inside try, maps the reply
 * to Success or Error, and turns any thrown Exception into Error through toUserMessage with a
 * per-call fallback text. The three location methods share the single locationAction endpoint and
 * differ only in the action string and which request fields they fill. The class keeps no state
 * between calls beyond the api reference.
 */
package inc.ice.icesignagebusinessownerapp.data.repository

import inc.ice.icesignagebusinessownerapp.data.api.IceSignageApi
import inc.ice.icesignagebusinessownerapp.data.model.ApiResult
import inc.ice.icesignagebusinessownerapp.data.model.CheckPairingRequest
import inc.ice.icesignagebusinessownerapp.data.model.CheckPairingResponse
import inc.ice.icesignagebusinessownerapp.data.model.CreateScreenRequest
import inc.ice.icesignagebusinessownerapp.data.model.CreateScreenResponse
import inc.ice.icesignagebusinessownerapp.data.model.LocationActionRequest
import inc.ice.icesignagebusinessownerapp.data.model.Screen
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope means injection hands out one shared instance, which holds nothing but the api
 * reference.
 */
@Singleton
class ScreenRepository @Inject constructor(
    private val api: IceSignageApi
) {
    suspend fun getScreens(): ApiResult<List<Screen>> {
        return try {
            val response = api.getScreens()
            // Only the screens list is kept from the reply, and any other fields of the response
            // are dropped.
            ApiResult.Success(response.screens)
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Failed to load screens"))
        }
    }

    suspend fun createScreen(name: String, rotation: String): ApiResult<CreateScreenResponse> {
        return try {
            val response = api.createScreen(CreateScreenRequest(name, rotation))
            // A reply that arrives with success false becomes an Error; a null server message
            // falls back to the fixed text, so the caller always gets a message.
            if (response.success) ApiResult.Success(response)
            else ApiResult.Error(response.message ?: "Failed to create screen")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun deleteScreen(screenId: Int): ApiResult<Unit> {
        return try {
            val response = api.deleteScreen(screenId)
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to delete screen")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun checkPairing(pairingCode: String): ApiResult<CheckPairingResponse> {
        return try {
            val response = api.checkPairing(CheckPairingRequest(pairingCode))
            // No success flag is checked here, so any parsed reply is returned as Success and the
            // caller must read the pairing outcome inside it.
            ApiResult.Success(response)
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun assignLocation(screenId: Int, location: String): ApiResult<Unit> {
        return try {
            // assign fills screenId and location, and the other request fields are left to their
            // constructor defaults.
            val response = api.locationAction(
                LocationActionRequest(action = "assign", screenId = screenId, location = location)
            )
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to assign location")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun renameLocation(oldName: String, newName: String): ApiResult<Unit> {
        return try {
            // rename sends only oldName and newName with no screenId, so the location is picked
            // out by name.
            val response = api.locationAction(
                LocationActionRequest(action = "rename", oldName = oldName, newName = newName)
            )
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to rename location")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }

    suspend fun deleteLocation(name: String): ApiResult<Unit> {
        return try {
            // delete passes the location under the name field, not oldName as rename does.
            val response = api.locationAction(
                LocationActionRequest(action = "delete", name = name)
            )
            if (response.success) ApiResult.Success(Unit)
            else ApiResult.Error(response.message ?: "Failed to delete location")
        } catch (e: Exception) {
            ApiResult.Error(e.toUserMessage("Network error"))
        }
    }
}
