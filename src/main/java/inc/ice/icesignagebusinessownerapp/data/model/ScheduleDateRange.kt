/*
 * Holds optional from and to bounds as raw strings; either may be null or left out.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class ScheduleDateRange(
    @SerializedName("from") val from: String? = null,
    @SerializedName("to") val to: String? = null
)
