package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

// ── Groups ────────────────────────────────────────────────────────────────────

data class GroupDetailResponse(
    @SerializedName("success")  val success:  Boolean,
    @SerializedName("group")    val group:    Group?,
    @SerializedName("screens")  val screens:  List<Screen>,
    @SerializedName("playlist") val playlist: List<PlaylistItem>,
    @SerializedName("content")  val content:  List<ContentFile>,
    @SerializedName("error")    val error:    String?
)
