/*
 * Bundles one screen with its playlist items, content files and applet instances in a single
 * detail reply.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class ScreenDetailResponse(
    @SerializedName("screen") val screen: Screen,
    @SerializedName("playlist") val playlist: List<PlaylistItem>,
    @SerializedName("content") val content: List<ContentFile>,
    @SerializedName("applets") val applets: List<AppletInstance> = emptyList()
)
