/*
 * Save result for a group; screensUpdated and message may be absent, giving null.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class SaveGroupPlaylistResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("screens_updated") val screensUpdated: Int?,
    @SerializedName("message") val message: String?
)
