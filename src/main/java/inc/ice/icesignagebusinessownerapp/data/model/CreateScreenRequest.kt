/*
 * Gson serializes this as screen_name and rotation; rotation is a string that defaults to "0".
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class CreateScreenRequest(
    @SerializedName("screen_name") val screenName: String,
    @SerializedName("rotation") val rotation: String = "0"
)
