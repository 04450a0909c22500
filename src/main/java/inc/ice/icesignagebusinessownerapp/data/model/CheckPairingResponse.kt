/*
 * Holds the server's reply to a pairing check, mapped from JSON keys by Gson.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class CheckPairingResponse(
    @SerializedName("paired")
    val paired: Boolean,
    
    @SerializedName("status")
    val status: String
)
