/*
 * Holds a plan name, status, expiry text and an expired flag; every parameter has a default, so
 * PlanInfo() builds an empty instance.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class PlanInfo(
    @SerializedName("plan")         val plan:      String? = null,
    @SerializedName("status")       val status:    String? = null,
    @SerializedName("expires_at")   val expiresAt: String? = null,
    @SerializedName("is_expired")   val isExpired: Boolean = false
)
