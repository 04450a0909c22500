/*
 * Holds one screen's id, name, status and last-seen value as Gson reads them from JSON.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only lastSeen is declared nullable, so callers must handle it being absent.
 */
data class GroupScreen(
    @SerializedName("id")           val id:         Int,
    @SerializedName("screen_name")  val screenName: String,
    @SerializedName("status")       val status:     String,
    @SerializedName("last_seen")    val lastSeen:   String?
)
