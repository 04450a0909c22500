/*
 * Wraps the list of screens found under the JSON key screens.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class ScreensResponse(
    @SerializedName("screens") val screens: List<Screen>
)
