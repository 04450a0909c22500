package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for applet instances response
 */
data class AppletsResponse(
    @SerializedName("instances")
    val instances: List<AppletInstance>
)
