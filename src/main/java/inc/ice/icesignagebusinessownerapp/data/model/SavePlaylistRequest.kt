/*
 * Pairs a single screen id with its playlist entries as a save body.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class SavePlaylistRequest(
    @SerializedName("screen_id") val screenId: Int,
    @SerializedName("playlist") val playlist: List<SavePlaylistItem>
)
