/*
 * Outgoing form of a playlist entry sent inside save requests; applet fields and schedule default
 * to null, so file entries can leave them out.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class SavePlaylistItem(
    @SerializedName("content_id") val contentId: Int,
    @SerializedName("duration") val duration: Int,
    @SerializedName("file_type") val type: String,
    @SerializedName("instance_id") val instanceId: Int? = null,
    @SerializedName("applet_id") val appletId: String? = null,
    @SerializedName("instance_name") val instanceName: String? = null,
    @SerializedName("applet_name") val appletName: String? = null,
    @SerializedName("schedule") val schedule: ItemSchedule? = null
)
