/*
 * Carries the login reply Gson parses: a success flag plus a token, account details and a message,
 * each nullable, so callers must null-check them even when success is true.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("success")      val success:     Boolean,
    @SerializedName("token")        val token:       String?,
    @SerializedName("account_id")   val accountId:   Int?,
    @SerializedName("full_name")    val fullName:    String?,
    @SerializedName("email")        val email:       String?,
    @SerializedName("account_code") val accountCode: String?,
    @SerializedName("message")      val message:     String?
)
