/*
 * Forms the body of a location action request; only action is required, and every other field
 * defaults to null, so callers set just what that action uses.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class LocationActionRequest(
    @SerializedName("action")       val action:    String,
    @SerializedName("screen_id")    val screenId:  Int?    = null,
    @SerializedName("location")     val location:  String? = null,
    @SerializedName("old_name")     val oldName:   String? = null,
    @SerializedName("new_name")     val newName:   String? = null,
    @SerializedName("name")         val name:      String? = null
)
