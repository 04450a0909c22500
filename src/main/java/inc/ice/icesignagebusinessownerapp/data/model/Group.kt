package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Group Model
 */
data class Group(
    @SerializedName("id") val id: Int,
    @SerializedName("group_name") val groupName: String,
    @SerializedName("description") val description: String?,
    @SerializedName("screen_count") val screenCount: Int,
    @SerializedName("last_activity") val lastActivity: String?,
    @SerializedName("created_at") val createdAt: String
)
