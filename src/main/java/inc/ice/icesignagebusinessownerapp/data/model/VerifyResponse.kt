package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * AuthRepository builds this positionally from the stored session when the server cannot be
 * reached, so the plan comes last and defaults to unknown (null).
 */
data class VerifyResponse(
    @SerializedName("valid")        val valid:       Boolean,
    @SerializedName("account_id")   val accountId:   Int? = null,
    @SerializedName("full_name")    val fullName:    String? = null,
    @SerializedName("email")        val email:       String? = null,
    @SerializedName("account_code") val accountCode: String? = null,
    @SerializedName("plan")         val plan:        PlanInfo? = null
)
