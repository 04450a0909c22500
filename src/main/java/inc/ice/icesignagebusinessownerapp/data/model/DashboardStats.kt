package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Dashboard Stats Model
 */
data class DashboardStats(
    @SerializedName("total_screens") val totalScreens: Int,
    @SerializedName("online_screens") val onlineScreens: Int,
    @SerializedName("offline_screens") val offlineScreens: Int,
    @SerializedName("pending_screens") val pendingScreens: Int,
    @SerializedName("total_groups") val totalGroups: Int,
    @SerializedName("unassigned_screens") val unassignedScreens: Int,
    @SerializedName("assigned_screens") val assignedScreens: Int,
    @SerializedName("online_rate") val onlineRate: Int,
    @SerializedName("offline_rate") val offlineRate: Int,
    @SerializedName("pending_rate") val pendingRate: Int
)
