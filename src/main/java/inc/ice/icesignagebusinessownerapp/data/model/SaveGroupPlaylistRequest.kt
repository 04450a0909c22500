/*
 * Pairs a group id with playlist entries as a JSON body for saving.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class SaveGroupPlaylistRequest(
    @SerializedName("group_id") val groupId: Int,
    @SerializedName("playlist") val playlist: List<SavePlaylistItem>
)
