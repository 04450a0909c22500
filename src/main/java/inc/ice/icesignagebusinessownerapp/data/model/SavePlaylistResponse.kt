/*
 * Gson decodes a playlist save reply: success is a plain Boolean, while the hash, item count and
 * message may each be null.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class SavePlaylistResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("playlist_hash") val playlistHash: String?,
    @SerializedName("item_count") val itemCount: Int?,
    @SerializedName("message") val message: String?
)
