/*
 * Wraps the JSON "groups" array, which Gson parses into a list of Group objects.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class GroupsResponse(
    @SerializedName("groups") val groups: List<Group>
)
