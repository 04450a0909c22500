package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Checks pairing status
 */
data class CheckPairingRequest(
    @SerializedName("pairing_code")
    val pairingCode: String
)
