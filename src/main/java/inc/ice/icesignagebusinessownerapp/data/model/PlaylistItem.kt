/*
 * Holds one playlist entry read from JSON by Gson, describing either a content file or an applet
 * instance; two computed properties classify the entry and choose its label.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class PlaylistItem(
    @SerializedName("content_id") val contentId: Int?,
    @SerializedName("duration") val duration: Int,
    @SerializedName("type") val type: String?,
    @SerializedName("file_name") val fileName: String?,
    @SerializedName("file_url") val fileUrl: String?,
    @SerializedName("file_type") val fileType: String?,
    @SerializedName("dimensions") val dimensions: String?,
    @SerializedName("orientation") val orientation: String?,
    @SerializedName("instance_id") val instanceId: Int?,
    @SerializedName("applet_id") val appletId: String?,
    @SerializedName("instance_name") val instanceName: String?,
    @SerializedName("applet_name") val appletName: String?,
    @SerializedName("display_order") val displayOrder: Int?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("schedule") val schedule: ItemSchedule? = null
) {
    /**
     * Any non-null instanceId or appletId makes this an applet, even if file fields are also
     * filled.
     */
    val isApplet: Boolean
        get() = instanceId != null || appletId != null

    /**
     * Applets fall back from instanceName to appletName to "Applet", files from fileName to
     * "Unknown", so the label is never null.
     */
    val displayName: String
        get() = if (isApplet) (instanceName ?: appletName ?: "Applet") else (fileName ?: "Unknown")
}
