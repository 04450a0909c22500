/*
 * One folder's id and name, with a nullable parent_id linking it to another folder.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class Folder(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("parent_id") val parentId: Int?
)
