/*
 * Parsed reply with a success flag, plus a pairing code, screen id and message, each nullable when
 * absent.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class CreateScreenResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("pairing_code") val pairingCode: String?,
    @SerializedName("screen_id") val screenId: Int?,
    @SerializedName("message") val message: String?
)
