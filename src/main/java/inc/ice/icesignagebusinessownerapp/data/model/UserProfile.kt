package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in account as the profile endpoint returns it. Storage figures are in bytes; a
 * missing key leaves its default.
 */
data class UserProfile(
    @SerializedName("id")            val id:           Int?    = null,
    @SerializedName("full_name")     val fullName:     String? = null,
    @SerializedName("email")         val email:        String? = null,
    @SerializedName("account_code")  val accountCode:  String? = null,
    @SerializedName("company")       val company:      String? = null,
    @SerializedName("phone")         val phone:        String? = null,
    @SerializedName("screen_count")  val screenCount:  Int     = 0,
    @SerializedName("storage_used")  val storageUsed:  Long    = 0L,
    @SerializedName("storage_limit") val storageLimit: Long    = 0L
)
